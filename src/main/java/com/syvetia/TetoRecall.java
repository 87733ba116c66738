/*
 * Keeps a per-player memory of Teto meetings that outlives individual saves: a static map is read
 * lazily from a JSON file in the config directory and the whole file is rewritten after every
 * change. onMeet is the main entry; it records the world fingerprint and meeting time, puts the
 * remembered action back onto Teto, then says at most one once-only line, trying pickNewWorldLine
 * first when the world changed and the remembered-dance line after that. noteDeath, noteAction and
 * noteHat feed the counters those choices read. Every path that touches the map calls ensureLoaded
 * first, and whether a line was already spoken is kept in HatSettings through claim.
 */
package com.syvetia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Teto 的跨存档记忆：
 *  - 每次见面：落回上次动作（0 不记）
 *  - 进入一个新世界（首次记录不算）：按里程碑（第 3/5/10 个世界及之后每 10 个）、
 *    死亡次数、距上次见面的间隔、上次死亡所在维度依次挑一句
 *  - 同一种娃帽为她戴满 4 次：loyal 彩蛋
 * 每句台词每人只说一次（由 HatSettings 记录）。
 *
 * 数据写到 config/syvetia-teto-recall.json，从而跨新建存档保留。
 */
public final class TetoRecall {
    /**
     * Gson maps the public fields of Save and Player straight to JSON keys, so renaming a field
     * orphans the values already stored under the old name.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "syvetia-teto-recall.json";

    /**
     * Fields absent from the JSON keep these initial values because Gson builds Player through its
     * no-argument constructor; hats can still arrive as an explicit null, which ensureLoaded
     * replaces.
     */
    public static final class Player {
        /**
         * Counts distinct worlds seen; a value of 0 or less makes onMeet treat the next meeting as
         * the very first record.
         */
        public int worlds;
        /** 上次所在世界的指纹（种子|存档名）；空=从未记录 */
        public String worldKey = "";
        /**
         * Wall-clock milliseconds from System.currentTimeMillis, so the gap lines measure real
         * time rather than game ticks.
         */
        public long lastSeen;
        /** 上次动作索引，0=空闲 */
        public int lastAction;
        /**
         * Lifetime total across all worlds, only ever incremented by noteDeath.
         */
        public int deaths;
        /** 上次死亡的维度全名，如 minecraft:the_nether */
        public String lastDeathDim = "";
        /** 各类型娃帽为她戴过的次数 HatType.name() → 次数（用于 loyal 彩蛋） */
        public Map<String, Integer> hats = new LinkedHashMap<>();
    }

    /**
     * JSON object keys are strings, so UUIDs are turned into strings in save and parsed back in
     * ensureLoaded.
     */
    private static final class Save {
        public Map<String, Player> players = new LinkedHashMap<>();
    }

    /**
     * Shared by every method; entries are created on first use through computeIfAbsent and are
     * never removed.
     */
    private static final Map<UUID, Player> PLAYERS = new LinkedHashMap<>();
    private static boolean loaded;

    /**
     * Milliseconds, with a month taken as 30 days and a year as 365; a 10-day gap is at least WEEK
     * but below MONTH, so it picks gap.3.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long WEEK = 7 * DAY;
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 365 * DAY;

    private TetoRecall() {
    }

    /**
     * 见面时更新记忆并落盘，同时落回上次动作；说了一句台词时返回 true。
     */
    static boolean onMeet(ServerLevel level, Teto teto, LivingEntity player) {
        if (level == null || player == null || player.getUUID() == null) return false;
        UUID id = player.getUUID();
        ensureLoaded();
        Player p = PLAYERS.computeIfAbsent(id, k -> new Player());
        String key = worldKey(level);
        long now = System.currentTimeMillis();
        // Starting the count at 1 means the next different world key makes it 2, so the first
        // milestone at 3 needs two further new worlds.
        if (p.worlds <= 0) { // 第一次记录
            p.worlds = 1;
            p.worldKey = key;
            p.lastSeen = now;
            applyRememberedAction(teto, p);
            save();
            return false; // 第一次见面不唠叨
        }
        boolean newWorld = !key.equals(p.worldKey);
        // Read before lastSeen is overwritten below; a clock that went backwards clamps to 0,
        // which matches no gap tier because gap.1 needs a strictly positive gap.
        long gap = p.lastSeen <= 0 ? 0L : Math.max(0L, now - p.lastSeen);
        if (newWorld) {
            p.worlds++;
            p.worldKey = key;
        }
        p.lastSeen = now;
        applyRememberedAction(teto, p); // 不管说没说话，都把上次动作落回去（切回 idle=0 不记）
        save();
        if (newWorld) {
            String[] line = pickNewWorldLine(id, p, gap, teto, level);
            if (line != null) {
                say(level, teto, line);
                return true;
            }
        }
        // 记得上次的动作：每人只说一次
        if (p.lastAction != 0) {
            // Action 3 selects dance.2 and every other non-zero action selects dance.1; as
            // separate keys, each can still be spoken once.
            String danceKey = p.lastAction == 3
                ? "syvetia.teto.recall.dance.2" : "syvetia.teto.recall.dance.1";
            if (claim(id, danceKey)) {
                say(level, teto, new String[]{danceKey});
                return true;
            }
        }
        return false;
    }

    /** line[0]=lang key，line[1..]=占位符参数（世界数彩蛋用）。*/
    private static void say(ServerLevel level, Teto teto, String[] line) {
        // A one-element line yields an empty argument array, so plain keys carry no placeholders.
        Object[] args = new Object[line.length - 1];
        System.arraycopy(line, 1, args, 0, args.length);
        TetoTalk.sayNear(level, teto, 24, line[0], args);
    }

    private static String[] pickNewWorldLine(UUID id, Player p, long gap,
                                             Teto teto, ServerLevel level) {
        // 第几个世界的里程碑彩蛋（3/5/10，之后每 10 个）
        String world = null;
        // Exact equality works because worlds only ever grows by one per new world. At 20 worlds
        // world.more is chosen with "20" as its argument, but because it is claimed once per
        // player, the 30th world will not repeat it.
        if (p.worlds == 3) world = "syvetia.teto.recall.world.1";
        else if (p.worlds == 5) world = "syvetia.teto.recall.world.2";
        else if (p.worlds == 10) world = "syvetia.teto.recall.world.3";
        else if (p.worlds > 10 && p.worlds % 10 == 0) world = "syvetia.teto.recall.world.more";
        // The null check must come first: claim marks the key as spoken as a side effect.
        if (world != null && claim(id, world)) {
            level.sendParticles(ParticleTypes.END_ROD,
                teto.getX(), teto.getY() + teto.getBbHeight() * 0.6, teto.getZ(),
                10, 0.3, 0.4, 0.3, 0.02);
            level.sendParticles(ParticleTypes.NOTE,
                teto.getX(), teto.getY() + teto.getBbHeight() * 0.85, teto.getZ(),
                4, 0.25, 0.2, 0.25, 0.6);
            return world.equals("syvetia.teto.recall.world.more")
                ? new String[]{world, String.valueOf(p.worlds)} : new String[]{world};
        }
        // 死亡次数：至少 3/5/10 次（排在间隔梗前面）
        String death = null;
        // Only the highest tier reached is tried. With 7 deaths tier5 is picked; if tier5 was
        // already spoken, tier3 is not tried and the choice falls through to the gap lines.
        if (p.deaths >= 10) death = "syvetia.teto.recall.death.tier10";
        else if (p.deaths >= 5) death = "syvetia.teto.recall.death.tier5";
        else if (p.deaths >= 3) death = "syvetia.teto.recall.death.tier3";
        if (death != null && claim(id, death)) return new String[]{death};
        // 间隔梗：距上次见面的时长
        String gapKey = null;
        if (gap >= YEAR) gapKey = "syvetia.teto.recall.gap.5";
        else if (gap >= MONTH) gapKey = "syvetia.teto.recall.gap.4";
        else if (gap >= WEEK) gapKey = "syvetia.teto.recall.gap.3";
        else if (gap >= DAY) gapKey = "syvetia.teto.recall.gap.2";
        else if (gap > 0) gapKey = "syvetia.teto.recall.gap.1";
        if (gapKey != null && claim(id, gapKey)) return new String[]{gapKey};
        // 上次死亡所在的维度（主世界不提）
        String dim = p.lastDeathDim == null ? "" : p.lastDeathDim.toLowerCase(Locale.ROOT);
        String where = null;
        if (dim.contains("the_nether")) where = "syvetia.teto.recall.death.nether";
        else if (dim.contains("the_end")) where = "syvetia.teto.recall.death.end";
        else if (!dim.isEmpty() && !dim.equals("minecraft:overworld"))
            where = "syvetia.teto.recall.death.other";
        if (where != null && claim(id, where)) return new String[]{where};
        // A null result lets onMeet fall through to the remembered-dance line.
        return null;
    }

    /** 把上次动作落回去：被召唤的 Teto 不动，否则落到上次动作（0=不记）。*/
    private static void applyRememberedAction(Teto teto, Player p) {
        // A summoned Teto keeps its own action, and an action of 0 or less is never restored.
        if (teto == null || teto.isSummoned() || p.lastAction <= 0) return;
        teto.setActionIndex(p.lastAction);
    }

    /** Claims a once-only Teto line; returns false if it was already spoken. */
    private static boolean claim(UUID id, String key) {
        // Checking and then marking means each key can return true only once per player.
        if (HatSettings.tetoSpoken(id, key)) return false;
        HatSettings.markTetoSpoken(id, key);
        return true;
    }

    /** 世界指纹：种子 + 存档名，跨重启一致。
     *  删档重建同名同种子的极端情况视为同一世界，可接受。*/
    private static String worldKey(ServerLevel level) {
        // Seed 12345 with the level name "New World" gives "12345|New World"; a missing server
        // leaves an empty name after the bar.
        long seed = level.getSeed();
        String name = level.getServer() == null ? ""
            : level.getServer().getWorldData().getLevelName();
        return seed + "|" + name;
    }

    static void noteDeath(ServerPlayer player) {
        if (player == null) return;
        ensureLoaded();
        Player p = PLAYERS.computeIfAbsent(player.getUUID(), k -> new Player());
        p.deaths++;
        // Stored as the full dimension id string, which pickNewWorldLine later matches by
        // substring.
        p.lastDeathDim = player.level().dimension().location().toString();
        save();
    }

    static void noteAction(UUID player, int action) {
        if (player == null) return;
        ensureLoaded();
        Player p = PLAYERS.computeIfAbsent(player, k -> new Player());
        // An unchanged action skips the disk write entirely.
        if (p.lastAction == action) return; // 同动作不重复落盘
        p.lastAction = action;
        save();
    }

    /** 为她戴上某类型娃帽：累积计数（终身）。同一种戴满 4 次给一句 loyal 彩蛋，返回这次要说的那句的 key（其余 null）。*/
    static String noteHat(UUID player, HatType type) {
        if (player == null || type == null) return null;
        ensureLoaded();
        Player p = PLAYERS.computeIfAbsent(player, k -> new Player());
        String name = type.name();
        // Counts are kept per hat type, so three of one type and three of another never reach 4;
        // once the loyal line is claimed, every later call returns null.
        int count = p.hats.merge(name, 1, Integer::sum);
        save();
        // 同一种娃帽戴满 4 次 → 每人终身一句
        if (count >= 4) {
            String loyal = "syvetia.teto.recall.hat.loyal";
            if (claim(player, loyal)) return loyal;
        }
        return null;
    }

    private static Path file() {
        // The file sits in the shared config directory rather than inside a save, which is what
        // lets the memory carry over to new worlds.
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    private static void ensureLoaded() {
        if (loaded) return;
        // The flag is set before reading, so a missing or broken file is never retried, and the
        // next save writes the current in-memory map over it.
        loaded = true;
        Path path = file();
        if (!Files.isRegularFile(path)) return;
        try {
            Save save = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), Save.class);
            if (save == null || save.players == null) return;
            for (var e : save.players.entrySet()) {
                // Each entry gets its own try, so an entry whose key is not a valid UUID is
                // dropped without losing the rest.
                try {
                    Player v = e.getValue() == null ? new Player() : e.getValue();
                    if (v.hats == null) v.hats = new LinkedHashMap<>();
                    PLAYERS.put(UUID.fromString(e.getKey()), v);
                } catch (IllegalArgumentException ignored) {
                }
            }
        } catch (Exception e) {
            // Entries already put before the failure stay in memory.
            SyveTia.LOGGER.warn("[SyveTia] 读取 config/{} 失败，跨存档记忆当作空白：{}",
                FILE_NAME, e.toString());
        }
    }

    private static void save() {
        Save save = new Save();
        // The whole map is rebuilt and written on each call, so every change costs a full file
        // rewrite.
        for (var e : PLAYERS.entrySet()) save.players.put(e.getKey().toString(), e.getValue());
        try {
            Path path = file();
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(save), StandardCharsets.UTF_8);
        } catch (Exception e) {
            SyveTia.LOGGER.warn("[SyveTia] 写入 config/{} 失败：{}", FILE_NAME, e.toString());
        }
    }
}
