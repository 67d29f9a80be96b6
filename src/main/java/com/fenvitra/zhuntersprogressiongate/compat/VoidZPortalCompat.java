package com.fenvitra.zhuntersprogressiongate.compat;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Resolve o destino dos portais do VoidZ.
 *
 * <p>O VoidZ não é compilado contra este projeto. A integração acontece pelo
 * identificador de dimensão {@code voidz:void}: quem está nela volta ao Overworld, os demais
 * vão para ela.</p>
 */
public final class VoidZPortalCompat {
    /**
     * Built from the identifier voidz:void, so VoidZ classes are never referenced.
     */
    private static final class_5321<class_1937> VOID_WORLD = class_5321.method_29179(
            class_7924.field_41223,
            new class_2960("voidz", "void")
    );

    private VoidZPortalCompat() {
    }

    /**
     * Toggles between two worlds: from voidz:void to field_25179, and from any other dimension to
     * voidz:void. Returns null without a server; otherwise it returns whatever method_3847 gives
     * for the key.
     */
    public static class_3218 resolveDestination(class_3222 player) {
        if (player == null) {
            return null;
        }

        MinecraftServer server = player.method_5682();
        if (server == null) {
            return null;
        }

        class_5321<class_1937> current = player.method_37908().method_27983();
        class_5321<class_1937> target = current.equals(VOID_WORLD) ? class_1937.field_25179 : VOID_WORLD;
        return server.method_3847(target);
    }
}
