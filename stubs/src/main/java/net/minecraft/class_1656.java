// Stand-in do Minecraft 1.20.1: PlayerAbilities (class_1656).
package net.minecraft;

public class class_1656 {
    public boolean field_7477;
}
