// Stand-in do Minecraft 1.20.1: Item (class_1792).
package net.minecraft;

public class class_1792 {
}
