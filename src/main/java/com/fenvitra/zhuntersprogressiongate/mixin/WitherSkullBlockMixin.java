/*
 * Limits the getWitherBossPattern ritual to worlds whose dimension key equals
 * class_1937.field_25180. The static onPlaced hook cancels when a placed skull completes the
 * pattern elsewhere. The instance onPlaced hook re-checks at return and tells the placing
 * class_3222 why. The canDispense hook refuses dispensing outside that dimension. Each hook
 * returns early, keeping the original behaviour, when field_9236 is set or the dimension matches.
 */
package com.fenvitra.zhuntersprogressiongate.mixin;

import com.fenvitra.zhuntersprogressiongate.ProgressionGate;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2570;
import net.minecraft.class_2631;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2570.class)
public abstract class WitherSkullBlockMixin {
	@Inject(
		method = "onPlaced(Lnet/minecraft/world/World;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/entity/SkullBlockEntity;)V",
		at = @At("HEAD"),
		cancellable = true
	)
	private static void zhunters$witherOnlyInNether(class_1937 world, class_2338 pos, class_2631 blockEntity, CallbackInfo ci) {
		// This same early-return test opens all three hooks, so the cancel, the message and the
		// dispenser rule agree on where the ritual is allowed.
		if (world.field_9236 || world.method_27983().equals(class_1937.field_25180)) {
			return;
		}

		// So cancela quando o padrao do Wither foi de fato montado.
		if (WitherSkullBlockInvoker.zhunters$getWitherBossPattern().method_11708(world, pos) != null) {
			ci.cancel();
		}
	}

	@Inject(
		method = "onPlaced(Lnet/minecraft/world/World;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/BlockState;Lnet/minecraft/entity/LivingEntity;Lnet/minecraft/item/ItemStack;)V",
		at = @At("RETURN")
	)
	private void zhunters$explainBlockedWitherRitual(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack, CallbackInfo ci) {
		if (world.field_9236 || world.method_27983().equals(class_1937.field_25180)) {
			return;
		}

		if (!(placer instanceof class_3222 player)) {
			return;
		}

		// Re-running the match sends the message only when this placement completed the structure,
		// the same condition the static hook cancelled on.
		if (WitherSkullBlockInvoker.zhunters$getWitherBossPattern().method_11708(world, pos) == null) {
			return;
		}

		ProgressionGate.sendBlockedMessage(player, "O Wither so pode ser invocado no Nether.", "Entre no Nether e monte o ritual la.");
	}

	@Inject(method = "canDispense", at = @At("HEAD"), cancellable = true)
	private static void zhunters$blockWitherDispenserOutsideNether(class_1937 world, class_2338 pos, class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
		if (world.field_9236 || world.method_27983().equals(class_1937.field_25180)) {
			return;
		}

		// Returning false refuses every dispenser attempt outside the dimension, even when the
		// pattern would not be completed, and this hook has no player to notify.
		cir.setReturnValue(false);
	}
}
