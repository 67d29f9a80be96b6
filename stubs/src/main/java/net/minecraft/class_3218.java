// Stand-in do Minecraft 1.20.1: ServerWorld (class_3218).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey) {
        super(server, registryKey);
    }
}
