/*
 * Adds two HEAD injections to Ad Astra's Rocket class that stop a server player from boarding or
 * launching a rocket when the rocket's gate, resolved by AdAstraRocketCompat, names a stage the
 * player lacks. @Pseudo and require = 0 let loading proceed when the class or either method is
 * absent.
 */
package com.fenvitra.zhuntersprogressiongate.mixin;

import com.fenvitra.zhuntersprogressiongate.ProgressionGate;
import com.fenvitra.zhuntersprogressiongate.compat.AdAstraRocketCompat;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "earth.terrarium.adastra.common.entities.vehicles.Rocket", remap = false)
public abstract class AdAstraRocketMixin {
    @Inject(method = "method_5688", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void zhunters$gateRocketBoarding(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // Only class_3222 players are checked; any other caller runs the original method
        // unchanged.
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }
        // When method_21823 is true the boarding check is skipped entirely.
        if (player.method_21823()) {
            return;
        }

        AdAstraRocketCompat.RocketGate gate = AdAstraRocketCompat.resolveGate(this);
        if (gate == null || !ProgressionGate.isMissingStage(serverPlayer, gate.stage())) {
            return;
        }

        ProgressionGate.sendBlockedMessage(serverPlayer, gate.message(), gate.hint());
        // Setting a return value at HEAD cancels the original method, which then returns
        // field_5814 after the blocked message is sent.
        cir.setReturnValue(class_1269.field_5814);
    }

    @Inject(method = "initiateLaunchSequence", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void zhunters$gateRocketLaunch(CallbackInfo ci) {
        class_3222 player = AdAstraRocketCompat.getControllingPlayer(this);
        // Without a controlling player there is no one to check, so the launch goes ahead.
        if (player == null) {
            return;
        }
        AdAstraRocketCompat.RocketGate gate = AdAstraRocketCompat.resolveGate(this);
        if (gate == null || !ProgressionGate.isMissingStage(player, gate.stage())) {
            return;
        }

        ProgressionGate.sendBlockedMessage(player, gate.message(), gate.hint());
        ci.cancel();
    }
}
