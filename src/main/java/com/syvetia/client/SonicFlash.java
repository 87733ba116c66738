package com.syvetia.client;

/**
 * Client-side timers for the sonic flash: a monochrome window and a lock window, both measured
 * in wall-clock time.
 */
public final class SonicFlash {

    private static final long MS_PER_TICK = 50;

    private static long monoUntil;
    private static long lockUntil;

    /** Restarts both windows from now; negative lengths count as zero. */
    public static void start(int monoTicks, int lockTicks) {
        long now = System.currentTimeMillis();
        // int times long multiplies as long, so large tick counts do not overflow. 20 ticks is
        // 1000 ms, and the clock keeps running while paused.
        monoUntil = now + Math.max(0, monoTicks) * MS_PER_TICK;
        lockUntil = now + Math.max(0, lockTicks) * MS_PER_TICK;
    }

    static boolean mono() {
        return System.currentTimeMillis() < monoUntil;
    }

    static boolean locking() {
        return System.currentTimeMillis() < lockUntil;
    }

    /** Ends both windows immediately. */
    public static void clear() {
        // Zero is always before currentTimeMillis(), so both checks return false.
        monoUntil = 0;
        lockUntil = 0;
    }

    private SonicFlash() {
    }
}
