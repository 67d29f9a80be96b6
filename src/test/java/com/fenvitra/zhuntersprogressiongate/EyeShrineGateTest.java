/*
 * Checks the gate on the Eye Shrine in field_25181. A shrine is built without its egg, and the egg
 * is then placed by a player, by a plain block set, or from a stack outside the hand. The tests
 * assert whether the egg stays, where a refunded egg goes, and whether the shrine's block entity
 * is marked authorized. They also assert whether one summoning update brings a TheEyeEntity.
 * Authorization is read through EyeShrineAuthorizationAccess, which the cast shows the mod adds to
 * the egg's block entity.
 */
package com.fenvitra.zhuntersprogressiongate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvitra.zhuntersprogressiongate.compat.EyeShrineAuthorizationAccess;

import example.ProgressionGateExample;

import net.adventurez.block.entity.DragonEggEntity;
import net.adventurez.entity.TheEyeEntity;
import net.minecraft.class_1268;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

import org.junit.jupiter.api.Test;

class EyeShrineGateTest {
    private static final class_2338 EGG = new class_2338(0, 64, 0);
    private static final class_1268 HAND = class_1268.field_5808;
    private final Host host = new Host();

    /**
     * Builds the shrine around EGG in the given world and returns that same world for later
     * checks.
     */
    private class_3218 shrine(class_5321<class_1937> key) {
        ProgressionGateExample.buildEyeShrine(host.world(key), EGG);
        return host.world(key);
    }

    /**
     * Puts exactly one egg in the main hand and uses it at EGG. So after a refusal, a hand count
     * of 1 shows the egg was given back.
     */
    private static void placeEggFromHand(class_3222 player) {
        ProgressionGateExample.place(player, class_2246.field_10081, EGG);
    }

    private static boolean authorized(class_3218 world) {
        return ((EyeShrineAuthorizationAccess) world.method_8321(EGG)).zhunters$isEyeShrineAuthorized();
    }

    /**
     * Runs the summoning step once, by hand, and reports whether any TheEyeEntity is now in the
     * world's entity list.
     */
    private static boolean theEyeCame(class_3218 world) {
        ((DragonEggEntity) world.method_8321(EGG)).updateTheEyeSummoning();
        return world.entities.stream().anyMatch(TheEyeEntity.class::isInstance);
    }

    @Test
    void lockedPlayerCompletingTheShrineIsUndone() {
        Host.startWithDefaults();
        class_3218 end = shrine(class_1937.field_25181);
        class_3222 player = host.player(class_1937.field_25181);
        placeEggFromHand(player);
        // A refused placement leaves EGG as field_10124, undoing the completed shrine.
        assertTrue(end.method_8320(EGG).method_27852(class_2246.field_10124));
        assertEquals(1, player.method_5998(HAND).method_7947());
        assertEquals("[História] O Eye Shrine ainda não responde a você.", player.messages.get(0));
    }

    @Test
    void stagedPlayerAuthorizesTheShrineAndTheEyeComes() {
        Host.startWithDefaults();
        class_3218 end = shrine(class_1937.field_25181);
        placeEggFromHand(host.player(class_1937.field_25181, "endgame_gear_unlocked"));
        assertTrue(end.method_8320(EGG).method_27852(class_2246.field_10081));
        // A player with "endgame_gear_unlocked" completes the shrine, and that placement marks the
        // block entity as authorized.
        assertTrue(authorized(end));
        assertTrue(theEyeCame(end));
    }

    @Test
    void shrineCompletedWithoutAPlayerIsHeld() {
        Host.startWithDefaults();
        class_3218 end = shrine(class_1937.field_25181);
        // Setting the egg with method_8652 has no player behind it. The mod holds such a shrine:
        // it is not authorized, and the summoning step brings nothing.
        end.method_8652(EGG, class_2246.field_10081.method_9564(), 3);
        assertFalse(authorized(end));
        assertFalse(theEyeCame(end));
    }

    @Test
    void authorizationSurvivesNbtAndIsLostWhenTheShrineBreaks() {
        Host.startWithDefaults();
        class_3218 end = shrine(class_1937.field_25181);
        placeEggFromHand(host.player(class_1937.field_25181, "endgame_gear_unlocked"));
        class_2487 nbt = new class_2487();
        ((DragonEggEntity) end.method_8321(EGG)).method_11007(nbt);
        end.method_8652(EGG, class_2246.field_10081.method_9564(), 3);
        ((DragonEggEntity) end.method_8321(EGG)).method_11014(nbt);
        assertTrue(authorized(end));

        // Clearing this neighbouring position to field_10124 breaks the shrine. The next summoning
        // update then drops the authorization instead of summoning.
        end.method_8652(EGG.method_10095().method_10078(), class_2246.field_10124.method_9564(), 3);
        ((DragonEggEntity) end.method_8321(EGG)).updateTheEyeSummoning();
        assertFalse(authorized(end));
    }

    @Test
    void refundGoesToTheInventoryAndNothingComesBackInCreative() {
        Host.startWithDefaults();
        shrine(class_1937.field_25181);
        class_3222 player = host.player(class_1937.field_25181);
        player.method_6122(HAND, new class_1799(class_2246.field_10455.method_8389(), 1));
        // Here the egg stack used is not the one in the hand, which holds field_10455. The refund
        // must therefore land in main inventory slot 0 and leave the hand item alone.
        class_2246.field_10081.method_8389().method_7712(new class_1750(player, HAND, new class_1799(class_2246.field_10081.method_8389(), 1), EGG));
        assertSame(class_2246.field_10455.method_8389(), player.method_5998(HAND).method_7909());
        assertSame(class_2246.field_10081.method_8389(), player.method_31548().main.get(0).method_7909());

        class_3222 creative = host.player(class_1937.field_25181);
        // With field_7477 set, the hand count stays at 1 and a message is still sent.
        creative.method_31549().field_7477 = true;
        placeEggFromHand(creative);
        assertEquals(1, creative.method_5998(HAND).method_7947());
        assertFalse(creative.messages.isEmpty());
    }

    @Test
    void outsideTheEndOrWithTheGateDisabledNobodyIsStopped() {
        Host.startWithDefaults();
        class_3218 overworld = shrine(class_1937.field_25179);
        // In field_25179 even a player without tags keeps the egg, because the gate only acts in
        // field_25181.
        placeEggFromHand(host.player(class_1937.field_25179));
        assertTrue(overworld.method_8320(EGG).method_27852(class_2246.field_10081));

        // Turning off features.eyeShrine restarts the mod. After that, an untagged player in
        // field_25181 keeps the egg and The Eye comes.
        Host.startWith(config -> config.getAsJsonObject("features").getAsJsonObject("eyeShrine").addProperty("enabled", false));
        class_3218 end = shrine(class_1937.field_25181);
        placeEggFromHand(host.player(class_1937.field_25181));
        assertTrue(end.method_8320(EGG).method_27852(class_2246.field_10081));
        assertTrue(theEyeCame(end));
    }
}
