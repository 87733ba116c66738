package com.syvetia.client;

import com.syvetia.BrainrotBeats;
import com.syvetia.HatNetwork;
import com.syvetia.HatType;

import net.minecraft.client.Minecraft;

/**
 * Client-local brainrot beat-tap state.
 *
 * The run starts with the wearer's song ({@link HatMusicPlayer} → {@link #onMusic}).
 * {@link #advanceClock} free-runs the beat clock by real frametime ({@link BrainrotBeats} holds the
 * beat timing). A tap is stamped with the local clock and SENT to the server, which judges it and
 * syncs the result back through {@link #onState}.
 */
public final class BrainrotQteClient {

    private BrainrotQteClient() {}

    /** Music-player tick at which the wearer's local song started; MIN = inactive. */
    private static int startTick = Integer.MIN_VALUE;
    /** Sub-tick clock, in ticks. */
    private static long clockNanos;
    /**
     * Beat time in ticks, accumulated by advanceClock. age() floors it and ageF() keeps the
     * fraction. clockNanos 0 means the next advance only anchors.
     */
    private static double clockTicks;
    /** Waiting for the wearer's own loop to actually start before lighting the clock. */
    private static boolean waitingForSound;
    /** Fallback: start the clock at this music tick even if the sound never reports running. */
    private static int clockFallbackAt = Integer.MIN_VALUE;
    /** Bumped on each song start/reset. */
    private static int epoch;

    // Autoplay: client-local flag, also reported to the server when toggled.
    private static boolean autoTap;

    // Synced judging state from the server, for the HUD.
    private static int combo, rating, dodges, acc, score, misses, hits, perfects, goods;
    /**
     * Only holds 0..63 can latch; a higher hold index never sets a bit.
     */
    private static long holdHeadMask;                // per-hold "head tapped" bits (server echo)
    private static int judgedTick = -1;              // beat coord of the last judged note
    private static int ratingTick = Integer.MIN_VALUE;
    /**
     * surgeEnd MIN means no surge. surgeTicks is the envelope length that surgeScale divides by.
     */
    private static int surgeEnd = Integer.MIN_VALUE, surgeTicks;
    private static float surgeLen = 1f, surgeRadius = 1f;   // bumped on a good tap, decaying back to 1

    // Local stamp of the last dodge.
    private static long dodgeAt = Long.MIN_VALUE;
    /**
     * MIN when there was no dodge or the clock was inactive at dodge time.
     */
    private static int dodgeAge = Integer.MIN_VALUE;

    // Tap popups: last 4 NON-speech judgements with the beat age they were recorded at.
    private static final int POPUP_MAX = 4;
    /**
     * Ring buffer. popupNext is the next slot to overwrite, so the slots are not in time order,
     * and rating 0 marks an unused slot.
     */
    private static final int[] POPUP_RATING = new int[POPUP_MAX];
    private static final int[] POPUP_TICK = new int[POPUP_MAX];
    private static int popupNext;

    // Combo panel: visible while the chain is alive, fades out after it drops.
    private static int panelCombo, panelDrop = Integer.MIN_VALUE;

    /** Music handler (payload: wearer id, track ordinal, playing). */
    static void onMusic(int wearer, int track, boolean on) {
        Minecraft mc = Minecraft.getInstance();
        // Ignores music for other players and for every track except BRAIN.
        if (mc.player == null || wearer != mc.player.getId()
                || track != HatType.BRAIN.ordinal()) return;
        if (on) {
            startTick = HatMusicPlayer.ticks();
            clockNanos = 0L; clockTicks = 0.0;
            waitingForSound = true;
            // If the sound never reports running, start the clock after 20 ticks anyway.
            clockFallbackAt = HatMusicPlayer.ticks() + 20;
            // Fresh attempt: new epoch.
            epoch++;
            // Only combo, rating, holds and surge are cleared on start. The other counters keep
            // their values until onState overwrites them or reset() runs.
            combo = rating = 0;
            holdHeadMask = 0L;
            ratingTick = Integer.MIN_VALUE;
            surgeEnd = Integer.MIN_VALUE;
        } else {
            reset();
        }
    }

    /**
     * Synced state — fields are authoritative; {@code judgedTick} is the beat coordinate
     * of the note this state change judged (or -1 for non-judgement syncs).
     */
    public static void onState(int combo0, int rating0, int dodges0, int acc0, int score0,
                               int misses0, int hits0, int perfects0, int goods0, int judgedTick0) {
        combo = combo0; rating = rating0; dodges = dodges0; acc = acc0;
        score = score0; misses = misses0; hits = hits0; perfects = perfects0; goods = goods0;
        judgedTick = judgedTick0;
        // Hold head just tapped → latch that bar for the whole hold.
        if (judgedTick0 >= 0 && (rating0 == 1 || rating0 == 2)) {
            int h = BrainrotBeats.holdAt(judgedTick0);
            // Latch only when the judged beat is the hold's first beat, so a rating later inside a
            // hold does not mark its head.
            if (h >= 0 && h < 64 && BrainrotBeats.holdStart(h) == judgedTick0)
                holdHeadMask |= 1L << h;
        }
        // Combo panel: combo>0 → show + cancel fade; 0 → start the fade from now.
        if (combo0 > 0) { panelCombo = combo0; panelDrop = Integer.MIN_VALUE; }
        else if (panelCombo > 0 && panelDrop == Integer.MIN_VALUE)
            panelDrop = age();
        // Stamped with the local age when the sync arrives, not with the judged beat; -1 if
        // inactive.
        ratingTick = age();
        // Tap popup — recorded only when the nearest beat is NOT a speech trigger.
        int age0 = age();
        if (rating0 != 0 && age0 >= 0) {
            // Only the nearest beat's index is used; the delta is thrown away.
            int bi = BrainrotBeats.nearest(age0, new int[1]);
            if (BrainrotBeats.speechIndex(BrainrotBeats.tickAt(bi)) < 0) {
                POPUP_RATING[popupNext] = rating0;
                POPUP_TICK[popupNext] = age0;
                // After four popups the oldest slot is overwritten.
                popupNext = (popupNext + 1) % POPUP_MAX;
            }
        }
        if (rating0 == 1 || rating0 == 2) {
            boolean perfect = rating0 == 1;
            surgeTicks = perfect ? 10 : 6;
            surgeLen = perfect ? 1.6f : 1.3f;
            surgeRadius = perfect ? 1.8f : 1.4f;
            // A PERFECT synced at age 100 ends at 110. Clamping to 0 keeps the end finite while
            // the clock is inactive.
            surgeEnd = Math.max(0, age()) + surgeTicks;
        }
    }

    /** Dodge reported for the wearer — local stamp. */
    public static void onDodge() {
        Minecraft mc = Minecraft.getInstance();
        dodgeAt = mc.level == null ? Long.MIN_VALUE : mc.level.getGameTime();
        int a = age();
        // Stays MIN when the clock is inactive.
        dodgeAge = a >= 0 ? a : Integer.MIN_VALUE;
    }
    /** Beat-clock age at the last local dodge (MIN = none). */
    static int dodgeAge() { return dodgeAge; }
    /** Level ticks since the last local dodge (huge = none). */
    static long sinceDodge() {
        Minecraft mc = Minecraft.getInstance();
        return (dodgeAt == Long.MIN_VALUE || mc.level == null)
                ? Long.MAX_VALUE : mc.level.getGameTime() - dodgeAt;
    }

    /**
     * Tap. Timing is read off the local frame clock and the tap time is sent in song ticks;
     * the server does the judging.
     */
    static void tap() {
        // Advance the clock to NOW so the tap is stamped at this exact instant, not up to a
        // frame in the past.
        advanceClock();
        int age = age();
        // While waiting for the sound, clockTicks stays 0, so taps in that window go out as age 0.
        if (age < 0) return;
        HatNetwork.sendQteTap(age);
    }

    /** Clear local run state. Sends nothing to the server. */
    static void reset() {
        startTick = Integer.MIN_VALUE;
        clockNanos = 0L; clockTicks = 0.0;
        waitingForSound = false; clockFallbackAt = Integer.MIN_VALUE;
        epoch++;
        combo = rating = dodges = acc = score = misses = hits = perfects = goods = 0;
        judgedTick = -1;
        holdHeadMask = 0L;
        ratingTick = Integer.MIN_VALUE;
        surgeEnd = Integer.MIN_VALUE; surgeTicks = 0;
        dodgeAt = Long.MIN_VALUE;
        dodgeAge = Integer.MIN_VALUE;
        panelCombo = 0; panelDrop = Integer.MIN_VALUE;
        for (int i = 0; i < POPUP_MAX; i++) { POPUP_RATING[i] = 0; POPUP_TICK[i] = 0; }
        popupNext = 0;
    }

    static boolean active() { return startTick != Integer.MIN_VALUE; }

    /** Beat age in ticks from the floored clock (-1 when inactive). */
    static int age() {
        // Truncating cast. 12.9 ticks gives age 12.
        return startTick == Integer.MIN_VALUE ? -1 : (int) clockTicks;
    }

    /** Sub-tick float age for smooth visuals (-1 when inactive). */
    static float ageF() {
        return startTick == Integer.MIN_VALUE ? -1f : (float) clockTicks;
    }

    /**
     * Advance the client beat clock by the real time elapsed since the last call, capping the
     * per-frame advance so a long stall doesn't produce one giant leap. Independent of frame rate.
     */
    static void advanceClock() {
        if (startTick == Integer.MIN_VALUE) return;
        if (waitingForSound) {
            if (HatMusicPlayer.ticks() < clockFallbackAt) return;
            waitingForSound = false;                    // fallback: start anyway
        }
        long now = System.nanoTime();
        // The first call only anchors, so time spent before the clock lit is never counted.
        if (clockNanos == 0L) { clockNanos = now; return; }     // first frame after start
        // 50,000,000 ns is one 20 Hz tick. A 16.7 ms frame adds about 0.33 tick.
        double dt = (now - clockNanos) / 50_000_000.0;          // nanos → ticks
        clockNanos = now;
        // Time beyond 4 ticks (200 ms) in one frame is dropped for good, so after a stall the
        // clock trails the real elapsed time.
        clockTicks += Math.min(dt, 4.0);            // never leap more than 4 ticks in one frame
    }

    /** Mark this wearer's actual loop start so the beat clock doesn't run ahead of the music. */
    static void onSoundRunning(int wearer) {
        // A report arriving after the 20-tick fallback has already started the clock is ignored.
        if (!waitingForSound) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.player.getId() != wearer) return;
        waitingForSound = false;
        clockNanos = 0L;                                // re-anchor: no catch-up burst
    }

    /** Current epoch, bumped on each song start/reset. */
    static int epoch() { return epoch; }

    /** User toggle: make the client tap for you. */
    public static boolean autoTap() { return autoTap; }
    /**
     * Sets the local flag only. Unlike toggleAutoTap, this does not tell the server.
     */
    public static void setAutoTap(boolean on) { autoTap = on; }
    /** Flip the local flag and tell the server. */
    public static void toggleAutoTap() {
        autoTap = !autoTap;
        HatNetwork.sendAutoTap(autoTap);
    }

    // HUD accessors ------------------------------------------------------------------------------
    static int combo() { return combo; }
    static int rating() { return rating; }
    static int ratingTick() { return ratingTick; }
    static int judgedTick() { return judgedTick; }
    /** Was hold #{@code hold}'s head bar tapped (server echo)? */
    static boolean holdHeadHit(int hold) {
        // Same 0..63 range as the latch, which keeps the shift inside the long.
        return hold >= 0 && hold < 64 && (holdHeadMask & (1L << hold)) != 0;
    }
    /**
     * Always the buffer size, not the number of filled slots.
     */
    static int popupCount() { return POPUP_MAX; }
    static int popupRating(int i) { return POPUP_RATING[i]; }
    static int popupTick(int i) { return POPUP_TICK[i]; }
    static int dodges() { return dodges; }
    static int acc() { return acc; }
    static int score() { return score; }
    static int misses() { return misses; }
    static int hits() { return hits; }
    static int perfects() { return perfects; }
    static int goods() { return goods; }

    static int panelCombo() { return panelCombo; }
    /** Combo panel alpha at beat age {@code relTick}: 1 while the chain is alive, 10-tick fade
     *  after it drops, 0 once gone. */
    static float panelFade(int relTick) {
        if (panelDrop == Integer.MIN_VALUE) return panelCombo > 0 ? 1f : 0f;
        // Five ticks after the drop, the alpha is 0.5.
        int f = relTick - panelDrop;
        if (f < 0 || f > 10) return 0f;                 // dropped in the future → wait / done
        return 1f - f / 10f;
    }
    /** Surge envelope scales [length, radius]: 1.6/1.8 decaying to 1 over 10 ticks on PERFECT,
     *  1.3/1.4 over 6 on GOOD, flat 1 otherwise. */
    public static void surgeScale(float[] out) {
        int a = age();
        if (a >= 0 && surgeEnd != Integer.MIN_VALUE && a <= surgeEnd) {
            // PERFECT at age 100: at age 105, t is 0.5, length is 1.3 and radius is 1.4.
            // surgeTicks 0 gives t 0, which means flat 1.
            float t = surgeTicks <= 0 ? 0f : (float) (surgeEnd - a) / surgeTicks;
            t = Math.max(0f, Math.min(1f, t));
            out[0] = 1f + (surgeLen - 1f) * t;
            out[1] = 1f + (surgeRadius - 1f) * t;
            return;
        }
        // Also taken while the clock is inactive.
        out[0] = 1f; out[1] = 1f;
    }

}
