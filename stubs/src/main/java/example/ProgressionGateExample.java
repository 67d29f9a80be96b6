// Exemplo do hospedeiro: carrega o mod pelo entrypoint, cria o servidor com seus mundos e, com um jogador novo
// que tem as tags dadas na linha de comando, tenta uma vez cada ação bloqueada.
package example;

import com.aetherteam.aether.block.portal.AetherPortalBlock;
import com.aetherteam.aether.world.LevelUtil;

import earth.terrarium.adastra.common.entities.vehicles.Rocket;

import java.util.List;

import net.adventurez.block.entity.DragonEggEntity;
import net.adventurez.entity.TheEyeEntity;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1528;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import net.voidz.block.PortalBlock;

public final class ProgressionGateExample {
    private static final class_5321<class_1937> VOID = class_5321.method_29179(class_7924.field_41223, new class_2960("voidz", "void"));
    private static final class_5321<class_1937> MOON = class_5321.method_29179(class_7924.field_41223, new class_2960("ad_astra", "moon"));

    private static MinecraftServer server;
    private static List<String> tags;

    public static void main(String[] args) {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        server = new MinecraftServer(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181,
                LevelUtil.destinationDimension(), VOID, MOON);
        tags = List.of(args);
        System.out.println("Tags do jogador: " + tags);

        class_3222 player = player(class_1937.field_25179);
        report("Portal do Nether", player, player.method_5731(server.method_3847(class_1937.field_25180)));
        player = player(class_1937.field_25179);
        report("Portal do End", player, player.method_5731(server.method_3847(class_1937.field_25181)));
        player = player(class_1937.field_25179);
        new AetherPortalBlock().handleTeleportation(player);
        report("Portal do Aether", player, null);
        player = player(class_1937.field_25179);
        report("Portal do VoidZ", player, new PortalBlock().method_9534(null, player.method_37908(), new class_2338(0, 64, 0),
                player, class_1268.field_5808, new class_3965()));
        for (int tier = 1; tier <= 4; tier++) {
            player = player(class_1937.field_25179);
            Rocket rocket = new Rocket(player.method_37908(), tier);
            report("Embarcar no foguete tier " + tier, player, rocket.method_5688(player, class_1268.field_5808));
            player = player(class_1937.field_25179);
            rocket = new Rocket(player.method_37908(), tier);
            player.method_5804(rocket);
            rocket.initiateLaunchSequence();
            report("Lançar o foguete tier " + tier, player, rocket.launching ? "lançando" : "parado");
        }
    }

    private static class_3222 player(class_5321<class_1937> world) {
        class_3222 player = new class_3222(server.method_3847(world));
        player.method_5752().addAll(tags);
        return player;
    }

    private static void report(String action, class_3222 player, Object answer) {
        System.out.println(action + ": resposta " + (answer == player ? "o jogador" : answer) + ", jogador em " + player.method_37908().method_27983().method_29177());
        player.messages.forEach(line -> System.out.println("    chat: " + line));
    }
}
