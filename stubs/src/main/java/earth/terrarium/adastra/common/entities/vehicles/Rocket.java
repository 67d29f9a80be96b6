// Stand-in do Ad Astra: o foguete, entidade com tier, embarque e sequência de lançamento.
package earth.terrarium.adastra.common.entities.vehicles;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;

public class Rocket extends class_1297 {
    public boolean launching;
    private final int tier;

    public Rocket(class_1937 world, int tier) {
        super(world);
        this.tier = tier;
    }

    public int tier() {
        return tier;
    }

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (!player.method_21823()) {
            player.method_5804(this);
        }
        return class_1269.field_5812;
    }

    public void initiateLaunchSequence() {
        launching = true;
    }
}
