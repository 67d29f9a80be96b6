// Stand-in do Mixin: @Unique, membro que só o mixin acrescenta.
package org.spongepowered.asm.mixin;

public @interface Unique {
}
