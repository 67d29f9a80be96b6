// Stand-in do Mixin: @Invoker, método de interface que chama um método do alvo.
package org.spongepowered.asm.mixin.gen;

public @interface Invoker {
    String value();
}
