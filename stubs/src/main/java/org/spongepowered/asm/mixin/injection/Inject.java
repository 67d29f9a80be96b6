// Stand-in do Mixin: @Inject, o handler chamado no método alvo.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String[] method();

    At at();

    boolean cancellable() default false;

    int require() default -1;

    boolean remap() default true;
}
