/*
 * Shared test setup. startWith runs the mod's main entrypoints twice around an edit of the JSON
 * config. Each Host instance owns one MinecraftServer with five worlds, from which world and
 * player hand out instances.
 */
package com.fenvitra.zhuntersprogressiongate;

import com.aetherteam.aether.world.LevelUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/** O papel do hospedeiro nos testes: a config, a partida do mod pelo entrypoint e um servidor com seus mundos. */
final class Host {
    /**
     * A relative path, so it resolves against the working directory of the test run. The mod reads
     * and writes the same file.
     */
    static final Path CONFIG = Path.of("config", "zhunters_progression_gate.json");
    static final class_5321<class_1937> AETHER = LevelUtil.destinationDimension();
    static final class_5321<class_1937> VOID = class_5321.method_29179(class_7924.field_41223, new class_2960("voidz", "void"));

    /**
     * Only these five keys exist on this server, and they are the destinations the tests use.
     */
    final MinecraftServer server = new MinecraftServer(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181, AETHER, VOID);

    static void start() {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    static void startWithDefaults() {
        startWith(config -> { });
    }

    static void startWith(Consumer<JsonObject> change) {
        try {
            // Deleting first makes the first start write the defaults. The edit is then applied to
            // those defaults, not to a file left by an earlier test.
            Files.deleteIfExists(CONFIG);
            start();
            JsonObject config = readConfig();
            change.accept(config);
            Files.writeString(CONFIG, new Gson().toJson(config));
            // The second start makes the mod load the edited file.
            start();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    static JsonObject readConfig() throws IOException {
        return new Gson().fromJson(Files.readString(CONFIG), JsonObject.class);
    }

    class_3218 world(class_5321<class_1937> key) {
        return server.method_3847(key);
    }

    class_3222 player(class_5321<class_1937> world, String... tags) {
        class_3222 player = new class_3222(world(world));
        // The tags are the stage names the gates look for, such as "nether_unlocked".
        player.method_5752().addAll(List.of(tags));
        return player;
    }
}
