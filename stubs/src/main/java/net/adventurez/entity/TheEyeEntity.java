// Stand-in do AdventureZ: The Eye, o chefe que o Eye Shrine invoca.
package net.adventurez.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

public class TheEyeEntity extends class_1297 {
    public TheEyeEntity(class_1937 world) {
        super(world);
    }
}
