/*
 * Checks and tracks a multi-block shrine built around an egg block, and lets the config's
 * eye-shrine gate decide who may complete it. isValidShrine tests the whole shape, and
 * isPartOfShrine tells whether a position lies inside that shape. findCompletedShrine combines the
 * two to find the egg whose shrine a newly placed block completed. The authorization flag is
 * stored on the egg's block entity, and rollbackLastPlacement undoes a placement and refunds one
 * item.
 */
package com.fenvitra.zhuntersprogressiongate.compat;

import com.fenvitra.zhuntersprogressiongate.ProgressionGate;
import com.fenvitra.zhuntersprogressiongate.config.ProgressionGateConfig;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class AdventureZEyeShrineCompat {
    private static final class_6862<class_2248> PLATFORM_END_BLOCKS = class_6862.method_40092(
            class_7924.field_41254,
            new class_2960("adventurez", "platform_end_blocks")
    );

    private AdventureZEyeShrineCompat() {
    }

    public static boolean isValidShrine(class_3218 world, class_2338 eggPos) {
        if (world == null || eggPos == null) {
            return false;
        }

        if (!world.method_8320(eggPos).method_27852(class_2246.field_10081)) {
            return false;
        }

        // All four diagonal neighbours on the egg's level (north-east, north-west, south-east,
        // south-west) must be the same block; the orthogonal neighbours are not checked.
        if (!world.method_8320(eggPos.method_10095().method_10078()).method_27852(class_2246.field_10455)
                || !world.method_8320(eggPos.method_10095().method_10067()).method_27852(class_2246.field_10455)
                || !world.method_8320(eggPos.method_10072().method_10078()).method_27852(class_2246.field_10455)
                || !world.method_8320(eggPos.method_10072().method_10067()).method_27852(class_2246.field_10455)) {
            return false;
        }

        // One level down, the whole 3x3 square centred under the egg must be a single block type.
        for (int north = -1; north <= 1; north++) {
            for (int east = -1; east <= 1; east++) {
                class_2338 pos = eggPos.method_10076(north).method_10089(east).method_10074();
                if (!world.method_8320(pos).method_27852(class_2246.field_22423)) {
                    return false;
                }
            }
        }

        // A camada de 5x5 dois blocos abaixo do ovo precisa usar blocos da tag
        // adventurez:platform_end_blocks.
        for (int north = -2; north <= 2; north++) {
            for (int east = -2; east <= 2; east++) {
                class_2338 pos = eggPos.method_10076(north).method_10089(east).method_10087(2);
                if (!world.method_8320(pos).method_26164(PLATFORM_END_BLOCKS)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Mirrors the positions isValidShrine checks, as offsets from the egg: the egg or a diagonal
     * at dy 0, the 3x3 at dy -1 and the 5x5 at dy -2. Example: a block placed at (10,64,10) with
     * the egg at (11,65,11) gives dy -1, dx 1 and dz 1, so the result is true.
     */
    public static boolean isPartOfShrine(class_2338 eggPos, class_2338 placedPos) {
        if (eggPos == null || placedPos == null) {
            return false;
        }

        int dx = placedPos.method_10263() - eggPos.method_10263();
        int dy = placedPos.method_10264() - eggPos.method_10264();
        int dz = placedPos.method_10260() - eggPos.method_10260();

        if (dy == 0) {
            if (dx == 0 && dz == 0) {
                return true;
            }
            return Math.abs(dx) == 1 && Math.abs(dz) == 1;
        }

        if (dy == -1) {
            return Math.abs(dx) <= 1 && Math.abs(dz) <= 1;
        }

        if (dy == -2) {
            return Math.abs(dx) <= 2 && Math.abs(dz) <= 2;
        }

        return false;
    }

    public static class_2338 findCompletedShrine(class_3218 world, class_2338 placedPos) {
        if (world == null || placedPos == null) {
            return null;
        }

        // Tries 3 heights by 5 by 5 columns, 75 egg candidates, which covers every offset
        // isPartOfShrine accepts. Lower eggs and smaller dx and dz come first, and the first valid
        // shrine is returned.
        for (int dy = 0; dy <= 2; dy++) {
            int eggY = placedPos.method_10264() + dy;
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    class_2338 eggPos = new class_2338(
                            placedPos.method_10263() + dx,
                            eggY,
                            placedPos.method_10260() + dz
                    );
                    if (!world.method_8320(eggPos).method_27852(class_2246.field_10081)) {
                        continue;
                    }
                    if (!isPartOfShrine(eggPos, placedPos)) {
                        continue;
                    }
                    if (isValidShrine(world, eggPos)) {
                        return eggPos;
                    }
                }
            }
        }

        return null;
    }

    public static boolean playerCanAuthorize(class_3222 player) {
        if (player == null) {
            return false;
        }
        ProgressionGateConfig.FeatureGate gate = ProgressionGate.getEyeShrineGate();
        // True when no eye-shrine gate is configured, when the gate is disabled, or when the
        // player holds its stage; a blank stage also counts as held.
        return gate == null || !gate.enabled || !ProgressionGate.isMissingStage(player, gate.stage);
    }

    public static void setAuthorized(class_3218 world, class_2338 eggPos, boolean authorized) {
        if (world == null || eggPos == null) {
            return;
        }
        class_2586 blockEntity = world.method_8321(eggPos);
        // A block entity that does not implement the access interface is left unchanged. Otherwise
        // the flag is set and the block entity is marked dirty so the change is saved.
        if (blockEntity instanceof EyeShrineAuthorizationAccess access) {
            access.zhunters$setEyeShrineAuthorized(authorized);
            blockEntity.method_5431();
        }
    }

    public static void rollbackLastPlacement(class_3222 player, class_3218 world, class_2338 placedPos, class_2680 previousState, class_1799 originalStack, class_1268 hand) {
        if (player == null || world == null || placedPos == null || previousState == null) {
            return;
        }

        world.method_8652(placedPos, previousState, 19);
        // Players with this ability flag get the old block back but no item refund.
        if (player.method_31549().field_7477) {
            return;
        }

        // The refund is a copy cut to one item, so the caller's stack is not modified.
        class_1799 refund = originalStack == null ? class_1799.field_8037 : originalStack.method_7972();
        if (refund.method_7960()) {
            return;
        }
        refund.method_7939(1);

        class_1799 handStack = player.method_5998(hand);
        if (handStack.method_7960()) {
            player.method_6122(hand, refund);
            return;
        }

        // The refund merges into the held stack only when the item and its components match and
        // the stack is below its limit. Otherwise it goes into the inventory, and if that fails it
        // is dropped at the player.
        if (class_1799.method_31577(handStack, refund) && handStack.method_7947() < handStack.method_7914()) {
            handStack.method_7933(1);
            return;
        }

        if (!player.method_31548().method_7394(refund)) {
            player.method_7328(refund, false);
        }
    }
}
