// Stand-in do The Aether: LevelUtil, as dimensões de destino e de retorno do portal.
package com.aetherteam.aether.world;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public final class LevelUtil {
    private LevelUtil() {
    }

    public static class_5321<class_1937> destinationDimension() {
        return class_5321.method_29179(class_7924.field_41223, new class_2960("aether", "the_aether"));
    }

    public static class_5321<class_1937> returnDimension() {
        return class_1937.field_25179;
    }
}
