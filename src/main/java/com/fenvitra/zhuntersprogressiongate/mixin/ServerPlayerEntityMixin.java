/*
 * Stops a change of world before it starts. When ProgressionGate.shouldBlock refuses the
 * destination, onBlocked runs and moveToWorld returns null at its head, so the player stays where
 * it is. Otherwise the original method runs unchanged.
 */
package com.fenvitra.zhuntersprogressiongate.mixin;

import com.fenvitra.zhuntersprogressiongate.ProgressionGate;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin {
    @Inject(method = "moveToWorld", at = @At("HEAD"), cancellable = true)
    private void zhunters$gateDimensionTravel(class_3218 destination, CallbackInfoReturnable<class_1297> cir) {
        // The cast through Object is the usual mixin way to reach the target instance.
        class_3222 player = (class_3222) (Object) this;
        if (ProgressionGate.shouldBlock(player, destination)) {
            ProgressionGate.onBlocked(player, destination);
            cir.setReturnValue(null);
        }
    }
}
