/*
 * Checks the rocket gates. Boarding through method_5688 is refused for a player who lacks the
 * stage of the rocket's tier. initiateLaunchSequence leaves launching false when the passenger
 * lacks the launch stage. The Rocket class on this path seats any non-sneaking player and always
 * sets launching, so each refusal seen here comes from the mod.
 */
package com.fenvitra.zhuntersprogressiongate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import earth.terrarium.adastra.common.entities.vehicles.Rocket;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class RocketGateTest {
    private final Host host = new Host();

    /**
     * Every rocket starts in field_25179 and differs only by tier.
     */
    private Rocket rocket(int tier) {
        return new Rocket(host.world(class_1937.field_25179), tier);
    }

    @Test
    void boardingNeedsTheStageOfTheTier() {
        Host.startWithDefaults();
        class_3222 locked = host.player(class_1937.field_25179);
        Rocket rocket = rocket(1);
        // A refused boarding answers field_5814, seats nobody (method_31483 stays null) and sends
        // the rocket line plus a hint.
        assertEquals(class_1269.field_5814, rocket.method_5688(locked, class_1268.field_5808));
        assertNull(rocket.method_31483());
        assertEquals(List.of("[História] O foguete Tier 1 ainda não foi desbloqueado para você.",
                "Conclua a progressão do End e desbloqueie o Programa Espacial."), locked.messages);

        class_3222 unlocked = host.player(class_1937.field_25179, "space_unlocked");
        // The tag "space_unlocked" is enough to board tier 1, and the answer becomes field_5812.
        assertEquals(class_1269.field_5812, rocket.method_5688(unlocked, class_1268.field_5808));
        assertSame(unlocked, rocket.method_31483());
    }

    @Test
    void sneakingPlayerIsNeverRefused() {
        Host.startWithDefaults();
        class_3222 player = host.player(class_1937.field_25179);
        // A sneaking player is not seated by method_5688 at all. The test expects the gate to let
        // that call through without a message.
        player.sneaking = true;
        assertEquals(class_1269.field_5812, rocket(1).method_5688(player, class_1268.field_5808));
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void launchNeedsThePassengersStage() {
        Host.startWithDefaults();
        Rocket locked = rocket(2);
        // method_5804 seats the player directly, skipping the boarding gate, so only the launch
        // gate is being tested. For tier 2 it wants "story_space_moon".
        host.player(class_1937.field_25179).method_5804(locked);
        locked.initiateLaunchSequence();
        assertFalse(locked.launching);

        Rocket unlocked = rocket(2);
        host.player(class_1937.field_25179, "story_space_moon").method_5804(unlocked);
        unlocked.initiateLaunchSequence();
        assertTrue(unlocked.launching);
    }

    @Test
    void tierWithoutGateOrWithGateDisabledRefusesNobody() {
        // Disabling rocketGates[0] opens tier 1. Tier 5 is expected to have no gate, since the
        // defaults hold four rocket gates, so an untagged player boards both.
        Host.startWith(config -> config.getAsJsonArray("rocketGates").get(0).getAsJsonObject().addProperty("enabled", false));
        class_3222 player = host.player(class_1937.field_25179);
        Rocket tierFive = rocket(5);
        Rocket tierOne = rocket(1);
        tierFive.method_5688(player, class_1268.field_5808);
        tierOne.method_5688(player, class_1268.field_5808);
        assertSame(player, tierFive.method_31483());
        assertSame(player, tierOne.method_31483());
    }
}
