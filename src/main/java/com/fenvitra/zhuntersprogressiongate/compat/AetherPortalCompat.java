/*
 * Finds the world an Aether portal should send a player to without compiling against The Aether.
 * The LevelUtil methods are looked up by name once and then invoked on each call. A player in the
 * destination dimension goes to the return dimension, and a player anywhere else goes to the
 * destination. Null means the portal could not be resolved.
 */
package com.fenvitra.zhuntersprogressiongate.compat;

import com.fenvitra.zhuntersprogressiongate.ZHuntersProgressionGate;

import java.lang.reflect.Method;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Resolve portais customizados do The Aether sem criar dependência de compilação.
 *
 * <p>Usa {@code LevelUtil.destinationDimension()} e {@code LevelUtil.returnDimension()} para alternar
 * entre a dimensão de destino e a dimensão de retorno.</p>
 */
public final class AetherPortalCompat {
    private static final String LEVEL_UTIL_CLASS = "com.aetherteam.aether.world.LevelUtil";
    /**
     * Double-checked lazy init: both flags are volatile and the Method fields are written before
     * them, so a thread that sees reflectionInitialized as true also sees the methods.
     */
    private static volatile boolean reflectionInitialized;
    private static volatile boolean reflectionAvailable;
    private static Method destinationDimensionMethod;
    private static Method returnDimensionMethod;

    private AetherPortalCompat() {
    }

    public static class_3218 resolveDestination(class_3222 player) {
        if (player == null) {
            return null;
        }

        MinecraftServer server = player.method_5682();
        if (server == null || !initializeReflection()) {
            return null;
        }

        try {
            // Both methods are invoked as static methods with a null receiver.
            class_5321<class_1937> destinationKey = asWorldKey(destinationDimensionMethod.invoke(null));
            class_5321<class_1937> returnKey = asWorldKey(returnDimensionMethod.invoke(null));

            if (destinationKey == null || returnKey == null) {
                return null;
            }

            class_5321<class_1937> currentKey = player.method_37908().method_27983();
            // Example: in the destination dimension the target is the return key; in any other
            // dimension, including the return one, it is the destination key.
            class_5321<class_1937> targetKey = currentKey.equals(destinationKey) ? returnKey : destinationKey;
            // Null when the server has no world for that key.
            return server.method_3847(targetKey);
        } catch (ReflectiveOperationException | RuntimeException e) {
            ZHuntersProgressionGate.LOGGER.warn(
                    "Nao foi possivel resolver o destino do portal do Aether; o gate especial foi ignorado nesta tentativa.",
                    e
            );
            return null;
        }
    }

    private static boolean initializeReflection() {
        if (reflectionInitialized) {
            return reflectionAvailable;
        }

        synchronized (AetherPortalCompat.class) {
            if (reflectionInitialized) {
                return reflectionAvailable;
            }

            try {
                Class<?> levelUtil = Class.forName(LEVEL_UTIL_CLASS);
                destinationDimensionMethod = levelUtil.getMethod("destinationDimension");
                returnDimensionMethod = levelUtil.getMethod("returnDimension");
                reflectionAvailable = true;
            } catch (ReflectiveOperationException | LinkageError e) {
                reflectionAvailable = false;
                ZHuntersProgressionGate.LOGGER.warn(
                        "The Aether foi detectado pelo mixin, mas LevelUtil nao pode ser acessado. Compatibilidade de portal desativada.",
                        e
                );
            } finally {
                // Set in finally, so a failed lookup is remembered too: after one failure the
                // compatibility stays off and the lookup is not retried.
                reflectionInitialized = true;
            }

            return reflectionAvailable;
        }
    }

    @SuppressWarnings("unchecked")
    private static class_5321<class_1937> asWorldKey(Object value) {
        // Only the raw key type is checked; the world type argument is not checked at runtime.
        return value instanceof class_5321<?> key ? (class_5321<class_1937>) key : null;
    }
}
