/*
 * Loads, migrates and saves the JSON settings that gate dimensions, two named features and rocket
 * tiers behind progression stages. When the file is absent, load writes fresh defaults from
 * createDefaults. Otherwise it parses the file as a tree, rewrites legacy requiredTag gates into
 * stage gates, binds the tree with Gson and repairs null collections in normalize. After a
 * migration it also appends any default entries missing from the file and saves the result. Gate,
 * FeatureGate and RocketGate each pair a stage with the message and hint text for a blocked
 * player, plus an enabled switch.
 */
package com.fenvitra.zhuntersprogressiongate.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class ProgressionGateConfig {
    /**
     * Stamped into every loaded config: a file whose configVersion differs is rewritten with this
     * value, and a file lacking the key gets it during migration.
     */
    private static final int CURRENT_CONFIG_VERSION = 2;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Old requiredTag values map to stage names, and tags not listed are kept unchanged as the
     * stage. Several entries move one step along, for example zhunters_mars_unlocked becomes
     * story_space_moon, the same stage the default ad_astra:mars gate uses.
     */
    private static final Map<String, String> LEGACY_TAG_TO_STAGE = Map.ofEntries(
            Map.entry("zhunters_nether_unlocked", "nether_unlocked"),
            Map.entry("zhunters_aether_unlocked", "aether_unlocked"),
            Map.entry("zhunters_twilight_unlocked", "twilight_unlocked"),
            Map.entry("zhunters_deeperdarker_unlocked", "deeperdarker_unlocked"),
            Map.entry("zhunters_end_unlocked", "end_unlocked"),
            Map.entry("zhunters_moon_unlocked", "space_unlocked"),
            Map.entry("zhunters_mars_unlocked", "story_space_moon"),
            Map.entry("zhunters_venus_mercury_unlocked", "story_space_mars"),
            Map.entry("zhunters_glacio_unlocked", "story_space_venus"),
            Map.entry("zhunters_the_eye_unlocked", "endgame_gear_unlocked"),
            Map.entry("zhunters_void_unlocked", "story_endgame_the_eye")
    );
    /**
     * Resolved once at class initialization from Fabric's config directory; load and save both use
     * this single file.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("zhunters_progression_gate.json");

    public int configVersion = CURRENT_CONFIG_VERSION;
    /**
     * If the file has no gates key this list stays empty, because default dimension gates are
     * appended only by mergeMissingDefaults after a migration.
     */
    public List<Gate> gates = new ArrayList<>();
    public FeatureGates features = new FeatureGates();
    public List<RocketGate> rocketGates = new ArrayList<>();
    /**
     * Negative values read from the file are raised to 0 by normalize.
     */
    public long messageCooldownMs = 1500L;

    public static ProgressionGateConfig load() {
        // A missing file is written out at once, so the next start reads the same defaults back
        // from disk.
        if (!Files.exists(CONFIG_PATH)) {
            ProgressionGateConfig defaults = createDefaults();
            defaults.save();
            return defaults;
        }
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            // Parsed as a raw tree first so legacy keys can be rewritten before Gson maps fields;
            // a root that is not a JSON object makes getAsJsonObject throw IllegalStateException,
            // which the catch below wraps.
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            boolean migrated = migrateLegacyRequiredTags(root);
            ProgressionGateConfig config = GSON.fromJson(root, ProgressionGateConfig.class);
            // A null result is reported as a parse failure, so load never returns null.
            if (config == null) {
                throw new JsonParseException("Config vazia");
            }
            // Must run before the merge, because mergeMissingDefaults iterates gates and
            // rocketGates and reads features, any of which may be null when the file sets them to
            // null.
            config.normalize();
            if (migrated) {
                // Defaults are merged only after a migration. A file that only has an older
                // configVersion, such as 1 with no requiredTag entries, is restamped with version
                // 2 and saved without gaining default gates.
                config.mergeMissingDefaults(createDefaults());
            }
            if (migrated || config.configVersion != CURRENT_CONFIG_VERSION) {
                config.configVersion = CURRENT_CONFIG_VERSION;
                config.save();
            }
            return config;
        } catch (IOException | JsonParseException | IllegalStateException exception) {
            throw new IllegalStateException("Falha ao carregar " + CONFIG_PATH, exception);
        }
    }

    /**
     * Mutates the tree in place and reports whether anything changed. A gate object is rewritten
     * only when it lacks a stage key and has a primitive requiredTag: for instance requiredTag
     * zhunters_void_unlocked becomes stage story_endgame_the_eye and the requiredTag key is
     * removed. Non-object entries and gates that already have a stage are left alone.
     */
    private static boolean migrateLegacyRequiredTags(JsonObject root) {
        boolean changed = false;
        if (root.has("gates") && root.get("gates").isJsonArray()) {
            for (JsonElement element : root.getAsJsonArray("gates")) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject gate = element.getAsJsonObject();
                if (gate.has("stage") || !gate.has("requiredTag") || !gate.get("requiredTag").isJsonPrimitive()) {
                    continue;
                }
                String legacyTag = gate.get("requiredTag").getAsString();
                String stage = LEGACY_TAG_TO_STAGE.getOrDefault(legacyTag, legacyTag);
                gate.addProperty("stage", stage);
                gate.remove("requiredTag");
                changed = true;
            }
        }
        // A missing version key counts as a change on its own, so even a file with no legacy gates
        // goes through the default merge and is saved.
        if (!root.has("configVersion")) {
            root.addProperty("configVersion", CURRENT_CONFIG_VERSION);
            changed = true;
        }
        return changed;
    }

    /**
     * Gson keeps field initializers for absent keys but stores null for keys written as null; this
     * step restores empty lists and a fresh FeatureGates in that case.
     */
    private void normalize() {
        if (gates == null) {
            gates = new ArrayList<>();
        }
        if (features == null) {
            features = new FeatureGates();
        }
        if (rocketGates == null) {
            rocketGates = new ArrayList<>();
        }
        if (messageCooldownMs < 0L) {
            messageCooldownMs = 0L;
        }
    }

    /**
     * Adds a default only where the user's config has no counterpart and never overwrites an
     * existing entry, so a gate the user disabled or reworded stays as written.
     */
    private void mergeMissingDefaults(ProgressionGateConfig defaults) {
        for (Gate defaultGate : defaults.gates) {
            if (defaultGate == null || defaultGate.dimension == null) {
                continue;
            }
            boolean exists = false;
            for (Gate gate : gates) {
                // Matching ignores case and trims the user value, so a user dimension
                // Minecraft:The_Nether with surrounding spaces matches the default
                // minecraft:the_nether and prevents a duplicate.
                if (gate != null && gate.dimension != null && defaultGate.dimension.equalsIgnoreCase(gate.dimension.trim())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                gates.add(defaultGate);
            }
        }
        // Each feature gate is filled only when its entry is null; an entry present in the file,
        // even a disabled one, is kept.
        if (features.eyeShrine == null) {
            features.eyeShrine = defaults.features.eyeShrine;
        }
        if (features.wither == null) {
            features.wither = defaults.features.wither;
        }
        for (RocketGate defaultGate : defaults.rocketGates) {
            boolean exists = false;
            for (RocketGate gate : rocketGates) {
                // Rocket gates match on tier alone: with defaults for tiers 1 to 4, a file listing
                // only tier 2 gets tiers 1, 3 and 4 appended after it.
                if (gate != null && gate.tier == defaultGate.tier) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                rocketGates.add(defaultGate);
            }
        }
    }

    /**
     * Overwrites the whole file with the current field values as pretty-printed JSON, creating the
     * config directory first if needed.
     */
    public void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Falha ao salvar " + CONFIG_PATH, exception);
        }
    }

    /**
     * Builds the shipped configuration: eleven dimension gates, the two feature gates and rocket
     * tiers 1 to 4. The stages chain the space route, so ad_astra:mars and rocket tier 2 both need
     * story_space_moon, and Venus and Mercury share story_space_mars.
     */
    private static ProgressionGateConfig createDefaults() {
        ProgressionGateConfig config = new ProgressionGateConfig();
        config.gates.add(new Gate(
                "minecraft:the_nether",
                "nether_unlocked",
                "O Nether ainda está selado para você.",
                "Complete a progressão de Mine Cells para desbloquear esta dimensão."
        ));
        config.gates.add(new Gate(
                "aether:the_aether",
                "aether_unlocked",
                "O Aether ainda está selado para você.",
                "Complete a progressão necessária para desbloquear esta dimensão."
        ));
        config.gates.add(new Gate(
                "twilightforest:twilight_forest",
                "twilight_unlocked",
                "A Floresta do Crepúsculo ainda está selada para você.",
                "Complete a progressão necessária para desbloquear esta dimensão."
        ));
        config.gates.add(new Gate(
                "deeperdarker:otherside",
                "deeperdarker_unlocked",
                "O Otherside ainda está selado para você.",
                "Complete a progressão necessária para desbloquear esta dimensão."
        ));
        config.gates.add(new Gate(
                "minecraft:the_end",
                "end_unlocked",
                "O End ainda está selado para você.",
                "Complete a progressão necessária para desbloquear esta dimensão."
        ));
        config.gates.add(new Gate(
                "ad_astra:moon",
                "space_unlocked",
                "A Lua ainda está bloqueada para você.",
                "Conclua a progressão espacial necessária para desbloquear esta dimensão."
        ));
        config.gates.add(new Gate(
                "ad_astra:mars",
                "story_space_moon",
                "Marte ainda está bloqueado para você.",
                "Pouse primeiro na Lua e avance na história espacial."
        ));
        config.gates.add(new Gate(
                "ad_astra:venus",
                "story_space_mars",
                "Vênus ainda está bloqueado para você.",
                "Pouse primeiro em Marte e avance na história espacial."
        ));
        config.gates.add(new Gate(
                "ad_astra:mercury",
                "story_space_mars",
                "Mercúrio ainda está bloqueado para você.",
                "Pouse primeiro em Marte e avance na história espacial."
        ));
        config.gates.add(new Gate(
                "ad_astra:glacio",
                "story_space_venus",
                "Glacio ainda está bloqueado para você.",
                "Avance na história espacial após concluir a etapa de Vênus."
        ));
        config.gates.add(new Gate(
                "voidz:void",
                "story_endgame_the_eye",
                "O Vazio ainda está selado para você.",
                "Complete a história do Eye Shrine para desbloquear esta dimensão."
        ));

        // Set explicitly to the same values the FeatureGates field initializers already hold.
        config.features.eyeShrine = new FeatureGate(
                "endgame_gear_unlocked",
                "O Eye Shrine ainda não responde a você.",
                "Complete o Arsenal do Endgame primeiro."
        );
        config.features.wither = new FeatureGate(
                "nether_unlocked",
                "O Wither ainda não faz parte da sua jornada.",
                "Complete a progressão de Mine Cells e desbloqueie o Nether primeiro."
        );

        config.rocketGates.add(new RocketGate(
                1,
                "space_unlocked",
                "O foguete Tier 1 ainda não foi desbloqueado para você.",
                "Conclua a progressão do End e desbloqueie o Programa Espacial."
        ));
        config.rocketGates.add(new RocketGate(
                2,
                "story_space_moon",
                "O foguete Tier 2 ainda não foi desbloqueado para você.",
                "Pouse primeiro na Lua."
        ));
        config.rocketGates.add(new RocketGate(
                3,
                "story_space_mars",
                "O foguete Tier 3 ainda não foi desbloqueado para você.",
                "Pouse primeiro em Marte."
        ));
        config.rocketGates.add(new RocketGate(
                4,
                "story_space_venus",
                "O foguete Tier 4 ainda não foi desbloqueado para você.",
                "Pouse primeiro em Vênus."
        ));
        return config;
    }

    /**
     * The no-argument constructor lets Gson build instances, so enabled defaults to true when the
     * key is absent.
     */
    public static final class Gate {
        public String dimension;
        public String stage;
        public String message;
        public String hint;
        public boolean enabled = true;

        public Gate() {
        }

        public Gate(String dimension, String stage, String message, String hint) {
            this.dimension = dimension;
            this.stage = stage;
            this.message = message;
            this.hint = hint;
            this.enabled = true;
        }
    }

    /**
     * Its initializers supply both feature gates when the features object exists but omits a key.
     */
    public static final class FeatureGates {
        public FeatureGate eyeShrine = new FeatureGate(
                "endgame_gear_unlocked",
                "O Eye Shrine ainda não responde a você.",
                "Complete o Arsenal do Endgame primeiro."
        );
        public FeatureGate wither = new FeatureGate(
                "nether_unlocked",
                "O Wither ainda não faz parte da sua jornada.",
                "Complete a progressão de Mine Cells e desbloqueie o Nether primeiro."
        );
    }

    public static final class FeatureGate {
        public String stage;
        public String message;
        public String hint;
        public boolean enabled = true;

        public FeatureGate() {
        }

        public FeatureGate(String stage, String message, String hint) {
            this.stage = stage;
            this.message = message;
            this.hint = hint;
            this.enabled = true;
        }
    }

    /**
     * mergeMissingDefaults treats two entries with the same tier as the same gate.
     */
    public static final class RocketGate {
        public int tier;
        public String stage;
        public String message;
        public String hint;
        public boolean enabled = true;

        public RocketGate() {
        }

        public RocketGate(int tier, String stage, String message, String hint) {
            this.tier = tier;
            this.stage = stage;
            this.message = message;
            this.hint = hint;
            this.enabled = true;
        }
    }
}
