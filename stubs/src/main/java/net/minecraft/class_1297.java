// Stand-in do Minecraft 1.20.1: Entity (class_1297).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    class_1937 world;
    public int portalCooldown;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> commandTags = new HashSet<>();
    private final List<class_1297> passengers = new ArrayList<>();

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world.server;
    }

    public UUID method_5667() {
        return uuid;
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    /**
     * Always 300, though Minecraft gives players 10.
     */
    public void method_30229() {
        portalCooldown = 300;
    }

    /**
     * Only joins the passenger list, without Minecraft's riding checks.
     */
    public boolean method_5804(class_1297 vehicle) {
        return vehicle.passengers.add(this);
    }

    public class_1297 method_31483() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }
}
