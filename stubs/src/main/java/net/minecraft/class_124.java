// Stand-in do Minecraft 1.20.1: Formatting (class_124).
package net.minecraft;

public enum class_124 {
    field_1061, field_1065, field_1080
}
