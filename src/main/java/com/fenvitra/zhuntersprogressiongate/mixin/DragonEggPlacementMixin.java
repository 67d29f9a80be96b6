/*
 * Gates completing an AdventureZ Eye Shrine by placing a block item in the field_25181 world. The
 * HEAD injection records the position, the prior block state, a copy of the stack and the hand.
 * The RETURN injection then either authorizes the completed shrine's egg, or de-authorizes it,
 * shows the eye shrine gate message and rolls the placement back using that record.
 */
package com.fenvitra.zhuntersprogressiongate.mixin;

import com.fenvitra.zhuntersprogressiongate.ProgressionGate;
import com.fenvitra.zhuntersprogressiongate.compat.AdventureZEyeShrineCompat;
import com.fenvitra.zhuntersprogressiongate.config.ProgressionGateConfig;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public abstract class DragonEggPlacementMixin {
    @Unique
    private final ThreadLocal<PlacementSnapshot> zhunters$placementSnapshot = new ThreadLocal<>();

    @Inject(method = "place", at = @At("HEAD"))
    private void zhunters$captureBeforePlacement(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        class_1937 world = context.method_8045();
        class_1657 player = context.method_8036();
        if (!(world instanceof class_3218) || !(player instanceof class_3222)) {
            // Clears any leftover snapshot so the RETURN handler exits early for non-server or
            // non-player placements.
            zhunters$placementSnapshot.remove();
            return;
        }

        class_2338 pos = context.method_8037().method_10062();
        class_2680 previousState = world.method_8320(pos);
        // Copied before place runs, so the rollback gets the stack as it was before this
        // placement.
        class_1799 originalStack = context.method_8041().method_7972();
        class_1268 hand = context.method_20287();
        zhunters$placementSnapshot.set(new PlacementSnapshot(pos, previousState, originalStack, hand));
    }

    @Inject(method = "place", at = @At("RETURN"))
    private void zhunters$gateCompletedEyeShrine(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        PlacementSnapshot snapshot = zhunters$placementSnapshot.get();
        // Removed before any check, so no snapshot outlives this call whichever branch returns.
        zhunters$placementSnapshot.remove();
        if (snapshot == null) {
            return;
        }

        class_1269 result = cir.getReturnValue();
        // Only placements whose result returns true from method_23665 are gated; otherwise there
        // is nothing to undo.
        if (result == null || !result.method_23665()) {
            return;
        }

        class_1657 rawPlayer = context.method_8036();
        class_1937 rawWorld = context.method_8045();
        if (!(rawPlayer instanceof class_3222 player) || !(rawWorld instanceof class_3218 world)) {
            return;
        }
        if (!world.method_27983().equals(class_1937.field_25181)) {
            return;
        }

        // A null result means this placement completed no shrine, so the placement stands.
        class_2338 eggPos = AdventureZEyeShrineCompat.findCompletedShrine(world, snapshot.pos());
        if (eggPos == null) {
            return;
        }

        if (AdventureZEyeShrineCompat.playerCanAuthorize(player)) {
            AdventureZEyeShrineCompat.setAuthorized(world, eggPos, true);
            return;
        }

        // The flag is cleared and the placement undone even when the gate is null or disabled;
        // only the message depends on gate.enabled.
        AdventureZEyeShrineCompat.setAuthorized(world, eggPos, false);
        ProgressionGateConfig.FeatureGate gate = ProgressionGate.getEyeShrineGate();
        if (gate != null && gate.enabled) {
            ProgressionGate.sendBlockedMessage(player, gate.message, gate.hint);
        }
        AdventureZEyeShrineCompat.rollbackLastPlacement(
                player,
                world,
                snapshot.pos(),
                snapshot.previousState(),
                snapshot.originalStack(),
                snapshot.hand()
        );
    }

    @Unique
    private record PlacementSnapshot(
            class_2338 pos,
            class_2680 previousState,
            class_1799 originalStack,
            class_1268 hand
    ) {
    }
}
