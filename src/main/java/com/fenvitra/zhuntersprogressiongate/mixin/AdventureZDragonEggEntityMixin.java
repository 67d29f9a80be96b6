/*
 * Adds a persisted authorization flag to AdventureZ's DragonEggEntity and cancels
 * updateTheEyeSummoning while the egg sits in a valid shrine that has not been authorized. The
 * flag is exposed through EyeShrineAuthorizationAccess and saved in the entity's NBT under its own
 * key. It is cleared once the shrine stops being valid.
 */
package com.fenvitra.zhuntersprogressiongate.mixin;

import com.fenvitra.zhuntersprogressiongate.compat.AdventureZEyeShrineCompat;
import com.fenvitra.zhuntersprogressiongate.compat.EyeShrineAuthorizationAccess;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.adventurez.block.entity.DragonEggEntity", remap = false)
public abstract class AdventureZDragonEggEntityMixin implements EyeShrineAuthorizationAccess {
    @Unique
    private static final String ZHUNTERS_AUTHORIZED_NBT = "zHuntersEyeShrineAuthorized";

    @Unique
    private boolean zhunters$eyeShrineAuthorized;

    @Override
    public boolean zhunters$isEyeShrineAuthorized() {
        return zhunters$eyeShrineAuthorized;
    }

    @Override
    public void zhunters$setEyeShrineAuthorized(boolean authorized) {
        this.zhunters$eyeShrineAuthorized = authorized;
    }

    @Inject(method = "method_11014", at = @At("TAIL"), require = 0, remap = false)
    private void zhunters$readAuthorization(class_2487 nbt, CallbackInfo ci) {
        // Runs at TAIL on the same NBT that method_11014 receives, using the key that the write
        // injection below stores.
        zhunters$eyeShrineAuthorized = nbt.method_10577(ZHUNTERS_AUTHORIZED_NBT);
    }

    @Inject(method = "method_11007", at = @At("TAIL"), require = 0, remap = false)
    private void zhunters$writeAuthorization(class_2487 nbt, CallbackInfo ci) {
        nbt.method_10556(ZHUNTERS_AUTHORIZED_NBT, zhunters$eyeShrineAuthorized);
    }

    @Inject(method = "updateTheEyeSummoning", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void zhunters$gateTheEyeSummoning(CallbackInfo ci) {
        // The double cast is needed because the mixin class is not declared as a class_2586
        // subtype, although at runtime it is merged into the target.
        class_2586 self = (class_2586) (Object) this;
        class_1937 rawWorld = self.method_10997();
        if (!(rawWorld instanceof class_3218 world)) {
            return;
        }

        class_2338 eggPos = self.method_11016();
        // An invalid shrine revokes authorization, so a rebuilt shrine needs a fresh grant;
        // method_5431 is called only when the flag actually flips.
        if (!AdventureZEyeShrineCompat.isValidShrine(world, eggPos)) {
            if (zhunters$eyeShrineAuthorized) {
                zhunters$eyeShrineAuthorized = false;
                self.method_5431();
            }
            return;
        }

        // A valid but unauthorized shrine has this summoning step cancelled; an authorized one
        // runs normally.
        if (!zhunters$eyeShrineAuthorized) {
            ci.cancel();
        }
    }
}
