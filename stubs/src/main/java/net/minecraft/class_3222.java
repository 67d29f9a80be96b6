// Stand-in do Minecraft 1.20.1: ServerPlayerEntity (class_3222).
package net.minecraft;

public class class_3222 extends class_1657 {
    public class_3222(class_3218 world) {
        super(world);
    }

    /**
     * Only swaps the world reference.
     */
    public class_1297 method_5731(class_3218 destination) {
        world = destination;
        return this;
    }
}
