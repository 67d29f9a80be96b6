/*
 * Decides whether a player may enter another dimension, using configured gates keyed by dimension
 * id and stage tags the player must hold. It also serves the rocket and feature gates that the
 * compat classes read. The config is loaded once by initialize, and each reader copies the
 * volatile reference into a local, so one lookup sees one config. Until initialize runs, every
 * getter returns null and shouldBlock returns false. Blocked notices go through
 * sendBlockedMessage, which throttles them per player UUID.
 */
package com.fenvitra.zhuntersprogressiongate;

import com.fenvitra.zhuntersprogressiongate.config.ProgressionGateConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class ProgressionGate {
    /**
     * Holds the epoch-millisecond time of the last notice sent to each player UUID; only
     * sendBlockedMessage reads or writes it.
     */
    private static final Map<UUID, Long> LAST_MESSAGE_AT = new HashMap<>();
    private static volatile ProgressionGateConfig config;

    private ProgressionGate() {
    }

    public static void initialize() {
        config = ProgressionGateConfig.load();
    }

    public static boolean shouldBlock(class_3222 player, class_3218 targetWorld) {
        if (player == null || targetWorld == null) {
            return false;
        }

        // Nunca bloqueie viagens dentro da mesma dimensão.
        if (player.method_37908().method_27983().equals(targetWorld.method_27983())) {
            return false;
        }

        // A matching gate with a blank stage blocks nothing, so the gate must also name a stage.
        ProgressionGateConfig.Gate gate = findGate(targetWorld);
        if (gate == null || !hasUsableStage(gate.stage)) {
            return false;
        }

        return isMissingStage(player, gate.stage);
    }


    /**
     * A null or blank stage counts as held, so a gate without a stage never locks players out. The
     * stage is trimmed first, so " nether " matches the tag "nether".
     */
    public static boolean isMissingStage(class_3222 player, String stage) {
        if (player == null || !hasUsableStage(stage)) {
            return false;
        }

        // Os estágios são tags de comando do jogador.
        return !player.method_5752().contains(stage.trim());
    }

    public static boolean isMissingTag(class_3222 player, String tag) {
        return isMissingStage(player, tag);
    }

    public static ProgressionGateConfig.FeatureGate getEyeShrineGate() {
        ProgressionGateConfig current = config;
        return current == null || current.features == null ? null : current.features.eyeShrine;
    }

    public static ProgressionGateConfig.FeatureGate getWitherGate() {
        ProgressionGateConfig current = config;
        return current == null || current.features == null ? null : current.features.wither;
    }

    public static ProgressionGateConfig.RocketGate getRocketGate(int tier) {
        ProgressionGateConfig current = config;
        if (current == null || current.rocketGates == null) {
            return null;
        }

        // The first usable entry wins. Disabled entries and entries with a blank stage are
        // skipped, so a later entry with the same tier can still apply.
        for (ProgressionGateConfig.RocketGate gate : current.rocketGates) {
            if (gate == null || !gate.enabled || gate.tier != tier || !hasUsableStage(gate.stage)) {
                continue;
            }
            return gate;
        }
        return null;
    }


    public static void onBlocked(class_3222 player, class_3218 targetWorld) {
        // Runs before the gate lookup, so it happens even when no gate matches and nothing is
        // sent; player must not be null here.
        player.method_30229();
        ProgressionGateConfig.Gate gate = findGate(targetWorld);
        if (gate == null) {
            return;
        }

        sendBlockedMessage(
                player,
                nullToDefault(gate.message, "Esta dimensão ainda está bloqueada para você."),
                gate.hint
        );
    }

    public static void sendBlockedMessage(class_3222 player, String message, String hint) {
        if (player == null) {
            return;
        }

        long now = System.currentTimeMillis();
        ProgressionGateConfig current = config;
        // Defaults to 1500 ms when there is no config, and a negative configured value is clamped
        // to 0.
        long cooldown = current == null ? 1500L : Math.max(0L, current.messageCooldownMs);
        long last = LAST_MESSAGE_AT.getOrDefault(player.method_5667(), 0L);
        // Example: a last notice at 10000, now 11200 and a cooldown of 1500 give 1200 < 1500, so
        // this notice is dropped. A player with no entry has last 0 and passes.
        if (now - last < cooldown) {
            return;
        }
        // The time is stored only when a notice goes out, so dropped attempts do not extend the
        // quiet period.
        LAST_MESSAGE_AT.put(player.method_5667(), now);

        player.method_7353(class_2561.method_43470("[História] ")
                .method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(nullToDefault(message, "Esta ação ainda está bloqueada para você."))
                        .method_27692(class_124.field_1061)), false);

        if (hint != null && !hint.isBlank()) {
            player.method_7353(class_2561.method_43470(hint).method_27692(class_124.field_1080), false);
        }
    }

    private static ProgressionGateConfig.Gate findGate(class_3218 targetWorld) {
        ProgressionGateConfig current = config;
        if (current == null || current.gates == null) {
            return null;
        }

        // The identifier string has the namespace:path form and is compared with the trimmed
        // configured dimension.
        class_2960 targetId = targetWorld.method_27983().method_29177();
        String target = targetId.toString();

        // The first enabled gate for the dimension wins, so list order decides between duplicates.
        for (ProgressionGateConfig.Gate gate : current.gates) {
            if (gate == null || !gate.enabled || gate.dimension == null) {
                continue;
            }
            if (target.equals(gate.dimension.trim())) {
                return gate;
            }
        }

        return null;
    }

    private static boolean hasUsableStage(String stage) {
        return stage != null && !stage.isBlank();
    }

    private static String nullToDefault(String value, String fallback) {
        return value == null || value.isBlank() ? fallback : value;
    }
}
