package com.syvetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

/** 歌曲时间轴（判定窗、台词锚点、光束段）、歌词查找和 Teto 心情的规则。 */
class SongRulesTest {

    /**
     * Every note's window stays within 3..6 ticks, and its late window is always that window plus
     * LATE_GRACE.
     */
    @Test
    void noteWindowsStayBetweenThreeAndSixAndFollowTheNearestNote() {
        for (int i = 0; i < BrainrotBeats.count(); i++) {
            int w = BrainrotBeats.windowAt(i);
            assertTrue(w >= 3 && w <= 6, "window " + i + " = " + w);
            assertEquals(w + BrainrotBeats.LATE_GRACE, BrainrotBeats.lateWindowAt(i));
        }
        // An index of -1 means no note, and it falls back to the widest window, 6.
        assertEquals(6, BrainrotBeats.windowAt(-1));
        // A one-element out-parameter: nearest() writes the signed offset into it, so one tick
        // after note 10 reads -1.
        int[] delta = new int[1];
        int note = BrainrotBeats.tickAt(10);
        assertEquals(10, BrainrotBeats.nearest(note + 1, delta));
        assertEquals(-1, delta[0]);
        assertTrue(BrainrotBeats.scores(BrainrotBeats.SCORE_FROM));
        assertFalse(BrainrotBeats.scores(BrainrotBeats.INTRO_END - 1));
    }

    @Test
    void speechAnchorCoversEachNopeTooLateAndNothingElse() {
        int first = BrainrotBeats.NO_TOO_LATE_FIRST;
        int second = BrainrotBeats.NO_TOO_LATE_SECOND;
        // Offset of the last spoken word from its anchor: SPEECH_STEP times (word count - 1).
        int lastWord = BrainrotBeats.SPEECH_STEP * (BrainrotBeats.SPEECH_WORDS.length - 1);
        // An anchor is already found 8 ticks early, and it holds through the last word plus
        // SPEECH_TAIL inclusive. One tick later it gives -1.
        assertEquals(first, BrainrotBeats.speechAnchor(first - 8));
        assertEquals(first, BrainrotBeats.speechAnchor(first + lastWord + BrainrotBeats.SPEECH_TAIL));
        assertEquals(-1, BrainrotBeats.speechAnchor(first + lastWord + BrainrotBeats.SPEECH_TAIL + 1));
        assertEquals(second, BrainrotBeats.speechAnchor(second + 1));
        assertEquals(-1, BrainrotBeats.speechAnchor(1000));
        assertEquals(4, BrainrotBeats.speechBit(second + BrainrotBeats.SPEECH_STEP));
        // With a hit mask of 0 the first anchor is still open. With 1 it counts as hit and nothing
        // is returned.
        assertEquals(first, BrainrotBeats.earliestUnhitSpeech(first + 2, 0, 3));
        assertEquals(-1, BrainrotBeats.earliestUnhitSpeech(first + 2, 1, 3));
    }

    @Test
    void beamWindowsAreTheTwoSongSectionsWithSoftEdges() {
        // Beam ticks run 1001..1566 inclusive and start again later. FINAL_DARK lies outside both.
        assertFalse(BrainrotBeats.inBeam(1000));
        assertTrue(BrainrotBeats.inBeam(1001));
        assertTrue(BrainrotBeats.inBeam(1566));
        assertFalse(BrainrotBeats.inBeam(1567));
        assertTrue(BrainrotBeats.inBeam(1847));
        assertFalse(BrainrotBeats.inBeam(BrainrotBeats.FINAL_DARK));
        // Five ticks before the beam starts, the blend is already halfway.
        assertEquals(0.5f, BrainrotBeats.beamBlend(996), 1e-6);
        assertEquals(1.8f, BrainrotBeats.scrollFactor(1200), 1e-6);
    }

    @Test
    void lyricLookupSplitsAtTheLineTick() {
        // A line is current from its own tick on, while lastIndexBefore is strict, so both split
        // exactly at t0.
        int t0 = BrainrotLyrics.tickAt(0);
        assertEquals(-1, BrainrotLyrics.lastIndexBefore(t0));
        assertEquals(0, BrainrotLyrics.currentIndex(t0));
        assertEquals(0, BrainrotLyrics.lastIndexBefore(t0 + 1));
        assertEquals(-1, BrainrotLyrics.currentIndex(t0 - 1));
        for (int i = 0; i < BrainrotLyrics.count(); i++) {
            assertTrue(BrainrotLyrics.endTick(i) > BrainrotLyrics.tickAt(i));
        }
    }

    @Test
    void moodTiersAndDailyDecayTowardNeutral() {
        UUID player = UUID.randomUUID();
        assertEquals(TetoMood.NEUTRAL, TetoMood.mood(player, 0));
        // Neutral is 50, so -40 leaves 10. The next day brings it back 1/8 of the gap: 10 + 40/8 =
        // 15.
        TetoMood.adjust(player, -40, 0);
        assertEquals(10, TetoMood.mood(player, 0));
        assertEquals(TetoMood.UPSET, TetoMood.tier(TetoMood.mood(player, 0)));
        // 一整天过去：向 50 回归差值的 1/8
        assertEquals(15, TetoMood.mood(player, 24000));
        // Any overshoot is clamped to MAX.
        TetoMood.adjust(player, 500, 24000);
        assertEquals(TetoMood.MAX, TetoMood.mood(player, 24000));
        assertEquals(TetoMood.HAPPY, TetoMood.tier(75));
        assertEquals(TetoMood.NORMAL, TetoMood.tier(26));
    }
}
