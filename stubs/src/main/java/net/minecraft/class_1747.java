// Stand-in do Minecraft 1.20.1: BlockItem (class_1747).
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block) {
        this.block = block;
    }

    /**
     * Places the default state with no placement checks and always succeeds.
     */
    public class_1269 method_7712(class_1750 context) {
        class_1937 world = context.method_8045();
        class_2680 state = block.method_9564();
        world.method_8652(context.method_8037(), state, 11);
        class_1657 player = context.method_8036();
        class_1799 stack = context.method_8041();
        block.method_9567(world, context.method_8037(), state, player, stack);
        if (player == null || !player.method_31549().field_7477) {
            stack.method_7939(stack.method_7947() - 1);
        }
        return class_1269.field_5812;
    }
}
