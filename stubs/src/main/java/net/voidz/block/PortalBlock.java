// Stand-in do VoidZ: o bloco do portal, que leva ao Vazio e de lá ao Overworld.
package net.voidz.block;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class PortalBlock extends class_2248 {
    private static final class_5321<class_1937> VOID = class_5321.method_29179(class_7924.field_41223, new class_2960("voidz", "void"));

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (player instanceof class_3222 serverPlayer) {
            class_5321<class_1937> destination = world.method_27983().equals(VOID) ? class_1937.field_25179 : VOID;
            serverPlayer.method_5731(serverPlayer.method_5682().method_3847(destination));
        }
        return class_1269.field_5812;
    }
}
