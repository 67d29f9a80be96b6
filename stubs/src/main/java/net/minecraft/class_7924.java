// Stand-in do Minecraft 1.20.1: RegistryKeys (class_7924).
package net.minecraft;

public final class class_7924 {
    private static final class_5321<?> ROOT = new class_5321<>(new class_2960("minecraft", "root"), new class_2960("minecraft", "root"));
    public static final class_5321<?> field_41223 = class_5321.method_29179(ROOT, new class_2960("minecraft", "dimension"));
    public static final class_5321<?> field_41254 = class_5321.method_29179(ROOT, new class_2960("minecraft", "block"));

    private class_7924() {
    }
}
