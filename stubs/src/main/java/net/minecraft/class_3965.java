// Stand-in do Minecraft 1.20.1: BlockHitResult (class_3965).
package net.minecraft;

public class class_3965 {
}
