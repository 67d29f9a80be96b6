// Stand-in do Mixin: @Pseudo, alvo que pode faltar em tempo de compilação.
package org.spongepowered.asm.mixin;

public @interface Pseudo {
}
