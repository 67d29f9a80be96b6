// Stand-in do AdventureZ: a block entity do ovo do dragão, que invoca The Eye uma vez.
package net.adventurez.block.entity;

import net.adventurez.entity.TheEyeEntity;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class DragonEggEntity extends class_2586 {
    private boolean summoned;

    public DragonEggEntity(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    public void method_11014(class_2487 nbt) {
        summoned = nbt.method_10577("TheEyeSummoned");
    }

    public void method_11007(class_2487 nbt) {
        nbt.method_10556("TheEyeSummoned", summoned);
    }

    public void updateTheEyeSummoning() {
        if (!summoned) {
            summoned = method_10997().method_8649(new TheEyeEntity(method_10997()));
        }
    }
}
