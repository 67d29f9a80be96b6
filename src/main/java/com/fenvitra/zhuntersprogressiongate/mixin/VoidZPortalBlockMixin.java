/*
 * Stops a server player from using the VoidZ portal block when ProgressionGate blocks the
 * destination world that VoidZPortalCompat resolves. @Pseudo and require = 0 let loading proceed
 * when VoidZ or the method is absent.
 */
package com.fenvitra.zhuntersprogressiongate.mixin;

import com.fenvitra.zhuntersprogressiongate.ProgressionGate;
import com.fenvitra.zhuntersprogressiongate.compat.VoidZPortalCompat;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.voidz.block.PortalBlock", remap = false)
public abstract class VoidZPortalBlockMixin {
    @Inject(method = "method_9534", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void zhunters$gateVoidPortal(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit, CallbackInfoReturnable<class_1269> cir) {
        // Callers that are not class_3222 fall through to the block's own handler.
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }

        class_3218 targetWorld = VoidZPortalCompat.resolveDestination(serverPlayer);
        // An unresolved destination is not gated.
        if (targetWorld == null) {
            return;
        }

        if (ProgressionGate.shouldBlock(serverPlayer, targetWorld)) {
            ProgressionGate.onBlocked(serverPlayer, targetWorld);
            // Returning field_5814 from HEAD skips the block's own method entirely, after
            // onBlocked has run.
            cir.setReturnValue(class_1269.field_5814);
        }
    }
}
