// Stand-in do Mixin: @At, o ponto da injeção (HEAD, RETURN ou TAIL).
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();
}
