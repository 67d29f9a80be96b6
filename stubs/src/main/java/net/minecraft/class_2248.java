// Stand-in do Minecraft 1.20.1: Block (class_2248).
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;

public class class_2248 {
    final Set<class_2960> tags = new HashSet<>();
    private final BiFunction<class_2338, class_2680, class_2586> blockEntityFactory;
    private final class_2680 defaultState = new class_2680(this);
    private class_1747 item;

    public class_2248() {
        this(null);
    }

    public class_2248(BiFunction<class_2338, class_2680, class_2586> blockEntityFactory) {
        this.blockEntityFactory = blockEntityFactory;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    /**
     * Creates a block item for any block, air included; Minecraft gives its registered item or
     * air.
     */
    public class_1747 method_8389() {
        if (item == null) {
            item = new class_1747(this);
        }
        return item;
    }

    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
    }

    class_2586 createBlockEntity(class_2338 pos, class_2680 state) {
        return blockEntityFactory == null ? null : blockEntityFactory.apply(pos, state);
    }
}
