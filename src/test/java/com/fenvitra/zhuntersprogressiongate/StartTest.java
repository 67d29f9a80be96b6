/*
 * Checks how the mod's start treats its config file. A missing file makes it write defaults:
 * configVersion 2, 11 gates, 4 rocket gates and feature stages. A file in the old form is
 * migrated, filled up to those defaults and saved. A file whose root is not a JSON object stops
 * the start with an IllegalStateException. These tests call Host.start directly, so each one sets
 * the file up first.
 */
package com.fenvitra.zhuntersprogressiongate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void firstStartWritesTheDefaults() throws Exception {
        Files.deleteIfExists(Host.CONFIG);
        Host.start();

        JsonObject config = Host.readConfig();
        // These counts are the default sizes that the other tests' index-based edits rely on.
        assertEquals(2, config.get("configVersion").getAsInt());
        assertEquals(11, config.getAsJsonArray("gates").size());
        assertEquals(4, config.getAsJsonArray("rocketGates").size());
        JsonObject features = config.getAsJsonObject("features");
        assertEquals("endgame_gear_unlocked", features.getAsJsonObject("eyeShrine").get("stage").getAsString());
        assertEquals("nether_unlocked", features.getAsJsonObject("wither").get("stage").getAsString());
    }

    @Test
    void legacyFileIsMigratedAndSaved() throws Exception {
        // The config folder may not exist yet if this test runs first.
        Files.createDirectories(Host.CONFIG.getParent());
        // The old form has no configVersion and uses requiredTag. The migration turns
        // "zhunters_nether_unlocked" into stage "nether_unlocked", and the single gate grows to
        // the full 11.
        Files.writeString(Host.CONFIG, "{\"gates\": [{\"dimension\": \"minecraft:the_nether\", \"requiredTag\": \"zhunters_nether_unlocked\"}]}");
        Host.start();

        JsonObject config = Host.readConfig();
        JsonObject nether = config.getAsJsonArray("gates").get(0).getAsJsonObject();
        assertEquals("nether_unlocked", nether.get("stage").getAsString());
        assertFalse(nether.has("requiredTag"));
        assertEquals(2, config.get("configVersion").getAsInt());
        assertEquals(11, config.getAsJsonArray("gates").size());
        assertEquals(4, config.getAsJsonArray("rocketGates").size());
    }

    @Test
    void brokenFileFailsTheStart() throws Exception {
        Files.createDirectories(Host.CONFIG.getParent());
        // "[]" is valid JSON but not an object, which is enough to fail the start. The message is
        // expected to begin with "Falha ao carregar".
        Files.writeString(Host.CONFIG, "[]");

        IllegalStateException failure = assertThrows(IllegalStateException.class, Host::start);
        assertTrue(failure.getMessage().startsWith("Falha ao carregar"));
    }
}
