// Stand-in do Minecraft 1.20.1: Blocks (class_2246), com o AdventureZ instalado (block entity do ovo e tag da plataforma).
package net.minecraft;

import net.adventurez.block.entity.DragonEggEntity;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248();
    public static final class_2248 field_10114 = new class_2248();
    public static final class_2248 field_10471 = new class_2248();
    public static final class_2248 field_10455 = new class_2248();
    public static final class_2248 field_22423 = new class_2248();
    public static final class_2248 field_10081 = new class_2248(DragonEggEntity::new);
    public static final class_2248 field_10177 = new class_2570();

    static {
        field_10471.tags.add(new class_2960("adventurez", "platform_end_blocks"));
    }

    private class_2246() {
    }
}
