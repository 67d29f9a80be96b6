// Stand-in do Minecraft 1.20.1: BlockEntity (class_2586).
package net.minecraft;

public class class_2586 {
    class_1937 world;
    private final class_2338 pos;

    public class_2586(class_2338 pos, class_2680 state) {
        this.pos = pos;
    }

    public class_1937 method_10997() {
        return world;
    }

    public class_2338 method_11016() {
        return pos;
    }

    /**
     * Empty; Minecraft flags the chunk unsaved.
     */
    public void method_5431() {
    }
}
