/*
 * Checks the Wither gates. Hitting a class_1528 needs a stage when the attacker is an unstaged
 * player. A completed summoning pattern spawns one only in field_25180, even for an untagged
 * player. In any other world the completing skull stays and a message is sent. The dispenser check
 * class_2570.method_10899 follows the same rule.
 */
package com.fenvitra.zhuntersprogressiongate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ProgressionGateExample;

import net.minecraft.class_1282;
import net.minecraft.class_1528;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2570;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

import org.junit.jupiter.api.Test;

class WitherGateTest {
    /**
     * The base goes below TOP: a row of three at y 65 and one block at y 64. The side skulls sit
     * at y 66, so placing at TOP is what completes the pattern.
     */
    private static final class_2338 TOP = new class_2338(0, 66, 0);
    private final Host host = new Host();

    /**
     * Builds the base in the given world and lets a new, untagged player place the last skull at
     * TOP.
     */
    private class_3222 buildWither(class_5321<class_1937> key) {
        class_3222 player = host.player(key);
        ProgressionGateExample.buildWitherBase(host.world(key), TOP);
        ProgressionGateExample.place(player, class_2246.field_10177, TOP);
        return player;
    }

    /**
     * Counts as spawned if any class_1528 is in that world's entity list.
     */
    private boolean witherSpawned(class_5321<class_1937> key) {
        return host.world(key).entities.stream().anyMatch(class_1528.class::isInstance);
    }

    @Test
    void hittingTheWitherNeedsTheStage() {
        Host.startWithDefaults();
        class_3222 locked = host.player(class_1937.field_25179);
        class_1528 wither = new class_1528(host.world(class_1937.field_25179));
        // The refused hit returns false and leaves health at the full 300.
        assertFalse(wither.method_5643(new class_1282(locked), 10.0F));
        assertEquals(300.0F, wither.method_6032());
        assertEquals("[História] O Wither ainda não faz parte da sua jornada.", locked.messages.get(0));

        assertTrue(wither.method_5643(new class_1282(host.player(class_1937.field_25179, "nether_unlocked")), 10.0F));
        // A source with a null attacker is not gated. Two accepted hits of 10 take health from 300
        // to 280.
        assertTrue(wither.method_5643(new class_1282(null), 10.0F));
        assertEquals(280.0F, wither.method_6032());
    }

    @Test
    void completedPatternOutsideTheNetherSpawnsNothing() {
        Host.startWithDefaults();
        class_3222 player = buildWither(class_1937.field_25179);
        assertFalse(witherSpawned(class_1937.field_25179));
        assertTrue(host.world(class_1937.field_25179).method_8320(TOP).method_27852(class_2246.field_10177));
        // Outside field_25180 the skull stays at TOP and the player is told the Wither can only be
        // summoned there.
        assertEquals("[História] O Wither so pode ser invocado no Nether.", player.messages.get(0));
    }

    @Test
    void completedPatternInTheNetherSpawnsTheWither() {
        Host.startWithDefaults();
        buildWither(class_1937.field_25180);
        assertTrue(witherSpawned(class_1937.field_25180));
        // The spawn consumes the pattern, so TOP becomes field_10124.
        assertTrue(host.world(class_1937.field_25180).method_8320(TOP).method_27852(class_2246.field_10124));
    }

    @Test
    void dispenserPlacesASkullOnlyWhereItCompletesThePatternInTheNether() {
        Host.startWithDefaults();
        class_3218 overworld = host.world(class_1937.field_25179);
        class_3218 nether = host.world(class_1937.field_25180);
        ProgressionGateExample.buildWitherBase(overworld, TOP);
        ProgressionGateExample.buildWitherBase(nether, TOP);
        assertFalse(class_2570.method_10899(overworld, TOP, null));
        assertTrue(class_2570.method_10899(nether, TOP, null));
        // method_10899 is true only at TOP in field_25180. One block below TOP is part of the
        // base, and field_25179 does not count.
        assertFalse(class_2570.method_10899(nether, TOP.method_10074(), null));
    }

    @Test
    void incompletePatternOutsideTheNetherSendsNoMessage() {
        Host.startWithDefaults();
        class_3222 player = host.player(class_1937.field_25179);
        ProgressionGateExample.place(player, class_2246.field_10177, TOP);
        // Without a base, the skull completes nothing, so the Nether-only message is not sent.
        assertTrue(player.messages.isEmpty());
    }
}
