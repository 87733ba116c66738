package com.syvetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.Test;

/** 代码拼出的每个翻译键都在 en_us.json 里；代码授予的进度存在且带 impossible 条件。 */
class ResourcesTest {
    /**
     * Matches quoted keys starting with syvetia. or key.; a key ending in a dot is treated as a
     * prefix below.
     */
    private static final Pattern LITERAL = Pattern.compile("\"((?:syvetia|key)\\.[a-z0-9_.]+)\"");
    /**
     * Captures the key prefix and both numbers of a TetoSpeech.pick call. [^;]*? keeps the match
     * inside one statement.
     */
    private static final Pattern TIERED_PICK = Pattern.compile(
            "TetoSpeech\\.pick\\([^;]*?\"(syvetia\\.[a-z0-9_.]+)\"\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\)");
    /**
     * Captures the second string argument of each fire call, used as the milestone tag.
     */
    private static final Pattern MILESTONE = Pattern.compile("fire\\([^;]*?\"mile\\.[a-z0-9_]+\"\\s*,\\s*\"([a-z0-9_]+)\"\\)");
    private static final Pattern PLAIN_PICK = Pattern.compile(
            "TetoTalk\\.pick\\([^;]*?\"(syvetia\\.[a-z0-9_.]+)\"\\s*,\\s*(\\d+)\\)");

    private static JsonObject resource(String path) throws IOException {
        try (InputStream in = SyveTia.class.getResourceAsStream(path)) {
            assertNotNull(in, path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    void everyTranslationKeyTheCodeBuildsHasALine() throws IOException {
        JsonObject lang = resource("/assets/syvetia/lang/en_us.json");
        Set<String> missing = new TreeSet<>();
        // A fixed seed makes the sampled keys the same on every run.
        RandomSource random = RandomSource.create(7L);
        List<Path> sources;
        // The path is relative, so the test must run from the project root.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java/com/syvetia"))) {
            sources = files.filter(p -> p.toString().endsWith(".java")).toList();
        }
        for (Path file : sources) {
            String text = Files.readString(file);
            Matcher m = LITERAL.matcher(text);
            while (m.find()) {
                String key = m.group(1);
                // ANGEL_TOPIC is only a "said already" marker and has no line of its own.
                if (key.equals(TetoSpeech.ANGEL_TOPIC)) continue;   // 只是"说过"标记，不是台词
                // A prefix key passes if any lang key starts with it; if not, it is reported with
                // a trailing *.
                if (key.endsWith(".")) {
                    if (lang.keySet().stream().noneMatch(k -> k.startsWith(key))) missing.add(key + "*");
                } else if (!lang.has(key) && !lang.has(key + ".1")) {
                    missing.add(key);
                }
            }
            Matcher tiered = TIERED_PICK.matcher(text);
            while (tiered.find()) {
                // Random picks are sampled: 60 draws for each of summons 1 to 3. A variant that is
                // never drawn goes unchecked.
                for (int summons = 1; summons <= 3; summons++) {
                    for (int i = 0; i < 60; i++) {
                        String key = TetoSpeech.pick(random, summons, tiered.group(1),
                                Integer.parseInt(tiered.group(2)), Integer.parseInt(tiered.group(3)));
                        if (!lang.has(key)) missing.add(key);
                    }
                }
            }
            Matcher plain = PLAIN_PICK.matcher(text);
            while (plain.find()) {
                for (int i = 0; i < 60; i++) {
                    String key = TetoTalk.pick(random, plain.group(1), Integer.parseInt(plain.group(2)));
                    if (!lang.has(key)) missing.add(key);
                }
            }
        }
        // The idle pool is built directly for summons 1 to 40 instead of being sampled.
        for (int summons = 1; summons <= 40; summons++) {
            for (String key : TetoSpeech.idlePool(summons, null, true)) {
                if (!lang.has(key)) missing.add(key);
            }
        }
        for (HatType type : HatType.values()) {
            for (int i = 1; i <= 3; i++) {
                String key = "syvetia.teto.wear." + type.name().toLowerCase(Locale.ROOT) + "." + i;
                if (!lang.has(key)) missing.add(key);
            }
        }
        for (String tag : List.of(TetoSpeech.CHAIN_END, TetoSpeech.CHAIN_DIED, TetoSpeech.FED, TetoSpeech.FED_BAD,
                TetoSpeech.SAT, TetoSpeech.DANCE, TetoSpeech.VANISH, TetoSpeech.HIT, TetoSpeech.BREAK_MODE)) {
            // Every memory tag needs both its .1 and .2 line.
            for (int i = 1; i <= 2; i++) {
                if (!lang.has("syvetia.teto.mem." + tag + "." + i)) missing.add("syvetia.teto.mem." + tag + "." + i);
            }
        }
        Matcher mile = MILESTONE.matcher(Files.readString(Path.of("src/main/java/com/syvetia/TetoMilestones.java")));
        while (mile.find()) {
            String tag = mile.group(1);
            for (int i = 1; i <= 2; i++) {
                if (!lang.has("syvetia.teto.mile." + tag + "." + i)) missing.add("syvetia.teto.mile." + tag + "." + i);
            }
        }
        // Comparing with an empty set reports every missing key in one failure.
        assertEquals(Set.of(), missing);
    }

    @Test
    void grantedAdvancementsExistWithTheImpossibleCriterion() throws IOException {
        for (String key : List.of(HatAchievements.TRINITY, HatAchievements.RHYTHM_MASTER)) {
            JsonObject advancement = resource("/data/syvetia/advancement/" + key + ".json");
            // The impossible criterion means these advancements can only be granted by code.
            assertTrue(advancement.getAsJsonObject("criteria").has("impossible"), key);
        }
        assertNotNull(SyveTia.class.getResource("/syvetia.mixins.json"));
    }
}
