// Stand-in do Minecraft 1.20.1: SkullBlockEntity (class_2631).
package net.minecraft;

public class class_2631 extends class_2586 {
    public class_2631(class_2338 pos, class_2680 state) {
        super(pos, state);
    }
}
