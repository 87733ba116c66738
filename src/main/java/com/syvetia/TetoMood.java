/*
 * Keeps each player's mood and the game time of its last update in two maps, applying decay lazily
 * when the value is read rather than on a timer. Adjustments first read the decayed value, then
 * add the change, clamp it and restamp the time. The synchronized methods that read, adjust,
 * snapshot and restore run one at a time, and the snapshots and restore carry both maps as
 * string-keyed maps for saving.
 */
package com.syvetia;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-player Teto mood on a 0..100 scale. Each full in-game day without an
 * update moves the value part of the way back toward neutral.
 */
final class TetoMood {
    static final int MIN = 0;
    static final int MAX = 100;
    static final int NEUTRAL = 50;

    static final int UPSET = 0;
    static final int NORMAL = 1;
    static final int HAPPY = 2;

    private static final long DAY_TICKS = 24000L;
    private static final int DECAY_DIVISOR = 8;
    private static final long MAX_DAYS = 64L;

    private static final Map<UUID, Integer> MOOD = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> UPDATED_AT = new ConcurrentHashMap<>();

    private TetoMood() {}

    /** Current mood, after applying the decay toward neutral for elapsed days. */
    static synchronized int mood(UUID player, long now) {
        int value = MOOD.getOrDefault(player, NEUTRAL);
        // An unseen player's time defaults to now, so their first read gives neutral with no
        // decay.
        long last = UPDATED_AT.getOrDefault(player, now);
        long days = Math.max(0L, (now - last) / DAY_TICKS);
        if (days > 0L) {
            for (long i = 0L; i < Math.min(days, MAX_DAYS); i++) {
                // Integer division truncates toward zero: 90 becomes 85, then 81; within 7 of
                // neutral the step is 0, so the value stops there.
                value += (NEUTRAL - value) / DECAY_DIVISOR;
            }
            value = clamp(value);
            MOOD.put(player, value);
            // For example, last 1000 and now 50000 give 2 days and a stamp of 49000, so 1000 ticks
            // carry into the next day.
            UPDATED_AT.put(player, last + days * DAY_TICKS);   // keep the part of a day not yet counted
        }
        return value;
    }

    static synchronized void adjust(UUID player, int delta, long now) {
        if (player == null || delta == 0) return;
        int value = clamp(mood(player, now) + delta);
        MOOD.put(player, value);
        UPDATED_AT.put(player, now);
    }

    /** Coarse three-step read of a mood value. */
    static int tier(int mood) {
        // Boundaries are inclusive: 25 reads as upset and 75 as happy.
        if (mood <= 25) return UPSET;
        if (mood >= 75) return HAPPY;
        return NORMAL;
    }

    private static int clamp(int value) {
        return Math.max(MIN, Math.min(MAX, value));
    }

    // --- Persistence hooks ---

    static synchronized Map<String, Integer> snapshot() {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (Map.Entry<UUID, Integer> entry : MOOD.entrySet()) {
            out.put(entry.getKey().toString(), entry.getValue());
        }
        return out;
    }

    static synchronized Map<String, Long> snapshotTimes() {
        Map<String, Long> out = new LinkedHashMap<>();
        for (Map.Entry<UUID, Long> entry : UPDATED_AT.entrySet()) {
            out.put(entry.getKey().toString(), entry.getValue());
        }
        return out;
    }

    static synchronized void restore(Map<String, Integer> mood, Map<String, Long> updatedAt) {
        MOOD.clear();
        UPDATED_AT.clear();
        if (mood == null) return;
        for (Map.Entry<String, Integer> entry : mood.entrySet()) {
            try {
                UUID id = UUID.fromString(entry.getKey());
                Integer value = entry.getValue();
                if (value != null) {
                    MOOD.put(id, clamp(value));
                    Long when = updatedAt == null ? null : updatedAt.get(entry.getKey());
                    // A missing time becomes 0, so the next read decays by the whole game time in
                    // days, capped at 64 steps.
                    UPDATED_AT.put(id, when == null ? 0L : when);
                }
            } catch (IllegalArgumentException e) {
                // skip entries whose key is not a UUID
            }
        }
    }
}
