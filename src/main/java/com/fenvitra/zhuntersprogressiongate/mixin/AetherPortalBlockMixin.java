/*
 * Cancels the Aether portal's teleport for a server player when ProgressionGate blocks the
 * destination world that AetherPortalCompat resolves, after running the blocked handling.
 */
package com.fenvitra.zhuntersprogressiongate.mixin;

import com.fenvitra.zhuntersprogressiongate.ProgressionGate;
import com.fenvitra.zhuntersprogressiongate.compat.AetherPortalCompat;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.aetherteam.aether.block.portal.AetherPortalBlock", remap = false)
public abstract class AetherPortalBlockMixin {
    @Inject(method = "handleTeleportation", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void zhunters$gateAetherPortal(class_1297 entity, CallbackInfo ci) {
        if (!(entity instanceof class_3222 player)) {
            return;
        }

        class_3218 targetWorld = AetherPortalCompat.resolveDestination(player);
        // With no resolvable destination there is nothing to check, so the teleport continues.
        if (targetWorld == null) {
            return;
        }

        if (ProgressionGate.shouldBlock(player, targetWorld)) {
            // onBlocked runs before the cancel and uses the same resolved destination as the
            // check.
            ProgressionGate.onBlocked(player, targetWorld);
            ci.cancel();
        }
    }
}
