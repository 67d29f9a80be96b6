/*
 * Checks the dimension gates from end to end. Each test resets the config through Host, makes
 * players with or without a stage tag, and tries a move, either by method_5731 or by a portal
 * block. It then asserts which world the player ends up in and which chat lines it received. A
 * refused method_5731 returns null and leaves the player in its world.
 */
package com.fenvitra.zhuntersprogressiongate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aetherteam.aether.block.portal.AetherPortalBlock;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.voidz.block.PortalBlock;

import org.junit.jupiter.api.Test;

class DimensionGateTest {
    private final Host host = new Host();

    @Test
    void netherPortalNeedsTheStage() {
        // Each test restarts the mod from freshly written defaults, so config edits from another
        // test do not carry over.
        Host.startWithDefaults();
        class_3222 locked = host.player(class_1937.field_25179);
        assertNull(locked.method_5731(host.world(class_1937.field_25180)));
        assertEquals(class_1937.field_25179, locked.method_37908().method_27983());
        // A refusal sends two lines: the sealed-dimension line and a hint naming the progression
        // that unlocks it.
        assertEquals(List.of("[História] O Nether ainda está selado para você.",
                "Complete a progressão de Mine Cells para desbloquear esta dimensão."), locked.messages);
        // The refusal also sets portalCooldown to 300, and the silent-second-refusal test depends
        // on that window.
        assertEquals(300, locked.portalCooldown);

        class_3222 unlocked = host.player(class_1937.field_25179, "nether_unlocked");
        // A successful move returns the same player object and changes its world key.
        assertSame(unlocked, unlocked.method_5731(host.world(class_1937.field_25180)));
        assertEquals(class_1937.field_25180, unlocked.method_37908().method_27983());
    }

    @Test
    void travelInsideOneDimensionIsNeverBlocked() {
        Host.startWithDefaults();
        class_3222 player = host.player(class_1937.field_25180);
        // With origin and destination both field_25180, nothing is sent, even without any tag.
        assertSame(player, player.method_5731(host.world(class_1937.field_25180)));
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void disabledGateOrBlankStageBlocksNobody() {
        Host.startWith(config -> {
            // Only entries 0 and 4 of "gates" are edited. The test expects that, after these
            // edits, the field_25180 and field_25181 trips both go through for a player without
            // tags.
            config.getAsJsonArray("gates").get(0).getAsJsonObject().addProperty("enabled", false);
            config.getAsJsonArray("gates").get(4).getAsJsonObject().addProperty("stage", " ");
        });
        class_3222 player = host.player(class_1937.field_25179);
        assertSame(player, player.method_5731(host.world(class_1937.field_25180)));
        assertSame(player, player.method_5731(host.world(class_1937.field_25181)));
    }

    @Test
    void aetherPortalNeedsTheStageAndLeadsBack() {
        Host.startWithDefaults();
        class_3222 locked = host.player(class_1937.field_25179);
        // The portal block moves the player with method_5731 itself, so the same refusal path
        // applies.
        new AetherPortalBlock().handleTeleportation(locked);
        assertEquals(class_1937.field_25179, locked.method_37908().method_27983());
        assertEquals("[História] O Aether ainda está selado para você.", locked.messages.get(0));

        class_3222 unlocked = host.player(class_1937.field_25179, "aether_unlocked");
        new AetherPortalBlock().handleTeleportation(unlocked);
        assertEquals(Host.AETHER, unlocked.method_37908().method_27983());
        // From Host.AETHER the block picks LevelUtil.returnDimension instead, so the second call
        // brings the player back to field_25179.
        new AetherPortalBlock().handleTeleportation(unlocked);
        assertEquals(class_1937.field_25179, unlocked.method_37908().method_27983());
    }

    @Test
    void voidzPortalFailsWithoutTheStage() {
        Host.startWithDefaults();
        class_3222 player = host.player(class_1937.field_25179);
        // The VoidZ portal is used through method_9534; a refusal there answers field_5814 and the
        // player does not move.
        assertEquals(class_1269.field_5814, new PortalBlock().method_9534(null, player.method_37908(), new class_2338(0, 64, 0),
                player, class_1268.field_5808, new class_3965()));
        assertEquals(class_1937.field_25179, player.method_37908().method_27983());
        assertEquals("[História] O Vazio ainda está selado para você.", player.messages.get(0));
    }

    @Test
    void secondRefusalWithinTheCooldownSendsNothing() {
        Host.startWithDefaults();
        class_3222 player = host.player(class_1937.field_25179);
        player.method_5731(host.world(class_1937.field_25180));
        player.method_5731(host.world(class_1937.field_25180));
        // Two messages means only the first refusal spoke; the second, inside the cooldown, added
        // nothing.
        assertEquals(2, player.messages.size());
    }
}
