// Stand-in do Mixin: @Mixin, a classe (ou as classes por nome) em que o mixin é aplicado.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value() default {};

    String[] targets() default {};

    boolean remap() default true;
}
