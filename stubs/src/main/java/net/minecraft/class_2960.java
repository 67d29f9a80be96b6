// Stand-in do Minecraft 1.20.1: Identifier (class_2960).
package net.minecraft;

public record class_2960(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
