package com.syvetia;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.ModList;

/**
 * Teto's speech library, as pure data: which lang keys she can say and when.
 *
 * Idle lines come from tiered pools keyed by summon count:
 *  - 1  free   (<=1 summons): free.idle.N
 *  - 2  again  (2 summons):   again.N
 *  - 3  return (3+ summons):  return.N
 * Meta lines unlock with repeat summons; egg and Angel lore lines join the pool
 * only with the promaid mod installed and drop out once this player has heard them.
 *
 * Memory replays, wear lines and first-food lines are spent per player through
 * HatSettings.
 */
final class TetoSpeech {

    // -- reactive-line keys ------------------------------------------------------------------
    static final String AGAIN_INTRO = "syvetia.teto.again.song";

    /** Chance that a special beat tries a memory replay. */
    private static final double MEMORY_CHANCE = 0.45;

    // -- memory keys -------------------------------------------------------------------------
    static final String CHAIN_END = "chain_end";
    /**
     * Memory names are spliced into syvetia.teto.mem.<name>.N replay keys, so renaming one orphans
     * lines already recorded for players.
     */
    static final String CHAIN_DIED = "chain_died";
    static final String FED = "fed";
    /**
     * feedAnswerLine stays silent until this line has been spoken, and memoryArgs fills its
     * argument with the last food.
     */
    private static final String FED_NAME = "syvetia.teto.mem.fed.name.1";
    static final String FED_BAD = "fedbad";
    /**
     * First-time lines per food tag, spent in order 1..FOOD_LINES.
     */
    private static final int FOOD_LINES = 3;
    static final String SAT = "sat";
    static final String DANCE = "dance";
    static final String VANISH = "vanish";
    static final String HIT = "hit";
    static final String BREAK_MODE = "break_mode";
    /** Sizes of the numbered line groups. */
    private static final int MEMORY_LINES = 2;
    private static final int POOL_LINES = 20;
    /**
     * Tier 1 draws from FIRST_LINES; tiers 2 and 3 each draw from POOL_LINES.
     */
    private static final int FIRST_LINES = 14;
    /** Teto's fourth-wall lines (meta.N). Each summon past the first unlocks
     * META_PER_SUMMON more, up to META_LINES. */
    private static final int META_LINES = 16;
    /**
     * With allowMeta, summons 2 unlocks meta.1-4 and summons 3 unlocks meta.1-8; from 5 summons
     * all 16 are open.
     */
    private static final int META_PER_SUMMON = 4;
    /** Optional Angel boss lore lines - spent once each. */
    private static final int ANGEL_LORE_LINES = 6;
    /** Once this key is spoken, the Angel boss lore lines leave the idle pool. */
    static final String ANGEL_TOPIC = "syvetia.teto.angel.topic";

    // -- pick tiers --------------------------------------------------------------------------

    /** Speech tier for a summon count: 1 free, 2 again, 3 return. */
    static int tierOf(int summons) {
        // Zero or negative counts land in tier 1 too. summonsOf returns 0 for a null player.
        if (summons <= 1) return 1;
        return summons == 2 ? 2 : 3;
    }

    /** Tiered pool prefix: free (1), again (2), return (3). */
    static String poolPrefix(int tier) {
        if (tier == 1) return "syvetia.teto.free.idle.";
        return tier == 2 ? "syvetia.teto.again." : "syvetia.teto.return.";
    }

    /**
     * The idle pool for {@code summons}: the tier's numbered lines, the unlocked meta
     * lines and, with promaid installed, the egg and Angel lore lines this player
     * has not heard yet.
     */
    static List<String> idlePool(int summons, UUID player, boolean allowMeta) {
        List<String> pool = new ArrayList<>();
        int tier = tierOf(summons);
        String prefix = poolPrefix(tier);
        int lines = tier == 1 ? FIRST_LINES : POOL_LINES;
        for (int i = 1; i <= lines; i++) {
            pool.add(prefix + i);
        }
        int meta = metaCount(summons, allowMeta);
        for (int i = 1; i <= meta; i++) {
            pool.add("syvetia.teto.meta." + i);
        }
        // Easter eggs only ever enter a player's pool for mods they actually run.
        if (promaidLoaded() && player != null) {
            for (String egg : PROMAID_EGGS) {
                if (!HatSettings.tetoSpoken(player, egg)) pool.add(egg);
            }
            // Once the topic key is spoken, every lore line leaves the pool, heard or not.
            if (!HatSettings.tetoSpoken(player, ANGEL_TOPIC)) {
                for (int i = 1; i <= ANGEL_LORE_LINES; i++) {
                    String key = "syvetia.teto.boss." + i;
                    if (!HatSettings.tetoSpoken(player, key)) pool.add(key);
                }
            }
        }
        return pool;
    }

    /** How many of the META_LINES are unlocked at this summon count (0 when meta
     * speech is not allowed). */
    static int metaCount(int summons, boolean allowMeta) {
        if (!allowMeta) return 0;
        // Math.max keeps 0 or negative summons at zero unlocked lines instead of a negative count.
        return Math.min(META_LINES, Math.max(0, summons - 1) * META_PER_SUMMON);
    }

    // -- easter eggs (only with the mod installed) -------------------------------------------

    /** Lines that ride the idle pool once the {@code promaid} mod is present. */
    private static final String[] PROMAID_EGGS = {
        "syvetia.teto.egg.promaid.1",
    };

    /** Cached result of the promaid mod check. */
    private static Boolean promaidLoaded;

    // -- equip dialogue ----------------------------------------------------------------------
    private static final int WEAR_LINES = 3;

    // -- shade lines -------------------------------------------------------------------------
    private static final int SHADE_LINES = 2;
    private static final double SHADE_CHANCE = 0.3;

    private static boolean promaidLoaded() {
        // Checked once and cached, so a null ModList on the first call pins the result to false.
        if (promaidLoaded == null) {
            ModList list = ModList.get();
            promaidLoaded = list != null && list.isLoaded("promaid");
        }
        return promaidLoaded;
    }

    /**
     * The next unspoken equip line for this hat type ({@code wear.<type>.N}),
     * marked spoken immediately, or {@code null} once the group is spent.
     */
    static String wearLine(UUID player, HatType type) {
        if (player == null || type == null) return null;
        // Locale.ROOT keeps the key the same whatever the server's default locale is.
        String base = "syvetia.teto.wear." + type.name().toLowerCase(Locale.ROOT) + ".";
        for (int i = 1; i <= WEAR_LINES; i++) {
            String key = base + i;
            if (!HatSettings.tetoSpoken(player, key)) {
                // Marked before returning, so each line is handed out at most once even if the
                // caller never shows it.
                HatSettings.markTetoSpoken(player, key);
                return key;
            }
        }
        return null;
    }

    /** Random line of a tiered lang group: {@code base.N} on the first tier,
     * {@code base.t2.N} / {@code base.t3.N} after. */
    static String pick(RandomSource random, int summons, String base, int firstCount, int laterCount) {
        int tier = tierOf(summons);
        // Both counts must be positive for nextInt. firstCount covers base.N, laterCount covers
        // the .t2./.t3. groups.
        if (tier == 1) return base + "." + (1 + random.nextInt(firstCount));
        String pool = tier == 2 ? base + ".t2." : base + ".t3.";
        return pool + (1 + random.nextInt(laterCount));
    }

    static int summonsOf(UUID player) {
        return player == null ? 0 : HatSettings.tetoSummons(player);
    }

    // -- feeding lines -----------------------------------------------------------------------

    /** Feed line by feed count: a tiered first feed, then {@code .more.} (3),
     * {@code .again.} (3), and {@code .over.} (2) from the fourth feed on. */
    static String feedLine(RandomSource random, int summons, int feeds) {
        // Feeds of 0 or 1 count as the first feed: 3 first-tier lines, 2 per later tier.
        if (feeds <= 1) return pick(random, summons, "syvetia.teto.feed", 3, 2);
        if (feeds == 2) return "syvetia.teto.feed.more." + (1 + random.nextInt(3));
        if (feeds == 3) return "syvetia.teto.feed.again." + (1 + random.nextInt(3));
        return "syvetia.teto.feed.over." + (1 + random.nextInt(2));
    }

    /** An unheard answer comparing this food with the previous one, or the bad line
     * for strange food. Null without a previous food, before the food-name memory
     * was spoken, or once both answers were heard. */
    static String feedAnswerLine(RandomSource random, UUID player, String previous, String current, String tag) {
        // previous must be non-null, and empty means no earlier food. A null current simply never
        // matches, and a null tag is not strange.
        if (player == null || previous.isEmpty()
                || !HatSettings.tetoSpoken(player, FED_NAME)) return null;
        String pool;
        if ("strange".equals(tag)) {
            pool = "syvetia.teto.feed.answer.bad.";
        } else if (previous.equals(current)) {
            pool = "syvetia.teto.feed.answer.same.";
        } else {
            pool = "syvetia.teto.feed.answer.other.";
        }
        List<String> candidates = new ArrayList<>();
        // Two answers per group. This method only reads the spoken set, so marking is left to the
        // caller.
        for (int i = 1; i <= 2; i++) {
            String key = pool + i;
            if (!HatSettings.tetoSpoken(player, key)) candidates.add(key);
        }
        return candidates.isEmpty() ? null : candidates.get(random.nextInt(candidates.size()));
    }

    /** First-time lines for a food tag, spent one by one; strange food then falls
     * back to a repeatable line. */
    static String foodFirstLine(RandomSource random, UUID player, String tag) {
        if (player == null || tag == null) return null;
        // The tag goes into the key verbatim.
        String base = "syvetia.teto.food." + tag + ".";
        for (int i = 1; i <= FOOD_LINES; i++) {
            String key = base + i;
            if (!HatSettings.tetoSpoken(player, key)) {
                HatSettings.markTetoSpoken(player, key);
                return key;
            }
        }
        // Only strange food gets a repeatable line after its first-time lines; other tags return
        // null.
        if ("strange".equals(tag)) return "syvetia.teto.food.strange.repeat." + (1 + random.nextInt(2));
        return null;
    }

    /** Random wait line for the food tag, or the generic one without a tag. */
    static String feedWaitLine(RandomSource random, String tag) {
        String pool = tag == null ? "syvetia.teto.feed.wait.other." : "syvetia.teto.feed.wait." + tag + ".";
        return pool + (1 + random.nextInt(2));
    }

    /** Summon greeting with a neutral mood. */
    static String pickGreeting(RandomSource random, int summons) {
        return pickGreeting(random, summons, TetoMood.NORMAL);
    }

    /** Mood-aware variant: angry (tier 0) and happy (tier 2) summons use
     * {@code .greet.upset.}/{@code .greet.happy.} (2 lines each); neutral uses
     * {@code .greet.again.} from the second summon, {@code .free.greet.} before. */
    static String pickGreeting(RandomSource random, int summons, int moodTier) {
        // Mood is checked before the summon count, so an upset or happy mood overrides the
        // again/free greetings.
        if (moodTier == TetoMood.UPSET) return "syvetia.teto.greet.upset." + (1 + random.nextInt(2));
        if (moodTier == TetoMood.HAPPY) return "syvetia.teto.greet.happy." + (1 + random.nextInt(2));
        if (summons >= 2) return "syvetia.teto.greet.again." + (1 + random.nextInt(3));
        return "syvetia.teto.free.greet." + (1 + random.nextInt(3));
    }

    /** A shade line at SHADE_CHANCE while a summon owned by {@code owner} is within 16 blocks. */
    static String shadeLine(ServerLevel level, LivingEntity owner) {
        // The chance is rolled before the entity search, so most calls skip the scan. inflate(16)
        // grows the box on each axis, so the range is a cube, not a sphere.
        if (owner == null || level.random.nextDouble() >= SHADE_CHANCE) return null;
        for (HatSummon shade : level.getEntitiesOfClass(HatSummon.class,
                owner.getBoundingBox().inflate(16.0))) {
            if (shade.isOwnedBy(owner)) return "syvetia.teto.shade." + (1 + level.random.nextInt(SHADE_LINES));
        }
        return null;
    }

    /** Idle lines voicing her mood tier: low (0) or high (2), none for neutral. */
    static List<String> moodPool(int tier) {
        List<String> pool = new ArrayList<>();
        if (tier == TetoMood.UPSET) {
            pool.add("syvetia.teto.mood.low.1");
            pool.add("syvetia.teto.mood.low.2");
        } else if (tier == TetoMood.HAPPY) {
            pool.add("syvetia.teto.mood.high.1");
            pool.add("syvetia.teto.mood.high.2");
        }
        return pool;
    }

    // -- special idle beats ------------------------------------------------------------------

    /**
     * Occasional special beat: the song once on the second summon, otherwise by
     * chance an unspoken memory replay of this player. Null when nothing special
     * is due.
     */
    static String specialLine(ServerLevel level, UUID player, int summons) {
        if (player == null) return null;
        // The song only plays at exactly two summons and only once. It takes priority over any
        // memory roll.
        if (summons == 2 && !HatSettings.tetoSpoken(player, AGAIN_INTRO)) {
            HatSettings.markTetoSpoken(player, AGAIN_INTRO);
            return AGAIN_INTRO;
        }
        // Below MEMORY_CHANCE a replay is attempted, and it can still be null when every memory
        // line is spent.
        if (level.random.nextDouble() >= MEMORY_CHANCE) return null;
        return unspokenMemory(level.random, player);
    }

    /** Positional args for a memory-replay line (the food lines name the last
     * food or the last bad food). */
    static Object[] memoryArgs(UUID player, String key) {
        if (FED_NAME.equals(key)) return new Object[]{HatSettings.tetoLastFood(player)};
        // A null key yields no arguments.
        if (key != null && key.startsWith("syvetia.teto.mem.fedbad.")) {
            return new Object[]{HatSettings.tetoLastBadFood(player)};
        }
        return new Object[0];
    }

    /** A random memory line of this player not yet replayed, or the food-name line
     * for the fed memory. Marked spent on pick. */
    private static String unspokenMemory(RandomSource random, UUID player) {
        List<String> candidates = new ArrayList<>();
        for (String memory : HatSettings.tetoMemories(player)) {
            for (int i = 1; i <= MEMORY_LINES; i++) {
                String key = "syvetia.teto.mem." + memory + "." + i;
                if (!HatSettings.tetoSpoken(player, key)) candidates.add(key);
            }
            // The food-name line needs a known last food.
            if (FED.equals(memory) && !HatSettings.tetoLastFood(player).isEmpty()
                    && !HatSettings.tetoSpoken(player, FED_NAME)) {
                candidates.add(FED_NAME);
            }
        }
        if (candidates.isEmpty()) return null;
        String key = candidates.get(random.nextInt(candidates.size()));
        // Marked spent on pick, so the same replay never repeats for this player.
        HatSettings.markTetoSpoken(player, key);
        return key;
    }
}
