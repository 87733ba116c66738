/*
 * Holds two kinds of state: global settings read from a JSON config file, and a per-world store of
 * per-player Teto records plus TetoMood data. Settings load lazily on the first getter call or
 * explicitly through load, are parsed into locals with per-field fallbacks, and are then published
 * to volatile fields. The store is replaced by loadStore at server start, marked dirty by each
 * mutating method, written by saveStore from the post-tick handler, and cleared by closeStore at
 * shutdown. Store methods are synchronized on the class, and the tick handler reads the dirty flag
 * under the same lock.
 */
package com.syvetia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.syvetia.guard.HatGuard;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * 模组的全局设置 + 每位玩家的 Teto 记忆。
 *
 * <ul>
 *   <li><b>设置</b>：{@code config/syvetia-common.json}（不存在时按默认值写出）。
 *       {@code forceBreak}（破防）与 {@code tamperScan} 两个开关默认都关；
 *       {@code tetoVanishChance}；每种娃帽的 {@code flashTicks} / {@code chargeTicks} /
 *       {@code damagePerTick} / {@code healthDamageRatio}。每次读到 forceBreak 都同步给
 *       {@link HatGuard#syncSwitch()}，玩家登录时经 HatNetwork 推给客户端。</li>
 *   <li><b>Teto 记忆</b>（按世界）：召唤次数、见过、挨打时间、记忆标签、吃过的东西、
 *       只说一次的台词、喂食次数、打完过脑蚀轮、调试自动打拍。连同 {@link TetoMood} 的心情
 *       一起存到世界目录下 {@code data/syvetia-teto.json}：开服时读，改动后的那个服务端 tick
 *       末尾、每 6000 tick 以及关服时写。跨存档的记忆在 TetoRecall 那边。</li>
 * </ul>
 */
@EventBusSubscriber(modid = "syvetia")
public final class HatSettings {
    /**
     * Pretty printing writes both JSON files indented, one key per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "syvetia-common.json";
    private static final String STORE_FILE = "syvetia-teto.json";

    /** Teto 每次闲聊节拍（600 tick）自己离开的默认几率。 */
    public static final double DEFAULT_VANISH_CHANCE = 0.05;
    /** 主人打她之后多少 tick 内算"刚挨打"（同 Teto 的 TETO_HIT_TALK_TICKS）。 */
    static final int TETO_HIT_FRESH_TICKS = 200;
    /** 定期落盘的间隔（同原版自动保存）。 */
    private static final int AUTOSAVE_TICKS = 6000;

    /** 一种娃帽的数值。 */
    record Tuning(int flashTicks, int chargeTicks, float damagePerTick, float healthDamageRatio) {
    }

    /**
     * 默认数值：白帽一次闪 100 tick，TangJiaqiWhite 把 LANE_DAMAGE=475 平摊下去每 tick 4.75；
     * 黑帽每 tick 8 点（唐嘉琪两条光各一半）外加目标当前血量的 1%。
     */
    private static Tuning defaultTuning(HatType type) {
        // The switch has no default branch, so adding a HatType constant stops compilation here
        // until that constant gets a Tuning.
        return switch (type) {
            case WHITE -> new Tuning(100, 200, TangJiaqiWhite.LANE_DAMAGE / 100.0F, 0.0F);
            case BLACK -> new Tuning(100, 200, 8.0F, 0.01F);
            case ALL -> new Tuning(100, 200, 10.0F, 0.01F);
            case BRAIN -> new Tuning(100, 200, 6.0F, 0.005F);
        };
    }

    // ---- 设置（读写线程不同：开关会被 mixin 和后台扫描读到） ----
    private static volatile boolean loaded;
    private static volatile boolean forceBreak;
    private static volatile boolean tamperScan;
    private static volatile double vanishChance = DEFAULT_VANISH_CHANCE;
    /**
     * tuning is replaced as a whole map and never changed in place once published, so a reader
     * sees either the old complete map or the new one.
     */
    private static volatile Map<HatType, Tuning> tuning = defaults();

    // ---- Teto 记忆 ----

    /** 一位玩家的 Teto 记忆（Gson 直接序列化）。 */
    static final class TetoData {
        int summons;
        /**
         * Long.MIN_VALUE means never; addTetoSummon compares this against the current game time.
         */
        long lastSummonAt = Long.MIN_VALUE;
        boolean met;
        /**
         * tetoHitFresh treats Long.MIN_VALUE as no hit at all, so a record without a hit is never
         * fresh.
         */
        long hitAt = Long.MIN_VALUE;
        /**
         * Insertion-ordered sets keep memories in the order they were first added, and adding an
         * existing tag changes nothing.
         */
        LinkedHashSet<String> memories = new LinkedHashSet<>();
        /**
         * Empty string and not null, so the food getters never return null.
         */
        String lastFood = "";
        String lastBadFood = "";
        int feeds;
        LinkedHashSet<String> spoken = new LinkedHashSet<>();
        boolean brainrotPlayed;
        boolean autoTap;

        /** 读档后补齐缺失字段。 */
        TetoData fix() {
            // A field can come back null from the file, for example when it is written as null, so
            // each collection and string is reset here before use.
            if (memories == null) memories = new LinkedHashSet<>();
            if (spoken == null) spoken = new LinkedHashSet<>();
            if (lastFood == null) lastFood = "";
            if (lastBadFood == null) lastBadFood = "";
            return this;
        }
    }

    private static final class StoreFile {
        /**
         * Keys are UUID strings; loadStore skips any key that does not parse.
         */
        Map<String, TetoData> players = new LinkedHashMap<>();
        /**
         * The mood maps are handed as-is to TetoMood.restore on load and filled from its snapshots
         * on save.
         */
        Map<String, Integer> mood = new LinkedHashMap<>();
        Map<String, Long> moodTimes = new LinkedHashMap<>();
    }

    /**
     * Insertion order keeps players in a stable order in the saved file.
     */
    private static final Map<UUID, TetoData> STORE = new LinkedHashMap<>();
    /** 当前世界的服务端；没有时为 null，记忆只留在内存。 */
    private static @Nullable MinecraftServer server;
    /**
     * Set by every mutating store method; the post-tick handler saves when it is true, and
     * saveStore clears it only after a successful write, so a failed write is retried on the next
     * tick.
     */
    private static boolean dirty;

    private HatSettings() {
    }

    // =====================================================================
    // 设置
    // =====================================================================

    /** 破防开关。 */
    public static boolean forceBreak() {
        // ensureLoaded runs first, so the first call on any thread reads the config file.
        ensureLoaded();
        return forceBreak;
    }

    /** 后台 jar 扫描的第二道开关。 */
    static boolean tamperScan() {
        ensureLoaded();
        return tamperScan;
    }

    /** 跟随中的 Teto 每个闲聊节拍自己离开的几率（0..1）。 */
    static double tetoVanishChance() {
        ensureLoaded();
        return vanishChance;
    }

    static int flashTicks(HatType type) {
        return tuningOf(type).flashTicks();
    }

    static int chargeTicks(HatType type) {
        return tuningOf(type).chargeTicks();
    }

    static float damagePerTick(HatType type) {
        return tuningOf(type).damagePerTick();
    }

    static float healthDamageRatio(HatType type) {
        return tuningOf(type).healthDamageRatio();
    }

    /** 娃帽光束 / 瞬移扫击的伤害来源：原版的生物（玩家）攻击，记在 {@code attacker} 名下。 */
    static DamageSource damageSource(ServerLevel level, @Nullable Entity attacker, HatType type) {
        // Player is tested before LivingEntity because a Player is also a LivingEntity and would
        // otherwise be booked as a mob attack; anything else, including null, gets the generic
        // source.
        if (attacker instanceof Player player) return level.damageSources().playerAttack(player);
        if (attacker instanceof LivingEntity living) return level.damageSources().mobAttack(living);
        return level.damageSources().generic();
    }

    /** {@link #tuning} 总是每种娃帽都有一项。 */
    private static Tuning tuningOf(HatType type) {
        ensureLoaded();
        // Never null for any HatType, because both defaults and load fill an entry for every
        // constant.
        return tuning.get(type);
    }

    private static Map<HatType, Tuning> defaults() {
        Map<HatType, Tuning> map = new EnumMap<>(HatType.class);
        for (HatType type : HatType.values()) map.put(type, defaultTuning(type));
        return map;
    }

    private static void ensureLoaded() {
        // This check is not locked, but load is synchronized, so two threads racing here only read
        // the file twice.
        if (!loaded) load();
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    /**
     * 重新读 {@code config/syvetia-common.json}（不存在时写出默认值），然后同步 HatGuard。
     * 读到破防刚被打开时，在线玩家的 Teto 记下 break_mode，并按开关请求后台扫描；开关变了就推给客户端。
     */
    public static synchronized void load() {
        // wasLoaded tells the first load apart from a reload, and only a reload can trigger
        // onForceBreakChanged. loaded is set before reading, so a getter called during a failed
        // read does not start another load.
        boolean wasLoaded = loaded;
        boolean oldBreak = forceBreak;
        loaded = true;
        // Every value starts at its default and is overridden only by a key of the right JSON
        // type, so a partly broken file still gives a full set of settings.
        boolean fb = false;
        boolean ts = false;
        double chance = DEFAULT_VANISH_CHANCE;
        Map<HatType, Tuning> tun = defaults();
        Path path = file();
        if (!Files.isRegularFile(path)) {
            // A missing file is written out with the defaults, and this load keeps them.
            writeDefaults(path);
        } else {
            try {
                // Text that is not a JSON object throws, and the catch below keeps every default;
                // an empty file or a null document gives null and also keeps the defaults.
                JsonObject object = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), JsonObject.class);
                if (object != null) {
                    fb = bool(object, "forceBreak", false);
                    ts = bool(object, "tamperScan", false);
                    // Example: tetoVanishChance 1.5 becomes 1.0, -0.2 becomes 0.0, and a string
                    // value falls back to 0.05.
                    chance = clamp(number(object, "tetoVanishChance", DEFAULT_VANISH_CHANCE), 0.0, 1.0);
                    JsonObject hats = object.has("hats") && object.get("hats").isJsonObject()
                            ? object.getAsJsonObject("hats") : new JsonObject();
                    for (HatType type : HatType.values()) {
                        Tuning d = defaultTuning(type);
                        JsonObject h = hats.has(type.name()) && hats.get(type.name()).isJsonObject()
                                ? hats.getAsJsonObject(type.name()) : new JsonObject();
                        // Per-hat bounds: flashTicks and chargeTicks are at least 1 and cut to
                        // whole ticks (0.5 gives 1, 250.9 gives 250), damagePerTick is at least 0,
                        // and healthDamageRatio stays within 0..1; any missing key takes that
                        // hat's default.
                        tun.put(type, new Tuning(
                                (int) Math.max(1, number(h, "flashTicks", d.flashTicks())),
                                (int) Math.max(1, number(h, "chargeTicks", d.chargeTicks())),
                                (float) Math.max(0.0, number(h, "damagePerTick", d.damagePerTick())),
                                (float) clamp(number(h, "healthDamageRatio", d.healthDamageRatio()), 0.0, 1.0)));
                    }
                }
            } catch (Exception e) {
                SyveTia.LOGGER.warn("[SyveTia] 读取 config/{} 失败，按默认设置运行：{}", FILE_NAME, e.toString());
            }
        }
        // Values are published only after parsing ends, so readers never see a half-filled hats
        // map.
        forceBreak = fb;
        tamperScan = ts;
        vanishChance = chance;
        tuning = tun;
        HatGuard.syncSwitch();
        // Needs both an earlier load and a changed value: a first load that finds forceBreak on
        // sends nothing here, and players learn of it through onLogin.
        if (wasLoaded && fb != oldBreak) onForceBreakChanged(fb);
    }

    /** 运行中破防开关变了：记忆、扫描、推给客户端。 */
    private static void onForceBreakChanged(boolean on) {
        // Reads server into a local once; when no server is running, nothing is remembered or
        // sent.
        MinecraftServer current = server;
        if (current == null) return;
        for (ServerPlayer player : current.getPlayerList().getPlayers()) {
            // rememberTeto locks the class, and this runs inside the synchronized load; because
            // Java locks are reentrant, the call does not block.
            if (on) rememberTeto(player.getUUID(), TetoSpeech.BREAK_MODE);
            HatNetwork.sendSettings(player);
        }
        if (on) ModTamperScan.requestScanIfEnabled();
    }

    /**
     * Writes the same defaults the parser falls back to, so a freshly written file and a missing
     * one give the same settings.
     */
    private static void writeDefaults(Path path) {
        JsonObject object = new JsonObject();
        object.addProperty("forceBreak", false);
        object.addProperty("tamperScan", false);
        object.addProperty("tetoVanishChance", DEFAULT_VANISH_CHANCE);
        JsonObject hats = new JsonObject();
        for (HatType type : HatType.values()) {
            Tuning d = defaultTuning(type);
            JsonObject h = new JsonObject();
            h.addProperty("flashTicks", d.flashTicks());
            h.addProperty("chargeTicks", d.chargeTicks());
            h.addProperty("damagePerTick", d.damagePerTick());
            h.addProperty("healthDamageRatio", d.healthDamageRatio());
            hats.add(type.name(), h);
        }
        object.add("hats", hats);
        try {
            // Creates the config directory when it is missing; a failed write is only logged, and
            // since the file still does not exist, the next load tries to write it again.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(object), StandardCharsets.UTF_8);
        } catch (Exception e) {
            SyveTia.LOGGER.warn("[SyveTia] 写入 config/{} 失败：{}", FILE_NAME, e.toString());
        }
    }

    private static boolean bool(JsonObject object, String key, boolean fallback) {
        JsonElement e = object.get(key);
        // Only a real JSON boolean counts: the string "true" or the number 1 falls back.
        if (e instanceof JsonPrimitive p && p.isBoolean()) return p.getAsBoolean();
        return fallback;
    }

    private static double number(JsonObject object, String key, double fallback) {
        JsonElement e = object.get(key);
        if (e instanceof JsonPrimitive p && p.isNumber()) {
            double v = p.getAsDouble();
            // NaN and infinity fall back to the default, because Math.max and clamp would pass NaN
            // straight through.
            return Double.isFinite(v) ? v : fallback;
        }
        return fallback;
    }

    private static double clamp(double v, double min, double max) {
        // Example: clamp(1.5, 0, 1) = max(0, min(1, 1.5)) = 1.
        return Math.max(min, Math.min(max, v));
    }

    // =====================================================================
    // 每位玩家的 Teto 记忆
    // =====================================================================

    private static TetoData data(UUID player) {
        // Creates a record on first write. Readers use peek instead, so lookups never add empty
        // entries to the saved file.
        return STORE.computeIfAbsent(player, k -> new TetoData());
    }

    private static @Nullable TetoData peek(UUID player) {
        // A null player gives null without touching the map.
        return player == null ? null : STORE.get(player);
    }

    private static void changed() {
        // Only flags the store; the write itself happens at the end of the current server tick in
        // onServerTick.
        dirty = true;
    }

    /** 召唤（第一次认主）次数。 */
    static synchronized int tetoSummons(UUID player) {
        TetoData d = peek(player);
        return d == null ? 0 : d.summons;
    }

    /** 召唤次数 +1 并返回新值；同一 tick 里多只 Teto 认主只算一次。 */
    static synchronized int addTetoSummon(UUID player, long gameTime) {
        if (player == null) return 0;
        TetoData d = data(player);
        // Example: two Tetos bound at game time 500. The first call sets lastSummonAt to 500 and
        // summons to 1; the second sees 500 and returns 1 unchanged. The summons > 0 test means a
        // stored time that matches gameTime cannot block the very first count.
        if (d.lastSummonAt == gameTime && d.summons > 0) return d.summons;
        d.lastSummonAt = gameTime;
        d.summons++;
        changed();
        return d.summons;
    }

    static synchronized void markTetoMet(UUID player) {
        if (player == null) return;
        TetoData d = data(player);
        if (d.met) return;
        d.met = true;
        changed();
    }

    /** 主人打了她：记下时间，并留下 "hit" 记忆。 */
    static synchronized void markTetoHit(UUID player, long gameTime) {
        if (player == null) return;
        // hitAt is overwritten on every hit, so freshness counts from the latest one, while
        // rememberTeto adds the hit tag only once.
        data(player).hitAt = gameTime;
        rememberTeto(player, TetoSpeech.HIT);
        changed();
    }

    /** 主人是不是刚打过她（{@link #TETO_HIT_FRESH_TICKS} tick 内）。 */
    static synchronized boolean tetoHitFresh(UUID player, long now) {
        TetoData d = peek(player);
        if (d == null || d.hitAt == Long.MIN_VALUE) return false;
        // Example: hit at 1000; at 1150 the age is 150 ≤ 200, so fresh; at 1201 it is stale; a now
        // earlier than hitAt gives a negative age, which is not fresh.
        long age = now - d.hitAt;
        return age >= 0 && age <= TETO_HIT_FRESH_TICKS;
    }

    static synchronized void rememberTeto(UUID player, String memory) {
        if (player == null || memory == null || memory.isEmpty()) return;
        // The store is marked changed only when the set actually grew, so repeating a memory
        // queues no save.
        if (data(player).memories.add(memory)) changed();
    }

    /** 记忆标签（按先后顺序）；返回快照，遍历时可放心写入。 */
    static synchronized Iterable<String> tetoMemories(UUID player) {
        TetoData d = peek(player);
        return d == null ? Collections.emptyList() : List.copyOf(d.memories);
    }

    static synchronized void rememberTetoFood(UUID player, String name) {
        if (player == null) return;
        // A null name is stored as empty to keep the never-null rule; the store is marked dirty
        // even when the name is unchanged.
        data(player).lastFood = name == null ? "" : name;
        changed();
    }

    /** 上次喂的正常食物名，没有时是 ""（不会是 null）。 */
    static synchronized String tetoLastFood(UUID player) {
        TetoData d = peek(player);
        return d == null ? "" : d.lastFood;
    }

    static synchronized void rememberTetoBadFood(UUID player, String name) {
        if (player == null) return;
        data(player).lastBadFood = name == null ? "" : name;
        changed();
    }

    static synchronized String tetoLastBadFood(UUID player) {
        TetoData d = peek(player);
        return d == null ? "" : d.lastBadFood;
    }

    /** 喂食次数 +1 并返回新值。 */
    static synchronized int addTetoFeed(UUID player) {
        if (player == null) return 0;
        // Creates the record when missing, so the first feed returns 1.
        TetoData d = data(player);
        d.feeds++;
        changed();
        return d.feeds;
    }

    static synchronized boolean tetoSpoken(UUID player, String key) {
        TetoData d = peek(player);
        // A null key gives false without touching the set.
        return d != null && key != null && d.spoken.contains(key);
    }

    static synchronized void markTetoSpoken(UUID player, String key) {
        if (player == null || key == null) return;
        if (data(player).spoken.add(key)) changed();
    }

    static synchronized void markBrainrotPlayed(UUID player) {
        if (player == null) return;
        TetoData d = data(player);
        // Returns early when already set, so no save is queued.
        if (d.brainrotPlayed) return;
        d.brainrotPlayed = true;
        changed();
    }

    static synchronized boolean brainrotPlayed(UUID player) {
        TetoData d = peek(player);
        return d != null && d.brainrotPlayed;
    }

    static synchronized void setDebugAutoTap(UUID player, boolean on) {
        if (player == null) return;
        TetoData d = data(player);
        // Same early return: only a real change marks the store dirty.
        if (d.autoTap == on) return;
        d.autoTap = on;
        changed();
    }

    static synchronized boolean debugAutoTap(UUID player) {
        TetoData d = peek(player);
        return d != null && d.autoTap;
    }

    // ---- 落盘 ----

    /** 世界目录下的记忆文件。 */
    private static Path storeFile(MinecraftServer server) {
        // Resolves to data/syvetia-teto.json inside the world's root folder.
        return server.getWorldPath(LevelResource.ROOT).resolve("data").resolve(STORE_FILE);
    }

    /** 换到这个服务端的世界：读它的 Teto 记忆和心情（没有文件就从空白开始）。 */
    static synchronized void loadStore(MinecraftServer current) {
        // The store is cleared before reading, so a missing or unreadable file leaves it empty and
        // not holding the previous world's data.
        STORE.clear();
        dirty = false;
        server = current;
        Path storePath = storeFile(current);
        Map<String, Integer> mood = null;
        Map<String, Long> moodTimes = null;
        if (Files.isRegularFile(storePath)) {
            try {
                StoreFile save = GSON.fromJson(Files.readString(storePath, StandardCharsets.UTF_8), StoreFile.class);
                if (save != null) {
                    if (save.players != null) {
                        for (var e : save.players.entrySet()) {
                            try {
                                // A null entry becomes a fresh record; any other entry goes
                                // through fix to replace null fields.
                                TetoData d = e.getValue() == null ? new TetoData() : e.getValue().fix();
                                STORE.put(UUID.fromString(e.getKey()), d);
                            } catch (IllegalArgumentException ignored) {
                                // 键不是 UUID：跳过
                            }
                        }
                    }
                    mood = save.mood;
                    moodTimes = save.moodTimes;
                }
            } catch (Exception e) {
                SyveTia.LOGGER.warn("[SyveTia] 读取 {} 失败，Teto 记忆当作空白：{}", storePath, e.toString());
            }
        }
        // Called even when the file is missing or unreadable, with null maps, so mood is reset for
        // this world too.
        TetoMood.restore(mood, moodTimes);
    }

    /** 把 Teto 记忆和心情写到当前世界；没有世界时什么也不做。 */
    static synchronized void saveStore() {
        // With no server (before start or after close) nothing is written, and dirty is left as it
        // is.
        if (server == null) return;
        Path storePath = storeFile(server);
        StoreFile save = new StoreFile();
        for (var e : STORE.entrySet()) save.players.put(e.getKey().toString(), e.getValue());
        save.mood = TetoMood.snapshot();
        save.moodTimes = TetoMood.snapshotTimes();
        try {
            Files.createDirectories(storePath.getParent());
            // Writes to a sibling .tmp file and then moves it over the real one, so a failure
            // during the write leaves the previous file in place.
            Path tmp = storePath.resolveSibling(STORE_FILE + ".tmp");
            Files.writeString(tmp, GSON.toJson(save), StandardCharsets.UTF_8);
            Files.move(tmp, storePath, StandardCopyOption.REPLACE_EXISTING);
            // Cleared only after the move succeeds; on an exception it stays set, and the next
            // post tick tries again.
            dirty = false;
        } catch (Exception e) {
            SyveTia.LOGGER.warn("[SyveTia] 写入 {} 失败：{}", storePath, e.toString());
        }
    }

    /** 关服：写盘，然后清空内存里的记忆和心情（下一个世界从它自己的文件读）。 */
    static synchronized void closeStore() {
        // Saves while server is still set, because saveStore needs it; clearing first would drop
        // unsaved changes.
        saveStore();
        STORE.clear();
        dirty = false;
        server = null;
        // Null maps reset TetoMood so the next world starts from its own file.
        TetoMood.restore(null, null);
    }

    // ---- 事件 ----

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Settings load before the store; loadStore then sets server, which onForceBreakChanged
        // needs on later reloads.
        load();
        loadStore(event.getServer());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        boolean flush;
        synchronized (HatSettings.class) {
            // Decides under the class lock and saves outside it, since saveStore takes the lock
            // itself. Example: at tick 12000, 12000 % 6000 == 0, so the store is written even when
            // nothing changed.
            flush = dirty || event.getServer().getTickCount() % AUTOSAVE_TICKS == 0;
        }
        if (flush) saveStore();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        closeStore();
    }

    /** 登录：把破防开关推给客户端；破防开着时，她记下这件事。 */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Entities that are not ServerPlayers are ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // forceBreak() may trigger the first config load here if nothing has read it yet.
        if (forceBreak()) rememberTeto(player.getUUID(), TetoSpeech.BREAK_MODE);
        HatNetwork.sendSettings(player);
    }
}
