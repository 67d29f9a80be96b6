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
        report("Portal do Aether", player, "(void)");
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

        player = player(class_1937.field_25181);
        class_1937 end = player.method_37908();
        class_2338 egg = new class_2338(0, 64, 0);
        buildEyeShrine(end, egg);
        place(player, class_2246.field_10081, egg);
        if (end.method_8321(egg) instanceof DragonEggEntity eggEntity) {
            eggEntity.updateTheEyeSummoning();
        }
        report("Completar o Eye Shrine no End", player, "ovo " + (end.method_8320(egg).method_27852(class_2246.field_10081) ? "ficou" : "desfeito")
                + ", ovos na mão " + player.method_5998(class_1268.field_5808).method_7947()
                + ", The Eye " + (end.entities.stream().anyMatch(TheEyeEntity.class::isInstance) ? "veio" : "não veio"));

        player = player(class_1937.field_25179);
        class_1528 wither = new class_1528(player.method_37908());
        float health = wither.method_6032();
        boolean hit = wither.method_5643(new class_1282(player), 10.0F);
        report("Bater no Wither", player, hit + ", vida " + health + " -> " + wither.method_6032());
        buildWither("Montar o Wither no Overworld", player(class_1937.field_25179));
        buildWither("Montar o Wither no Nether", player(class_1937.field_25180));
    }

    // O santuário menos o ovo: end rods nas diagonais, obsidiana chorona 3x3 e end stone 5x5 abaixo.
    public static void buildEyeShrine(class_1937 world, class_2338 egg) {
        for (int north = -2; north <= 2; north++) {
            for (int east = -2; east <= 2; east++) {
                class_2338 pos = egg.method_10076(north).method_10089(east);
                world.method_8652(pos.method_10087(2), class_2246.field_10471.method_9564(), 3);
                if (Math.abs(north) <= 1 && Math.abs(east) <= 1) {
                    world.method_8652(pos.method_10074(), class_2246.field_22423.method_9564(), 3);
                }
                if (Math.abs(north) == 1 && Math.abs(east) == 1) {
                    world.method_8652(pos, class_2246.field_10455.method_9564(), 3);
                }
            }
        }
    }

    // O T de areia das almas e duas caveiras; a terceira caveira, em top, completa o padrão.
    public static void buildWitherBase(class_1937 world, class_2338 top) {
        for (int east = -1; east <= 1; east++) {
            world.method_8652(top.method_10089(east).method_10074(), class_2246.field_10114.method_9564(), 3);
            if (east != 0) {
                world.method_8652(top.method_10089(east), class_2246.field_10177.method_9564(), 3);
            }
        }
        world.method_8652(top.method_10087(2), class_2246.field_10114.method_9564(), 3);
    }

    // Coloca o bloco a partir da mão principal, como o jogo faz.
    public static void place(class_3222 player, class_2248 block, class_2338 pos) {
        player.method_6122(class_1268.field_5808, new class_1799(block.method_8389(), 1));
        block.method_8389().method_7712(new class_1750(player, class_1268.field_5808, player.method_5998(class_1268.field_5808), pos));
    }

    private static void buildWither(String action, class_3222 player) {
        class_2338 top = new class_2338(0, 66, 0);
        buildWitherBase(player.method_37908(), top);
        place(player, class_2246.field_10177, top);
        report(action, player, "Wither " + (player.method_37908().entities.stream().anyMatch(class_1528.class::isInstance) ? "invocado" : "não invocado"));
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
