// Stand-in do Minecraft 1.20.1: WitherSkullBlock (class_2570), a caveira de wither skeleton.
package net.minecraft;

import java.util.Map;

public class class_2570 extends class_2248 {
    private static class_2700 witherBossPattern;

    public class_2570() {
        super(class_2631::new);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        if (world.method_8321(pos) instanceof class_2631 skull) {
            method_10898(world, pos, skull);
        }
    }

    /**
     * Skips Minecraft's peaceful-difficulty and height checks.
     */
    public static void method_10898(class_1937 world, class_2338 pos, class_2631 blockEntity) {
        if (world.field_9236) {
            return;
        }
        class_2700.class_2702 result = method_10900().method_11708(world, pos);
        if (result == null) {
            return;
        }
        for (class_2338 part : result.positions()) {
            world.method_8652(part, class_2246.field_10124.method_9564(), 2);
        }
        world.method_8649(new class_1528(world));
    }

    public static boolean method_10899(class_1937 world, class_2338 pos, class_1799 stack) {
        class_2680 skull = class_2246.field_10177.method_9564();
        return method_10900().method_11708(at -> at.equals(pos) ? skull : world.method_8320(at), pos) != null;
    }

    private static class_2700 method_10900() {
        if (witherBossPattern == null) {
            // One exact block per symbol, so wall skulls and soul soil, which Minecraft accepts,
            // never match.
            witherBossPattern = new class_2700(
                    Map.of('^', class_2246.field_10177, '#', class_2246.field_10114, '~', class_2246.field_10124),
                    "^^^", "###", "~#~");
        }
        return witherBossPattern;
    }
}
