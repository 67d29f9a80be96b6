/*
 * Injects at the head of the damage method of class_1528 and refuses damage when the attacker
 * taken from the source is a class_3222 that lacks the stage named by ProgressionGate's wither
 * gate. Any other attacker, or a missing or disabled gate, leaves the original method to run.
 */
package com.fenvitra.zhuntersprogressiongate.mixin;

import com.fenvitra.zhuntersprogressiongate.ProgressionGate;
import com.fenvitra.zhuntersprogressiongate.config.ProgressionGateConfig;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1528;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1528.class)
public abstract class WitherEntityMixin {
	@Inject(method = "damage", at = @At("HEAD"), cancellable = true)
	private void zhunters$gateWitherDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
		class_1297 attacker = source.method_5529();
		if (!(attacker instanceof class_3222 player)) {
			return;
		}

		ProgressionGateConfig.FeatureGate gate = ProgressionGate.getWitherGate();
		if (gate == null || !gate.enabled) {
			return;
		}

		if (ProgressionGate.isMissingStage(player, gate.stage)) {
			ProgressionGate.sendBlockedMessage(player, gate.message, gate.hint);
			// Setting the return value cancels the original method, so it reports false and
			// applies no damage; the player gets the gate's message and hint first.
			cir.setReturnValue(false);
		}
	}
}
