// Stand-in do Mixin: CallbackInfo, passado ao handler de um @Inject.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        if (!cancellable) {
            // Mixin throws its own CancellationException here; this stub throws
            // IllegalStateException.
            throw new IllegalStateException("A injeção em " + name + " não é cancelável");
        }
        cancelled = true;
    }
}
