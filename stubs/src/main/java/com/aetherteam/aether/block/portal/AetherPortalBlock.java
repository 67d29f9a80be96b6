// Stand-in do The Aether: o bloco do portal, que leva ao Aether e de lá de volta.
package com.aetherteam.aether.block.portal;

import com.aetherteam.aether.world.LevelUtil;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public class AetherPortalBlock extends class_2248 {
    public void handleTeleportation(class_1297 entity) {
        if (!(entity instanceof class_3222 player)) {
            return;
        }
        class_5321<class_1937> destination = LevelUtil.destinationDimension();
        if (player.method_37908().method_27983().equals(destination)) {
            destination = LevelUtil.returnDimension();
        }
        player.method_5731(player.method_5682().method_3847(destination));
    }
}
