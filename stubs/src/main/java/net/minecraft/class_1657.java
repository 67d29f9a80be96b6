// Stand-in do Minecraft 1.20.1: PlayerEntity (class_1657).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    public final List<String> messages = new ArrayList<>();
    public boolean sneaking;
    private final class_1661 inventory = new class_1661();
    private final class_1656 abilities = new class_1656();

    public class_1657(class_1937 world) {
        super(world);
    }

    public boolean method_21823() {
        return sneaking;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message.toString());
    }

    /**
     * Spawns even an empty stack, where Minecraft returns null and spawns nothing.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 item = new class_1542(world, stack);
        world.method_8649(item);
        return item;
    }
}
