/*
 * Exposes class_2570's static getWitherBossPattern through a Mixin invoker so the skull mixin can
 * test whether a placement completes that pattern.
 */
package com.fenvitra.zhuntersprogressiongate.mixin;

import net.minecraft.class_2570;
import net.minecraft.class_2700;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_2570.class)
public interface WitherSkullBlockInvoker {
	@Invoker("getWitherBossPattern")
	static class_2700 zhunters$getWitherBossPattern() {
		// Mixin replaces this body when applied, so it only runs if the invoker was not applied.
		throw new AssertionError();
	}
}
