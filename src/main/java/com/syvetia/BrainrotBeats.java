/*
 * Holds the fixed timing chart for one song as static tables of ticks on the song timeline, with
 * most offsets written as INTRO_END plus a count. Note ticks, chart vocals, holds, demo notes and
 * bonus ticks are ascending arrays, read through clamping accessors, linear scans or binary
 * searches that all depend on that order. VOCAL is built once at class load from the
 * BrainrotLyrics cues, and WINDOWS from the gaps between note ticks, so neither changes
 * afterwards. Other helpers derive countdown and HUD ticks from the first intro vocal, scroll
 * speed from two beam segments, and six spoken keys from two anchors.
 */
package com.syvetia;

import java.util.Map;
import java.util.TreeMap;

public final class BrainrotBeats {
    /**
     * Length of the intro in ticks; constants below add their offsets to it, so changing it shifts
     * every post-intro event together.
     */
    public static final int INTRO_END = 427;

    /** Shifts a tick measured from the end of the intro onto the song timeline. */
    public static int main(int tick) {
        // For example, main(260) gives 687, the same tick as NO_TOO_LATE_FIRST.
        return tick + INTRO_END;
    }

    /**
     * Half-open range [0, 427): negative ages and INTRO_END itself are outside the intro.
     */
    public static boolean inIntro(int age) { return age >= 0 && age < INTRO_END; }

    /**
     * The two anchors resolve to 687 and 1825; each word w of SPEECH_WORDS is keyed at anchor + w
     * * SPEECH_STEP, giving 687, 696, 705 and 1825, 1834, 1843.
     */
    public static final int NO_TOO_LATE_FIRST = INTRO_END + 260;
    public static final int NO_TOO_LATE_SECOND = INTRO_END + 1398;
    public static final int SPEECH_STEP = 9;
    public static final String[] SPEECH_WORDS = {"Nope", "too", "late"};
    private static final int SPEECH_WINDOW = 10;
    /**
     * Ticks after the last word's key that speechAnchor still maps to the anchor.
     */
    public static final int SPEECH_TAIL = 6;
    /**
     * Ticks per beat and the tick of beat zero; isBarBeat divides by the period directly, while
     * BEAT_ROUND rounds it for integer beat offsets.
     */
    private static final double BEAT_TICKS = 8.8573;
    private static final double BEAT_ORIGIN = 432.865;

    /**
     * Resolve to 687, 2426, 2427 and 647; SCORE_TO is the inclusive end for scores and the cut-off
     * for vocal cues in buildVocal.
     */
    public static final int SCORE_START_TICK = INTRO_END + 260;
    public static final int SCORE_TO = INTRO_END + 1999;
    public static final int FINAL_DARK = INTRO_END + 2000;
    public static final int LEAD_HOLD_START = INTRO_END + 220;

    /**
     * VOCAL is sorted by tick, so the first packed entry whose unpacked tick is at or past
     * INTRO_END is the earliest post-intro vocal; with none, SCORE_FROM is returned.
     */
    public static int firstVocalTick() {
        for (int p : VOCAL) {
            int t = p >>> 8;
            if (t >= INTRO_END) return t;
        }
        return SCORE_FROM;
    }

    /**
     * Math.round(8.8573) gives 9, the whole-tick beat length used by the countdown, demo and HUD
     * offsets.
     */
    private static final int BEAT_ROUND = (int)Math.round(BEAT_TICKS);

    /**
     * Because VOCAL is ascending, this returns the first vocal tick only when it lies inside the
     * intro; otherwise it falls back to INTRO_END.
     */
    public static int introVocalTick() {
        for (int p : VOCAL) {
            int t = p >>> 8;
            if (t < INTRO_END) return t;
        }
        return INTRO_END;
    }

    public static final int HUD_FADE_TICKS = 60;
    /**
     * Ready is two rounded beats (18 ticks) before the first intro vocal and the fade starts 60
     * ticks earlier; a vocal at 150 would give 132 and 72.
     */
    public static int hudReadyTick() { return introVocalTick() - 2 * BEAT_ROUND; }
    public static int hudStartTick() { return hudReadyTick() - HUD_FADE_TICKS; }

    public static final int COUNTDOWN_WORDS = 3;
    public static final int COUNTDOWN_LEAD_BEATS = 4;
    /**
     * Word i lands (4 - i) beats before the intro vocal: i = 0 is 36 ticks early, i = 2 is 18
     * ticks early.
     */
    public static int countdownTick(int i) { return introVocalTick() - (COUNTDOWN_LEAD_BEATS - i) * BEAT_ROUND; }

    public static final int DEMO_BEATS = 2;
    /**
     * Demo beat i lands (2 - i) beats early, so i = 0 coincides with hudReadyTick and i = 1 is 9
     * ticks before the vocal.
     */
    public static int demoTick(int i) { return introVocalTick() - (DEMO_BEATS - i) * BEAT_ROUND; }

    /**
     * Exact membership only; a tick in TICKS but not in CHART_VOCAL, such as 382, reports false.
     */
    public static boolean isVocal(int age) { return contains(CHART_VOCAL, age); }

    /**
     * Binary search needing an ascending array; an empty array sets hi to -1, skips the loop and
     * returns false.
     */
    private static boolean contains(int[] arr, int age) {
        int lo = 0, hi = arr.length - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int v = arr[mid];
            if (v < age) lo = mid + 1;
            else if (v > age) hi = mid - 1;
            else return true;
        }
        return false;
    }

    /** True when the tick lands on the first beat of a four-beat bar. */
    public static boolean isBarBeat(int tick) {
        // Converts the tick to a fractional beat index, accepts it within 0.12 beat (about one
        // tick) of a whole beat, and requires that beat to be a multiple of four. Tick 468 gives
        // beat 3.967, nearest 4, so it is a bar beat.
        double beat = (tick - BEAT_ORIGIN) / BEAT_TICKS;
        long nearest = Math.round(beat);
        return Math.abs(beat - nearest) < 0.12 && (nearest & 3L) == 0L;
    }

    /** Sung ticks packed as (tick << 8) | duration, sorted by tick. */
    private static final int[] VOCAL = buildVocal();
    /**
     * Each pair is {start, end} with end exclusive in holdAt; pairs are ascending by start, and
     * holdAt returns the first containing pair.
     */
    private static final int[][] HOLDS = {{199, 205}, {207, 214}, {278, 286}, {358, 373}, {419, 430}, {440, 449},
            {450, 458}, {462, 471}, {472, 484}, {497, 502}, {514, 523}, {524, 530}, {537, 546}, {547, 554}, {585, 591},
            {592, 599}, {606, 613}, {614, 620}, {641, 677}, {774, 783}, {840, 852}, {928, 943}, {991, 999},
            {1054, 1065}, {1125, 1137}, {1215, 1229}, {1288, 1299}, {1578, 1586}, {1587, 1595}, {1600, 1610},
            {1611, 1620}, {1632, 1641}, {1654, 1659}, {1660, 1667}, {1672, 1681}, {1682, 1689}, {1722, 1728},
            {1729, 1736}, {1747, 1758}, {1777, 1810}, {1905, 1915}, {1976, 1989}, {2064, 2078}, {2125, 2135},
            {2190, 2200}, {2260, 2272}, {2350, 2364}, {2411, 2424}};

    public static final int HOLD_COUNT = HOLDS.length;

    /**
     * Ascending note ticks on the song timeline; nearest, beatsFrom, firstAtOrAfter and
     * buildWindows all rely on this order, and index positions here are the note indices used by
     * tickAt and windowAt.
     */
    private static final int[] TICKS = {150, 154, 159, 163, 167, 172, 176, 180, 185, 189, 194, 199, 207, 221, 225, 229,
            234, 238, 243, 247, 252, 256, 261, 265, 270, 274, 278, 291, 296, 300, 305, 309, 314, 318, 322, 327, 331,
            336, 340, 345, 350, 354, 358, 382, 386, 390, 399, 404, 408, 419, 440, 450, 459, 462, 472, 487, 493, 497,
            514, 524, 532, 537, 547, 555, 559, 562, 567, 572, 585, 592, 602, 606, 614, 622, 628, 632, 637, 641, 723,
            733, 743, 752, 759, 765, 770, 774, 793, 801, 810, 818, 826, 831, 836, 840, 864, 872, 880, 888, 898, 903,
            907, 911, 915, 920, 924, 928, 953, 957, 961, 970, 975, 979, 991, 1008, 1015, 1023, 1031, 1041, 1045, 1050,
            1054, 1077, 1086, 1094, 1103, 1112, 1116, 1121, 1125, 1148, 1156, 1165, 1174, 1183, 1188, 1192, 1197, 1201,
            1206, 1210, 1215, 1237, 1241, 1246, 1255, 1259, 1264, 1275, 1288, 1578, 1587, 1598, 1600, 1611, 1623, 1627,
            1632, 1654, 1660, 1669, 1672, 1682, 1691, 1696, 1700, 1705, 1712, 1718, 1722, 1729, 1742, 1747, 1759, 1763,
            1768, 1772, 1777, 1857, 1865, 1873, 1882, 1892, 1896, 1901, 1905, 1928, 1936, 1945, 1953, 1963, 1967, 1972,
            1976, 1999, 2007, 2016, 2025, 2034, 2038, 2043, 2048, 2052, 2056, 2060, 2064, 2088, 2092, 2097, 2106, 2111,
            2115, 2125, 2142, 2150, 2159, 2167, 2176, 2181, 2186, 2190, 2212, 2220, 2229, 2238, 2247, 2251, 2256, 2260,
            2284, 2292, 2300, 2310, 2319, 2323, 2328, 2332, 2336, 2341, 2346, 2350, 2373, 2377, 2381, 2390, 2395, 2399,
            2411};
    /**
     * Ascending subset of the note ticks that isVocal searches by binary search; keep it sorted
     * when editing.
     */
    private static final int[] CHART_VOCAL = {150, 154, 159, 163, 167, 172, 176, 180, 185, 189, 194, 199, 207, 221, 225,
            229, 234, 238, 243, 247, 252, 256, 261, 265, 270, 274, 278, 291, 296, 300, 305, 309, 314, 318, 322, 327,
            331, 336, 340, 345, 350, 354, 358, 419, 440, 450, 459, 462, 472, 487, 493, 497, 514, 524, 532, 537, 547,
            555, 559, 562, 567, 572, 585, 592, 602, 606, 614, 622, 628, 632, 637, 641, 723, 733, 743, 752, 759, 765,
            770, 774, 793, 801, 810, 818, 826, 831, 836, 840, 864, 872, 880, 888, 898, 903, 907, 911, 915, 920, 924,
            928, 991, 1008, 1015, 1023, 1031, 1041, 1045, 1050, 1054, 1077, 1086, 1094, 1103, 1112, 1116, 1121, 1125,
            1148, 1156, 1165, 1174, 1183, 1188, 1192, 1197, 1201, 1206, 1210, 1215, 1288, 1578, 1587, 1598, 1600, 1611,
            1623, 1627, 1632, 1654, 1660, 1669, 1672, 1682, 1691, 1696, 1700, 1705, 1712, 1718, 1722, 1729, 1742, 1747,
            1759, 1763, 1768, 1772, 1777, 1857, 1865, 1873, 1882, 1892, 1896, 1901, 1905, 1928, 1936, 1945, 1953, 1963,
            1967, 1972, 1976, 1999, 2007, 2016, 2025, 2034, 2038, 2043, 2048, 2052, 2056, 2060, 2064, 2125, 2142, 2150,
            2159, 2167, 2176, 2181, 2186, 2190, 2212, 2220, 2229, 2238, 2247, 2251, 2256, 2260, 2284, 2292, 2300, 2310,
            2319, 2323, 2328, 2332, 2336, 2341, 2346, 2350, 2411};
    /**
     * Ascending demo note ticks in two groups, one below 136 and one from 1295 to 1565;
     * demoNoteTick clamps into it and hasDemoNear scans it.
     */
    private static final int[] DEMO = {24, 30, 59, 66, 96, 102, 128, 136, 1295, 1299, 1303, 1315, 1317, 1342, 1347,
            1369, 1372, 1387, 1391, 1405, 1409, 1413, 1417, 1422, 1437, 1443, 1445, 1459, 1463, 1479, 1485, 1489, 1507,
            1511, 1515, 1529, 1533, 1545, 1549, 1553, 1557, 1561, 1565};
    private static final int[][] DEMO_HOLDS = {{2, 15}, {38, 51}, {72, 87}, {108, 126}, {1307, 1312}, {1321, 1330},
            {1333, 1339}, {1351, 1361}, {1377, 1385}, {1395, 1403}, {1426, 1435}, {1449, 1457}, {1467, 1475},
            {1493, 1503}, {1519, 1528}, {1537, 1544}};
    public static final int DEMO_HOLD_COUNT = DEMO_HOLDS.length;

    /**
     * Extra ticks allowed on the late side, added by lateWindowAt to the per-note window.
     */
    public static final int LATE_GRACE = 3;

    /**
     * Ticks over which edgeBlend ramps in before a beam segment and out after it.
     */
    private static final int BEAM_EDGE_TICKS = 10;
    private static final float BEAM_SCROLL = 1.8f;

    /**
     * Two beam segments, [1001, 1567) and [1847, 2427), half-open in inBeam.
     */
    private static final int BEAM_START  = INTRO_END + 574;
    private static final int BEAM_END    = INTRO_END + 1140;
    private static final int BEAM2_START = INTRO_END + 1420;
    private static final int BEAM2_END   = INTRO_END + 2000;

    private BrainrotBeats() {}

    /**
     * Linear scan for the first note at or after age; past the last note it returns the last note
     * instead of a sentinel. SCORE_FROM uses it and resolves to 440.
     */
    private static int firstAtOrAfter(int age) {
        for (int t : TICKS) if (t >= age) return t;
        return TICKS[TICKS.length - 1];
    }

    /**
     * No bounds check: indices outside 0..HOLD_COUNT-1 throw ArrayIndexOutOfBoundsException.
     */
    public static int holdStart(int index) { return HOLDS[index][0]; }
    public static int holdEnd(int index) { return HOLDS[index][1]; }

    /**
     * Maps a hold start onto the closest note index, ties going to the earlier note, so a start
     * that is not itself a note still gets a head.
     */
    public static int holdHeadIndex(int index) { return nearest(holdStart(index), null); }

    public static int holdHeadTick(int index) { return tickAt(holdHeadIndex(index)); }

    /**
     * Linear scan over holds with end exclusive; age 205 returns -1 because hold 0 ends there and
     * hold 1 starts at 207.
     */
    public static int holdAt(int age) {
        for (int i = 0, n = HOLDS.length; i < n; i++) {
            if (age >= HOLDS[i][0] && age < HOLDS[i][1]) return i;
        }
        return -1;
    }

    public static int demoNoteCount() { return DEMO.length; }
    /**
     * Out-of-range indices clamp to the first or last demo note, while the demo hold accessors
     * below do not clamp.
     */
    public static int demoNoteTick(int index) {
        if (index < 0) return DEMO[0];
        if (index >= DEMO.length) return DEMO[DEMO.length - 1];
        return DEMO[index];
    }
    public static int demoHoldStart(int index) { return DEMO_HOLDS[index][0]; }
    public static int demoHoldEnd(int index) { return DEMO_HOLDS[index][1]; }
    public static int demoHoldCount() { return DEMO_HOLDS.length; }

    /**
     * Inclusive distance test against the closest note; age 212 finds 207 at distance 5, so ticks
     * = 5 is true and 4 is false.
     */
    public static boolean hasNoteNear(int age, int ticks) {
        if (TICKS.length == 0) return false;
        int idx = nearest(age, null);
        return Math.abs(TICKS[idx] - age) <= ticks;
    }

    /**
     * Linear scan, returning true on the first demo note within the inclusive distance.
     */
    public static boolean hasDemoNear(int age, int ticks) {
        for (int t : DEMO) if (Math.abs(t - age) <= ticks) return true;
        return false;
    }

    public static int count() { return TICKS.length; }

    /**
     * Clamps instead of throwing: index -1 gives 150 and any index past the end gives 2411.
     */
    public static int tickAt(int index) {
        if (index < 0) return TICKS[0];
        if (index >= TICKS.length) return TICKS[TICKS.length - 1];
        return TICKS[index];
    }

    /**
     * Lower-bound binary search for the first note at or after ageTick, capped at the last index,
     * then compared with its predecessor, ties preferring the earlier note. outDelta[0], when
     * given, receives note minus age. Age 152 ties 150 and 154, so it returns index 0 with delta
     * -2.
     */
    public static int nearest(int ageTick, int[] outDelta) {
        int lo = 0, hi = TICKS.length - 1;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (TICKS[mid] < ageTick) lo = mid + 1; else hi = mid;
        }
        int best = lo;
        if (lo > 0 && Math.abs(TICKS[lo - 1] - ageTick) <= Math.abs(TICKS[lo] - ageTick)) best = lo - 1;
        if (outDelta != null) outDelta[0] = TICKS[best] - ageTick;
        return best;
    }

    /**
     * Advances to the first note at or after ageTick, stopping at the last note, then copies count
     * ticks through tickAt so the tail repeats 2411; beatsFrom(2400, 3) returns {2411, 2411,
     * 2411}.
     */
    public static int[] beatsFrom(int ageTick, int count) {
        int[] out = new int[count];
        int idx = 0;
        while (idx < TICKS.length - 1 && TICKS[idx] < ageTick) idx++;
        for (int i = 0; i < count; i++) out[i] = tickAt(idx + i);
        return out;
    }

    /**
     * Inclusive range from 440 to 2426.
     */
    public static boolean scores(int age) { return age >= SCORE_FROM && age <= SCORE_TO; }

    /**
     * Must stay below TICKS, since static fields initialize in textual order; MAX_WINDOW and
     * MIN_WINDOW are compile-time constants, so their later position does not matter.
     */
    private static final int[] WINDOWS = buildWindows();

    private static final int MAX_WINDOW = 6;

    private static final int MIN_WINDOW = 3;

    /**
     * Half is the smallest of 12 and the gaps to each neighbour, and the window is half / 2
     * clamped to [3, 6]. Tick 207 has gaps 8 and 14, giving 4; tick 723 has gaps 82 and 10, giving
     * 5; tick 150 has gap 4, giving 2 raised to 3.
     */
    private static int[] buildWindows() {
        int[] w = new int[TICKS.length];
        for (int i = 0; i < TICKS.length; i++) {
            int half = 12;
            if (i > 0) half = Math.min(half, TICKS[i] - TICKS[i - 1]);
            if (i + 1 < TICKS.length) half = Math.min(half, TICKS[i + 1] - TICKS[i]);
            w[i] = Math.max(MIN_WINDOW, Math.min(MAX_WINDOW, half / 2));
        }
        return w;
    }

    public static int windowAt(int index) {
        // Indices outside the table get the widest window, 6.
        return (index >= 0 && index < WINDOWS.length) ? WINDOWS[index] : MAX_WINDOW;
    }

    /**
     * Adds the late grace, so a window of 3 becomes 6 ticks late.
     */
    public static int lateWindowAt(int index) { return windowAt(index) + LATE_GRACE; }

    /**
     * Each lyric cue packs a line-relative tick in its high bits (offset by CUE_BIAS) and a
     * duration in its low 8 bits. A run of Latin letters yields one cue at its first letter, and
     * only a singable non-Latin character ends the run, so whitespace and punctuation between
     * Latin words do not. Cues before tick 6, past SCORE_TO, or less than 2 ticks after the
     * previous kept cue (including any earlier cue) are dropped; lastSinging carries across lines.
     * The TreeMap sorts the result, packed as tick 150, duration 12 becoming 38412.
     */
    private static int[] buildVocal() {
        TreeMap<Integer, Integer> byTick = new TreeMap<>();
        int lastSinging = -1000;
        for (int li = 0, n = BrainrotLyrics.count(); li < n; li++) {
            int line = BrainrotLyrics.tickAt(li);
            String text = BrainrotLyrics.textAt(li);
            int[] cue = BrainrotLyrics.cue(li);
            boolean inLatinRun = false;
            for (int c = 0; c < cue.length && c < text.length(); c++) {
                char ch = text.charAt(c);
                if (isLatinLetter(ch)) {
                    if (inLatinRun) continue;
                    inLatinRun = true;
                } else if (isSingable(ch)) {
                    inLatinRun = false;
                } else {
                    continue;
                }
                int tick = line + (cue[c] >>> 8) - BrainrotLyrics.CUE_BIAS;
                int duration = cue[c] & 0xFF;
                if (tick < 6 || tick > SCORE_TO) continue;
                if (tick - lastSinging < 2) continue;
                lastSinging = tick;
                Integer prev = byTick.get(tick);
                if (prev == null || duration > prev) byTick.put(tick, duration);
            }
        }
        int[] out = new int[byTick.size()];
        int p = 0;
        for (Map.Entry<Integer, Integer> e : byTick.entrySet()) {
            out[p++] = (e.getKey() << 8) | e.getValue();
        }
        return out;
    }

    /**
     * Letters below U+3000 count as Latin here, so kana and CJK ideographs fall through to
     * isSingable and each get their own cue.
     */
    private static boolean isLatinLetter(char c) {
        return c < 0x3000 && Character.isLetter(c);
    }

    /**
     * Whitespace and the listed brackets, quotes, punctuation and dash-like marks get no cue;
     * every other character does.
     */
    private static boolean isSingable(char c) {
        if (Character.isWhitespace(c)) return false;
        return "（）()?!.,、。・'’\"“”「」ー…-—".indexOf(c) < 0;
    }

    public static boolean inBeam(int age) {
        return (age >= BEAM_START && age < BEAM_END)
                || (age >= BEAM2_START && age < BEAM2_END);
    }

    /**
     * Scales from 1.0 to 1.8 with the blend; a blend of 0.5 gives 1.4.
     */
    public static float scrollFactor(int age) { return 1.0f + (BEAM_SCROLL - 1.0f) * beamBlend(age); }

    /**
     * Taking the larger blend lets each segment ramp on its own.
     */
    public static float beamBlend(int age) {
        return Math.max(edgeBlend(age, BEAM_START, BEAM_END),
                edgeBlend(age, BEAM2_START, BEAM2_END));
    }

    /**
     * Rises linearly over the 10 ticks before start, holds 1 through end inclusive (unlike
     * inBeam), then falls over 10 ticks; with start 1001, age 996 gives 0.5.
     */
    private static float edgeBlend(int age, int start, int end) {
        if (age < start - BEAM_EDGE_TICKS || age > end + BEAM_EDGE_TICKS) return 0f;
        if (age < start) return (age - (start - BEAM_EDGE_TICKS)) / (float)BEAM_EDGE_TICKS;
        if (age <= end) return 1f;
        return 1f - (age - end) / (float)BEAM_EDGE_TICKS;
    }

    /**
     * True only on the six exact speech keys: 687, 696, 705, 1825, 1834, 1843.
     */
    public static boolean isSpeechKey(int age) {
        for (int w = 0; w < SPEECH_WORDS.length; w++) {
            if (age == NO_TOO_LATE_FIRST + w * SPEECH_STEP) return true;
            if (age == NO_TOO_LATE_SECOND + w * SPEECH_STEP) return true;
        }
        return false;
    }

    /**
     * Returns the word index 0 to 2 for either pass, so both anchors share the same word
     * numbering.
     */
    public static int speechIndex(int age) {
        for (int w = 0; w < SPEECH_WORDS.length; w++) {
            if (age == NO_TOO_LATE_FIRST + w * SPEECH_STEP
                    || age == NO_TOO_LATE_SECOND + w * SPEECH_STEP) return w;
        }
        return -1;
    }

    /**
     * First-pass keys map to bits 0 to 2 and second-pass keys to bits 3 to 5, matching the mask
     * read by earliestUnhitSpeech; 1834 gives 4.
     */
    public static int speechBit(int age) {
        for (int w = 0; w < SPEECH_WORDS.length; w++) {
            if (age == NO_TOO_LATE_FIRST + w * SPEECH_STEP) return w;
            if (age == NO_TOO_LATE_SECOND + w * SPEECH_STEP) return SPEECH_WORDS.length + w;
        }
        return -1;
    }

    /**
     * Scans first-pass keys, then second-pass keys, returning the first whose mask bit is clear
     * and that lies within grace inclusive. Age 699, mask 1 and grace 4 skip 687 as already hit
     * and return 696.
     */
    public static int earliestUnhitSpeech(int age, int mask, int grace) {
        for (int w = 0; w < SPEECH_WORDS.length; w++) {
            int key = NO_TOO_LATE_FIRST + w * SPEECH_STEP;
            if ((mask & (1 << w)) == 0 && Math.abs(key - age) <= grace) return key;
        }
        for (int w = 0; w < SPEECH_WORDS.length; w++) {
            int key = NO_TOO_LATE_SECOND + w * SPEECH_STEP;
            if ((mask & (1 << (SPEECH_WORDS.length + w))) == 0 && Math.abs(key - age) <= grace) return key;
        }
        return -1;
    }

    public static final int SCORE_FROM = firstAtOrAfter(INTRO_END);
    public static final int BONUS_PER_DODGE = 10;

    /**
     * Ascending bonus ticks; bonusIndexAt and bonusPassed use binary searches that depend on this
     * order.
     */
    private static final int[] BONUS = {440, 454, 467, 475, 489, 498, 506, 525, 533, 542, 560, 569, 578, 595, 603, 612,
            629, 639, 648, 665, 674, 725, 738, 746, 755, 774, 782, 791, 809, 818, 826, 845, 854, 862, 880, 889, 897,
            916, 925, 932, 952, 961, 970, 986, 995, 1004, 1011, 1019, 1023, 1027, 1032, 1034, 1037, 1040, 1048, 1054,
            1059, 1063, 1065, 1068, 1071, 1077, 1083, 1091, 1095, 1099, 1103, 1106, 1108, 1112, 1117, 1122, 1129, 1133,
            1135, 1138, 1141, 1144, 1149, 1154, 1161, 1166, 1169, 1174, 1177, 1179, 1182, 1186, 1190, 1198, 1202, 1205,
            1207, 1211, 1213, 1217, 1220, 1225, 1232, 1236, 1239, 1244, 1247, 1250, 1252, 1256, 1261, 1266, 1272, 1275,
            1279, 1281, 1285, 1288, 1290, 1297, 1306, 1310, 1313, 1316, 1319, 1322, 1327, 1332, 1342, 1345, 1348, 1351,
            1354, 1357, 1362, 1368, 1373, 1378, 1381, 1387, 1391, 1394, 1397, 1402, 1406, 1415, 1417, 1420, 1424, 1427,
            1432, 1439, 1444, 1450, 1453, 1456, 1459, 1462, 1466, 1469, 1475, 1481, 1486, 1490, 1493, 1496, 1499, 1504,
            1510, 1514, 1520, 1524, 1527, 1530, 1533, 1536, 1540, 1545, 1550, 1556, 1559, 1562, 1565, 1569, 1572, 1577,
            1586, 1596, 1607, 1616, 1626, 1635, 1644, 1655, 1665, 1675, 1686, 1697, 1708, 1720, 1732, 1745, 1758, 1771,
            1783, 1796, 1809, 1821, 1833, 1845, 1861, 1868, 1874, 1877, 1881, 1884, 1887, 1890, 1895, 1901, 1908, 1911,
            1914, 1916, 1919, 1922, 1926, 1932, 1941, 1944, 1948, 1953, 1956, 1959, 1963, 1966, 1972, 1979, 1982, 1985,
            1987, 1990, 1994, 1998, 2004, 2012, 2015, 2019, 2024, 2027, 2030, 2033, 2037, 2042, 2051, 2054, 2057, 2060,
            2063, 2069, 2074, 2082, 2085, 2088, 2094, 2098, 2101, 2103, 2109, 2117, 2121, 2124, 2127, 2129, 2132, 2135,
            2140, 2148, 2152, 2155, 2158, 2162, 2164, 2167, 2170, 2173, 2177, 2185, 2187, 2193, 2196, 2198, 2201, 2204,
            2207, 2211, 2217, 2220, 2225, 2228, 2236, 2239, 2241, 2244, 2248, 2252, 2258, 2263, 2266, 2269, 2272, 2275,
            2278, 2282, 2288, 2297, 2301, 2306, 2309, 2312, 2315, 2318, 2323, 2329, 2336, 2339, 2342, 2345, 2348, 2351,
            2356, 2360, 2365, 2369, 2374, 2379, 2382, 2384, 2390, 2394, 2399, 2406, 2409, 2412, 2415, 2419};

    public static int bonusCount() { return BONUS.length; }

    /**
     * Clamps to the first or last bonus tick and returns 0 only when the table is empty.
     */
    public static int bonusTick(int index) {
        if (index < 0) return BONUS.length == 0 ? 0 : BONUS[0];
        if (index >= BONUS.length) return BONUS.length == 0 ? 0 : BONUS[BONUS.length - 1];
        return BONUS[index];
    }

    /**
     * Same closest-match search as nearest, then rejects matches outside the window. Age 450 finds
     * 454 at distance 4, so window 3 gives -1 and window 4 gives index 1.
     */
    public static int bonusIndexAt(int age, int window) {
        if (BONUS.length == 0) return -1;
        int lo = 0, hi = BONUS.length - 1;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (BONUS[mid] < age) lo = mid + 1; else hi = mid;
        }
        int best = lo;
        if (lo > 0 && Math.abs(BONUS[lo - 1] - age) <= Math.abs(BONUS[lo] - age)) best = lo - 1;
        return Math.abs(BONUS[best] - age) <= window ? best : -1;
    }

    /** Number of bonus ticks at or before the given age. */
    public static int bonusPassed(int age) {
        // Upper-bound search: age 454 counts 440 and 454 for 2, and any age below 440 gives 0.
        int lo = 0, hi = BONUS.length;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (BONUS[mid] <= age) lo = mid + 1; else hi = mid;
        }
        return lo;
    }

    public static int speechAnchor(int age) {
        int second = NO_TOO_LATE_SECOND;
        int first = NO_TOO_LATE_FIRST;
        // Picks the nearer anchor with ties going to the second, then accepts ages from 8 before
        // it to SPEECH_TAIL after its last word: [679, 711] for the first pass and [1817, 1849]
        // for the second.
        int anchor = Math.abs(age - second) <= Math.abs(age - first) ? second : first;
        int last = anchor + SPEECH_STEP * (SPEECH_WORDS.length - 1);
        if (age >= anchor - 8 && age <= last + SPEECH_TAIL) return anchor;
        return -1;
    }
}
