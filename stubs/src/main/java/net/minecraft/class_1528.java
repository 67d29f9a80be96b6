// Stand-in do Minecraft 1.20.1: WitherEntity (class_1528).
package net.minecraft;

public class class_1528 extends class_1309 {
    public class_1528(class_1937 world) {
        super(world);
        health = 300.0F;
    }

    /**
     * Ignores Minecraft's spawn invulnerability window.
     */
    public boolean method_5643(class_1282 source, float amount) {
        health -= amount;
        return true;
    }
}
