package com.syvetia;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * QTE state for the brainrot performance, per wearer.
 *
 * Score accumulates from rhythm hits ({@link #tap}). Combo raises damage, buffs the wearer past
 * thresholds (Resistance/Regeneration), heals owned Teto at combo milestones and awards dodge charges.
 */
final class BrainrotQte {

    private static final int PERFECT_TICKS = 3;      // ±3 ticks: perfect
    private static final int GOOD_TICKS = 6;         // ±6 ticks: good
    /**
     * Example: combo 25 gives a multiplier of 1.1.
     */
    private static final float BONUS_PER_COMBO = 0.004F; // damage bonus per combo

    // Wearer buffs, re-applied every 10 ticks while the combo is high enough.
    private static final int COMBO_RESISTANCE = 8;
    private static final int COMBO_REGENERATION = 16;

    // Teto assist: heal for all owned Teto from combo milestones.
    private static final int COMBO_PER_HEAL = 10;    // every 10 combo heals all owned Teto
    private static final float HEAL_GOOD = 1.0F;
    private static final float HEAL_PERFECT = 2.0F;
    private static final float TETO_HEAL_RATIO = 0.05F; // each heal restores 5% of each Teto's max HP
    /**
     * This outlasts the 10-tick re-application in tick(), so buffs never lapse between refreshes.
     * They end within 45 ticks after the combo drops below the threshold.
     */
    private static final int BUFF_TICKS = 45;
    static final int SURGE_TICKS_PERFECT = 10; // surge pulse on a perfect hit
    static final float SURGE_LEN_PERFECT = 1.6F;
    static final float SURGE_RADIUS_PERFECT = 1.8F;
    static final int SURGE_TICKS_GOOD = 6;     // surge pulse on a good hit
    static final float SURGE_LEN_GOOD = 1.3F;
    static final float SURGE_RADIUS_GOOD = 1.4F;

    /** Per-tap rating for the on-screen readout. */
    static final int RATING_NONE = 0;
    static final int RATING_PERFECT = 1;
    static final int RATING_GOOD = 2;
    static final int RATING_MISS = 3;

    private static final class State {
        int combo;
        /** Latest note index passed and latest one tapped. */
        int lastBeat = -1, lastHit = -1;
        /**
         * comboBeforeMiss keeps the chain broken by the latest miss, so the late-tap grace in
         * tap() can restore it.
         */
        int lastMissed = -1, lastMissedAt = -1, comboBeforeMiss;
        int missStreak;                        // consecutive misses
        int rating = RATING_NONE;              // last tap rating
        int ratingAt = -1000;
        /** Age at which the current surge pulse ends. */
        int surgeEnd = Integer.MIN_VALUE;
        int surgeTicks;                        // total length of that surge (for fade)
        float surgeLen = 1f, surgeRadius = 1f; // that surge's multipliers
        /**
         * speechBit must stay below 32, because Java masks int shift counts to 5 bits and bit 32
         * would land on bit 0.
         */
        int speechMask;                        // bit i set when speech beat i has been hit
        int acc, accLast = -1;                 // bonus-note accompaniment progress toward a dodge charge
        int holdHeadHit = Integer.MIN_VALUE;   // tick of the latest hold whose head was hit
        boolean holding;                       // client reports the key held
        int holdTicks, holdTicksSlice = -1;    // ticks held on the current hold
        // Round statistics.
        int score, misses, perfects, goods, hits, bestCombo;
        int perfectStreak;                     // consecutive perfects (a miss resets)
        int lastHitAt = -1;                    // age of the last rhythm hit
    }

    /**
     * Entries live until clear(). beginRound() reuses an existing state rather than replacing it.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    /**
     * Accompaniment: bonus notes during the beam charge the dodge gauge without touching the combo,
     * the score or health.
     */
    private static void autoAccompaniment(ServerPlayer player, State state, int age) {
        if (!BrainrotBeats.inBeam(age)) return;
        int bi = BrainrotBeats.bonusIndexAt(age, 0);
        // Each bonus note advances progress at most once. The beam and note checks use the
        // unskewed server age.
        if (bi < 0 || bi <= state.accLast) return;
        state.accLast = bi;
        addDodgeProgress(player, state);
        HatNetwork.sendQteState(player, state.combo, RATING_NONE, dodgesOf(player.getUUID()));
    }

    /**
     * Adds one step of dodge progress; every {@link #COMBO_PER_DODGE} steps grant a charge, up to
     * {@link #MAX_DODGES}.
     */
    private static void addDodgeProgress(ServerPlayer player, State state) {
        // At the cap, progress doesn't advance either, so nothing builds up while full. Ten bonus
        // notes give one charge.
        if (dodgesOf(player.getUUID()) >= MAX_DODGES) return;
        if (++state.acc < COMBO_PER_DODGE) return;
        state.acc = 0;
        DODGES.merge(player.getUUID(), 1, Integer::sum);
    }

    /**
     * Per-round achievement tracking.
     * natural = the round was started naturally; comboBroken = a chain broke this round;
     * assisted = auto-tap scored a note; inCombat = enemies stayed nearby.
     */
    private static final class Round {
        final boolean natural;
        boolean comboBroken, assisted, inCombat = true;
        Round(boolean natural) { this.natural = natural; }
    }
    private static final Map<UUID, Round> ROUNDS = new HashMap<>();

    /** Dodge charges per player. */
    private static final Map<UUID, Integer> DODGES = new HashMap<>();
    /** Combo at which the next dodge charge is awarded. */
    private static final Map<UUID, Integer> NEXT_DODGE_AT = new HashMap<>();
    /**
     * The same step count applies to combo milestones in tap() and to accompaniment steps in
     * addDodgeProgress().
     */
    private static final int COMBO_PER_DODGE = 10;
    private static final int MAX_DODGES = 3;

    // End-of-round evaluation: score per hit and the score bands.
    private static final int SCORE_PERFECT = 100, SCORE_GOOD = 50;
    private static final int SCORE_S = 20_000, SCORE_A = 14_000, SCORE_B = 8_000;
    private static final int HOLD_COMBO_TICKS = 5;
    /**
     * 200 ticks, which is 10 seconds at 20 ticks per second.
     */
    private static final int COLD_TICKS = 10 * 20;

    private BrainrotQte() {
    }

    /** Server tick while the wearer is deployed: judges missed notes, advances holds, applies combo buffs and quips. */
    static void tick(ServerLevel level, LivingEntity living, int age) {
        if (living instanceof ServerPlayer speechAutoPlayer) autoTapSpeech(speechAutoPlayer, age);
        // Misses are judged on the client's timeline, which is server age plus the smoothed skew.
        // The skew stays 0 until a tap within MAX_SKEW has been seen.
        int scoreAge = age + skewOf(living.getUUID());
        State state = STATES.get(living.getUUID());
        if (state != null) {
            // Every note that passes its late window without a hit is a miss and breaks the chain.
            int pending;
            if (state.lastBeat < 0) {
                int[] probe = new int[1];
                int at = BrainrotBeats.nearest(scoreAge, probe);
                // With nothing resolved yet, start from the note just passed. probe[0] > 0 means
                // the nearest note still lies ahead, since tap() keeps io[0] as note tick minus
                // age, so the note before it is checked instead. Math.max keeps index 0 when the
                // first note is still ahead.
                pending = Math.max(0, probe[0] > 0 ? at - 1 : at);
            } else {
                pending = state.lastBeat + 1;
            }
            // At most one note is judged per tick, so several notes passing at once are caught up
            // over consecutive ticks.
            if (pending < BrainrotBeats.count() && pending > state.lastBeat
                    && scoreAge > BrainrotBeats.tickAt(pending) + BrainrotBeats.lateWindowAt(pending)) {
                state.lastBeat = pending;
                state.lastMissed = pending; // remembered for the late-tap grace in tap()
                state.lastMissedAt = scoreAge;
                // Outside the scoring part and the intro, a passed note still advances lastBeat
                // but costs nothing and sends no readout.
                if (BrainrotBeats.scores(scoreAge) || BrainrotBeats.inIntro(scoreAge)) {
                    state.missStreak++;
                    state.misses++;
                    state.perfectStreak = 0;
                    boolean broke = state.combo > 0;
                    state.comboBeforeMiss = state.combo;
                    state.combo = 0;
                    if (broke && !silenced(living.getUUID())) {
                        TetoTalk.sayCooled(level, living, 48, "miss", 240, TetoSpeech.pick(
                        level.random, TetoSpeech.summonsOf(living.getUUID()), "syvetia.teto.miss", 2, 2));
                    }
                    // In the intro the chain counts as broken even when the combo was already 0.
                    Round round = ROUNDS.get(living.getUUID());
                    // A miss in the intro breaks the round's chain too.
                    if (round != null && (broke || BrainrotBeats.inIntro(scoreAge))) round.comboBroken = true;
                    state.rating = RATING_MISS;
                    state.ratingAt = age;
                    if (living instanceof ServerPlayer mp) {
                        HatNetwork.sendQteState(mp, state.combo, state.rating, dodgesOf(mp.getUUID()),
                                BrainrotBeats.tickAt(pending));
                    }
                }
            }
        }
        if (state != null && living instanceof ServerPlayer ap) autoAccompaniment(ap, state, age);
        // Coldness: no hit for COLD_TICKS while the song still scores.
        if (state != null && !silenced(living.getUUID()) && state.lastHitAt >= 0
                && scoreAge - state.lastHitAt >= COLD_TICKS && BrainrotBeats.scores(scoreAge)
                && once(living.getUUID(), "cold") && living instanceof ServerPlayer cm
                && living.level() instanceof ServerLevel cl) {
            TetoTalk.sayCooled(cl, cm, 48, "cold", COLD_TICKS, TetoSpeech.pick(cm.getRandom(),
                    TetoSpeech.summonsOf(cm.getUUID()), "syvetia.teto.cold", 2, 2));
        }
        // Hold continuation after its head was hit; auto-tap counts as holding.
        int holdSlice = BrainrotBeats.holdAt(age);
        if (state != null && living instanceof ServerPlayer hp
                && (holdSlice >= 0 && BrainrotBeats.scores(age) && state.holdHeadHit == BrainrotBeats.holdStart(holdSlice))) {
            // holdTicks restart when a new hold begins, so the combo cadence below runs per hold.
            if (state.holdTicksSlice != holdSlice) {
                state.holdTicksSlice = holdSlice;
                state.holdTicks = 0;
            }
            boolean held = state.holding || autoTapping(hp);
            if (held) {
                // Example: holding 12 ticks of a hold gives 2 combo. Held ticks add no hits or
                // score, and they skip the dodge and Teto milestone checks in tap().
                state.holdTicks++;
                if (state.holdTicks % HOLD_COMBO_TICKS == 0) { // +1 combo every HOLD_COMBO_TICKS held ticks
                    state.combo++;
                    state.bestCombo = Math.max(state.bestCombo, state.combo);
                    HatNetwork.sendQteState(hp, state.combo, RATING_PERFECT, dodgesOf(hp.getUUID()));
                }
                // Keep a good-sized surge running while the hold is held.
                if (state.surgeEnd < age + 2) {                  // don't cut a fresh hit pulse short
                    state.surgeTicks = SURGE_TICKS_GOOD;
                    state.surgeEnd = age + SURGE_TICKS_GOOD;
                    state.surgeLen = SURGE_LEN_GOOD;
                    state.surgeRadius = SURGE_RADIUS_GOOD;
                }
            }
        }
        // Buffs and the low-health quip run only for players and only on every 10th tick.
        if (age % 10 != 0 || !(living instanceof ServerPlayer) || !living.isAlive()) {
            return;
        }
        int combo = comboOf(living);
        if (combo >= COMBO_RESISTANCE) {
            // Amplifier 0, ambient, no particles, icon shown.
            living.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, BUFF_TICKS, 0,
                    true, false, true));
        }
        if (combo >= COMBO_REGENERATION) {
            living.addEffect(new MobEffectInstance(MobEffects.REGENERATION, BUFF_TICKS, 0,
                    true, false, true));
        }
        // One-shot low-health quip per round.
        if (state != null && !silenced(living.getUUID())
                && living.getHealth() < living.getMaxHealth() * 0.30F
                && living.level() instanceof ServerLevel ll && once(living.getUUID(), "lowhp")) {
            TetoTalk.sayCooled(ll, living, 48, "lowhp", 200, TetoSpeech.pick(living.getRandom(),
                    TetoSpeech.summonsOf(living.getUUID()),
                    "syvetia.teto.lowhp", 1, 1));
        }

    }

    /**
     * A rhythm tap from the client. In the intro it knocks enemies back; while scoring it is judged
     * against the nearest unresolved note (or a pending speech beat), updating combo, score, heals,
     * dodge charges and the surge pulse.
     */
    static void tap(ServerPlayer player, int clientAgeTicks) {
        int age = BrainrotCycle.ageOf(player);
        if (age < 0) return;
        if (BrainrotBeats.inIntro(age)) {
            // Same check as the scoring path below: a negative or far-off client age falls back to the server age.
            if (clientAgeTicks < 0 || Math.abs(clientAgeTicks - age) > MAX_SKEW) clientAgeTicks = age;
            int res = introKnockback(player, clientAgeTicks);
            if (res != RATING_NONE) {
                State intro = STATES.computeIfAbsent(player.getUUID(), k -> new State());
                int[] io = new int[1];
                int near = BrainrotBeats.nearest(clientAgeTicks, io);
                // Intro hits advance lastBeat and lastHit so tick() never later judges these notes
                // missed. They add to hits, perfects and score but leave the combo untouched.
                intro.lastBeat = Math.max(intro.lastBeat, near);
                intro.lastHit = Math.max(intro.lastHit, near);
                if (isHoldHeadTick(BrainrotBeats.tickAt(near))) intro.holdHeadHit = BrainrotBeats.tickAt(near);
                intro.hits++;
                if (res == RATING_PERFECT) intro.perfects++; else intro.goods++;
                intro.perfectStreak = res == RATING_PERFECT ? intro.perfectStreak + 1 : 0;
                intro.score += res == RATING_PERFECT ? SCORE_PERFECT : SCORE_GOOD;
                intro.rating = res;
                intro.ratingAt = clientAgeTicks;
                HatNetwork.sendQteState(player, intro.combo, intro.rating, dodgesOf(player.getUUID()),
                        BrainrotBeats.tickAt(near));
            }
            return;
        }
        // Smooth the client-server age delta; auto-tap passes the server age, so its delta is 0.
        int rawSkew = clientAgeTicks - age;
        if (Math.abs(rawSkew) <= MAX_SKEW) {
            Integer prev = SKEW.get(player.getUUID());
            // Half-and-half running average: a previous skew of 4 and a new delta of 10 give 7.
            // Deltas beyond MAX_SKEW leave it unchanged.
            SKEW.put(player.getUUID(), prev == null ? rawSkew : Math.round(prev * 0.5F + rawSkew * 0.5F));
        }
        // Judge on the client age unless it is negative or too far from the server age.
        int scoringAge = (clientAgeTicks < 0 || Math.abs(clientAgeTicks - age) > MAX_SKEW)
                ? age : clientAgeTicks;
        // Taps outside the scoring part create no state and count nothing.
        if (!BrainrotBeats.scores(scoringAge)) return;
        State state = STATES.computeIfAbsent(player.getUUID(), k -> new State());
        int[] io = new int[1];
        int i = BrainrotBeats.nearest(scoringAge, io);
        int offset = Math.abs(io[0]);
        // A pending speech beat takes the tap first; it only resolves a note if one lies close to it.
        int speechBeat = BrainrotBeats.earliestUnhitSpeech(scoringAge, state.speechMask, 6);
        boolean speechTap = speechBeat >= 0;
        boolean speechTurnOnBeat = false;
        if (speechTap) {
            i = BrainrotBeats.nearest(speechBeat, io);
            // Worked example: a speech beat at tick 100 with its nearest note at 107 resolves that
            // note. With the note at 110, the note stays open to be tapped or missed.
            speechTurnOnBeat = Math.abs(BrainrotBeats.tickAt(i) - speechBeat) <= 8;
            // Offset 0 rates the speech tap perfect, and the window checks below are skipped for
            // it entirely.
            offset = 0;
        }
        if (!speechTap) {
        // If the nearest note was already hit, try the next one inside its window.
        if (i <= state.lastHit) {
            int ahead = state.lastHit + 1;
            if (ahead < BrainrotBeats.count()) {
                int adt = scoringAge - BrainrotBeats.tickAt(ahead);
                if (-adt <= BrainrotBeats.windowAt(ahead) && adt <= BrainrotBeats.lateWindowAt(ahead)) {
                    i = ahead;
                    // io[0] keeps the sign used by nearest(): note tick minus age, positive when
                    // early.
                    io[0] = -adt;
                }
            }
        }
        int dt = -io[0];
        // i == lastBeat is allowed so that a note just judged missed can still be taken by the
        // grace below. Anything before lastBeat is final.
        if (-dt > BrainrotBeats.windowAt(i) || dt > BrainrotBeats.lateWindowAt(i) || i <= state.lastHit || i < state.lastBeat)
            return; // outside the window, already hit, or an earlier note is already resolved
        if (i <= state.lastBeat && isHoldHeadTick(BrainrotBeats.tickAt(i)))
            return; // a hold head that was already resolved can't be tapped again
        // A tap shortly after its note was judged missed undoes that miss.
        if (i == state.lastMissed && state.lastMissedAt >= 0 && scoringAge - state.lastMissedAt <= 5
                && !isHoldHeadTick(BrainrotBeats.tickAt(i))) {
            state.lastMissed = -1;
            state.lastMissedAt = -1;
            if (state.misses > 0) state.misses--;
            if (state.missStreak > 0) state.missStreak--;
            state.combo = Math.max(state.combo, state.comboBeforeMiss);
        }
        offset = Math.abs(io[0]);
        }
        // A speech tap away from any note leaves lastBeat and lastHit alone, but it still adds
        // combo and score and heals below.
        if (!speechTap || speechTurnOnBeat) {
            state.lastBeat = Math.max(state.lastBeat, i);
            state.lastHit = Math.max(state.lastHit, i);
        }
        state.missStreak = 0;
        int holdIndex = BrainrotBeats.holdAt(BrainrotBeats.tickAt(i));
        if (holdIndex >= 0 && BrainrotBeats.holdStart(holdIndex) == BrainrotBeats.tickAt(i))
            state.holdHeadHit = BrainrotBeats.tickAt(i);
        if (speechTap) state.speechMask |= (1 << BrainrotBeats.speechBit(speechBeat));
        // Speech taps and speech-key notes are always perfect; otherwise within ±PERFECT_TICKS.
        boolean excellent = speechTap || BrainrotBeats.isSpeechKey(BrainrotBeats.tickAt(i)) || offset <= Math.min(PERFECT_TICKS, BrainrotBeats.windowAt(i));
        state.combo++;
        state.hits++;
        if (excellent) state.perfects++; else state.goods++;
        state.perfectStreak = excellent ? state.perfectStreak + 1 : 0;
        state.lastHitAt = scoringAge;
        state.bestCombo = Math.max(state.bestCombo, state.combo);
        BrainrotCycle.onNoteHit(player, BrainrotBeats.tickAt(i));

        // Quip every 100 combo.
        if (!silenced(player.getUUID()) && state.combo > 0 && state.combo % 100 == 0
                && player.level() instanceof ServerLevel ml) {
            TetoTalk.sayCooled(ml, player, 48, "combo", 100, TetoSpeech.pick(
                    player.getRandom(), TetoSpeech.summonsOf(player.getUUID()), "syvetia.teto.combo", 2, 2),
                    state.combo);
        }
        // 50 consecutive perfects: one quip per round.
        if (!silenced(player.getUUID()) && state.perfectStreak >= 50
                && player.level() instanceof ServerLevel cl && once(player.getUUID(), "clean")) {
            TetoTalk.sayCooled(cl, player, 48, "clean", 200, TetoSpeech.pick(player.getRandom(),
                    TetoSpeech.summonsOf(player.getUUID()),
                    "syvetia.teto.clean", 2, 1));
        }
        state.score += excellent ? SCORE_PERFECT : SCORE_GOOD;
        state.rating = excellent ? RATING_PERFECT : RATING_GOOD;
        state.ratingAt = scoringAge;
        state.surgeTicks = excellent ? SURGE_TICKS_PERFECT : SURGE_TICKS_GOOD;
        state.surgeEnd = scoringAge + state.surgeTicks;
        state.surgeLen = excellent ? SURGE_LEN_PERFECT : SURGE_LEN_GOOD;
        state.surgeRadius = excellent ? SURGE_RADIUS_PERFECT : SURGE_RADIUS_GOOD;

        // Wearer heal: 1 HP good, 2 HP perfect.
        if (player.isAlive()) player.heal(excellent ? HEAL_PERFECT : HEAL_GOOD);
        // A dodge charge every COMBO_PER_DODGE combo.
        int nextDodge = NEXT_DODGE_AT.getOrDefault(player.getUUID(), COMBO_PER_DODGE);
        // The chain broke since the last charge: the new chain counts from the start.
        if (nextDodge - COMBO_PER_DODGE > state.combo) nextDodge = COMBO_PER_DODGE;
        // Charges come at combo 10, 20 and 30. Example: a chain that reached 34 leaves
        // NEXT_DODGE_AT at 40. After a break, the new chain at combo 1 gives 40 - 10 > 1, so it
        // restarts at 10. Because the check is >=, a milestone stepped past by hold combo is
        // granted on the next tap. At MAX_DODGES the milestone still advances, so that charge is
        // forfeited.
        if (state.combo >= nextDodge) {
            NEXT_DODGE_AT.put(player.getUUID(), nextDodge + COMBO_PER_DODGE);
            int d = dodgesOf(player.getUUID());
            if (d < MAX_DODGES) DODGES.put(player.getUUID(), d + 1);
        }

        // Only a tap whose combo lands exactly on a multiple of 10 heals. Combo gained from holds
        // can step past a multiple and skip that heal.
        if (state.combo % COMBO_PER_HEAL == 0) healTetos(player);

        // Beam progress shares DODGES and the MAX_DODGES cap with the combo milestones above.
        if (BrainrotBeats.inBeam(scoringAge)) {
            addDodgeProgress(player, state);
        }
        HatNetwork.sendQteState(player, state.combo, state.rating, dodgesOf(player.getUUID()),
                BrainrotBeats.tickAt(i));
    }

    /** Hold-key state reported by the client; counts only on a hold whose head was hit. */
    static void setHolding(ServerPlayer player, boolean holding) {
        State state = STATES.computeIfAbsent(player.getUUID(), k -> new State());
        state.holding = holding;
    }

    private static boolean isHoldHeadTick(int tick) {
        int hold = BrainrotBeats.holdAt(tick);
        return hold >= 0 && BrainrotBeats.holdStart(hold) == tick;
    }

    /**
     * Intro taps push nearby enemies away. Returns the rating, or {@link #RATING_NONE} if the tap
     * was outside the window or repeated a note.
     */
    private static int introKnockback(ServerPlayer player, int clientAgeTicks) {
        int[] io = new int[1];
        int beat = BrainrotBeats.nearest(clientAgeTicks, io);
        int offset = Math.abs(io[0]);
        // io[0] is note tick minus tap age. A positive (early) offset is held to windowAt, and a
        // negative (late) one to lateWindowAt.
        if (io[0] > BrainrotBeats.windowAt(beat) || -io[0] > BrainrotBeats.lateWindowAt(beat)) return RATING_NONE;
        Integer previous = INTRO_LAST_HIT.get(player.getUUID());
        if (previous != null && previous >= beat) return RATING_NONE; // one push per note
        INTRO_LAST_HIT.put(player.getUUID(), beat);
        if (!(player.level() instanceof ServerLevel level)) return RATING_NONE;
        Vec3 center = player.position();
        boolean hit = false;
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(INTRO_PUSH_RADIUS))) {
            if (target == player || target instanceof Teto || target instanceof HatSummon
                    || !HatAbilities.isEnemy(target, player)) continue;
            Vec3 away = target.position().subtract(center);
            // A target at the wearer's exact position is pushed straight up. After normalize and
            // scale its x and z are 0, so it only gets INTRO_PUSH_LIFT.
            if (away.lengthSqr() < 0.0001) away = new Vec3(0, 1, 0);
            away = away.normalize().scale(INTRO_PUSH_POWER);
            target.push(away.x, INTRO_PUSH_LIFT, away.z);
            // Marks the target so the server sends its new velocity to the client.
            target.hurtMarked = true;
            hit = true;
        }
        // Note particles play on every in-window tap, even with no enemy in range.
        level.sendParticles(ParticleTypes.NOTE, center.x, center.y + 1.15, center.z, 7, 0.75, 0.35, 0.75, 0.08);
        if (hit) level.sendParticles(ParticleTypes.CLOUD, center.x, center.y + 0.9, center.z, 18, 1.4, 0.4, 1.4, 0.05);
        return offset <= Math.min(PERFECT_TICKS, BrainrotBeats.windowAt(beat)) ? RATING_PERFECT : RATING_GOOD;
    }

    private static final Map<UUID, Integer> INTRO_LAST_HIT = new HashMap<>();
    private static final double INTRO_PUSH_RADIUS = 10.0;
    private static final double INTRO_PUSH_POWER = 1.15;
    private static final double INTRO_PUSH_LIFT = 0.35;

    /** Damage multiplier from the combo: +0.4% per combo. */
    static float damageMultiplier(LivingEntity wearer) {
        int combo = comboOf(wearer);
        return combo <= 0 ? 1f : 1f + BONUS_PER_COMBO * combo;
    }

    /**
     * Writes the [length, radius] multipliers of the active surge into {@code out}, fading to 1 at
     * its end (1,1 if no surge is active).
     */
    static void surgeScale(LivingEntity wearer, int age, float[] out) {
        out[0] = 1f;
        out[1] = 1f;
        State state = STATES.get(wearer.getUUID());
        if (state == null || age < 0) return;
        // surgeEnd starts at Integer.MIN_VALUE, so a state that never surged returns 1,1 here.
        if (age > state.surgeEnd) return;
        // Linear fade. A perfect surge (length 1.6, 10 ticks) with 5 ticks left gives rem 0.5 and
        // length 1.3. At age == surgeEnd rem is 0, so the scale is already back to 1.
        float rem = state.surgeTicks <= 0 ? 0 : (float) (state.surgeEnd - age) / state.surgeTicks;
        rem = Math.max(0, Math.min(1, rem));
        out[0] = 1f + (state.surgeLen - 1f) * rem;
        out[1] = 1f + (state.surgeRadius - 1f) * rem;
    }

    static int comboOf(LivingEntity wearer) {
        State s = STATES.get(wearer.getUUID());
        return s == null ? 0 : s.combo;
    }

    /** Drops all per-wearer state. */
    static void clear(LivingEntity wearer) {
        ROUNDS.remove(wearer.getUUID());
        STATES.remove(wearer.getUUID());
        DODGES.remove(wearer.getUUID());
        NEXT_DODGE_AT.remove(wearer.getUUID());
        SKEW.remove(wearer.getUUID());
        INTRO_LAST_HIT.remove(wearer.getUUID());
        SAID.remove(wearer.getUUID());
        // AUTO_TAP is kept: it is a persisted debug setting.
    }

    /**
     * Smoothed client-minus-server age delta from taps. Misses are judged on server age plus
     * this delta so they line up with the client's timeline.
     */
    private static final Map<UUID, Integer> SKEW = new HashMap<>();
    private static final int MAX_SKEW = 60; // larger deltas are ignored

    private static int skewOf(UUID id) {
        Integer s = SKEW.get(id);
        return s == null ? 0 : s;
    }

    /** Starts a round: resets the round statistics and the one-shot quips. */
    static void beginRound(LivingEntity wearer, boolean natural) {
        // Combo, lastBeat, lastHit, speechMask and dodge charges are kept, so they carry from one
        // round into the next. Only statistics, hold tracking and accompaniment reset.
        ROUNDS.put(wearer.getUUID(), new Round(natural));
        State st = STATES.computeIfAbsent(wearer.getUUID(), k -> new State());
        st.acc = 0;
        st.accLast = -1;
        st.holdHeadHit = Integer.MIN_VALUE;
        st.holding = false;
        st.holdTicks = 0;
        st.holdTicksSlice = -1;
        st.score = 0;
        st.misses = 0;
        st.hits = 0;
        st.perfects = 0;
        st.goods = 0;
        st.bestCombo = 0;
        st.perfectStreak = 0;
        st.lastHitAt = -1;
        // SAID is cleared before the auto-tap check. Under auto-tap, "auto" is therefore announced
        // again and the quips are silenced again every round.
        SAID.remove(wearer.getUUID());
        // Announce auto-tap once; this also silences the other quips for the round.
        if (autoTapping(wearer) && wearer instanceof ServerPlayer ap
                && wearer.level() instanceof ServerLevel al && once(wearer.getUUID(), "auto")) {
            TetoTalk.sayCooled(al, ap, 48, "auto", 200, "syvetia.teto.auto.1");
        }
    }

    /** A round sampled without enemies nearby doesn't count as combat. */
    static void noteCombat(LivingEntity wearer, boolean enemyNearby) {
        Round round = ROUNDS.get(wearer.getUUID());
        if (round != null && !enemyNearby) round.inCombat = false;
    }

    /**
     * Round closed: speaks the end-of-round evaluation and grants the rhythm achievement for clean,
     * natural, unassisted rounds in combat.
     */
    static void finishRound(LivingEntity wearer) {
        Round round = ROUNDS.remove(wearer.getUUID());
        if (wearer instanceof ServerPlayer sp) {
            State s = STATES.get(sp.getUUID());
            // The evaluation runs before markBrainrotPlayed, so brainrotPlayed() inside it still
            // reflects only earlier rounds. The a.3 check depends on this order.
            if (s != null) sayEvaluation(sp, s);
            // Completing a round counts as having played the brainrot.
            HatSettings.markBrainrotPlayed(sp.getUUID());
            // The achievement needs every flag: a natural start, no broken chain (intro misses
            // included), enemies nearby at every sample, and no scored auto-tap.
            if (round != null && round.natural && !round.comboBroken && round.inCombat && !round.assisted && HatAchievements.grant(sp, "rhythm_master"))
                TetoTalk.sayTo(sp, TetoTalk.pick(sp.serverLevel().random, "syvetia.teto.achv.rhythm", 2));
        }
    }

    /** Ranks the round by score and speaks the appraisal (a plain summary under auto-tap). */
    private static void sayEvaluation(ServerPlayer player, State s) {
        int score = s.score, combo = s.bestCombo, misses = s.misses;
        if (silenced(player.getUUID())) { TetoTalk.sayTo(player, "syvetia.teto.end.assist.1", score, combo, misses); return; }
        String band;
        // S needs zero misses as well as 20,000 points. For example, 200 perfects with one miss is
        // only an A.
        if (misses == 0 && score >= SCORE_S) band = "s";
        else if (score >= SCORE_A) band = "a";
        else if (score >= SCORE_B) band = "b";
        else band = "c";
        String key = TetoSpeech.pick(player.getRandom(),
                TetoSpeech.summonsOf(player.getUUID()), "syvetia.teto.end." + band,
                band.equals("s") ? 2 : 3, 2);
        // The a.3 line needs an earlier played round.
        if ("syvetia.teto.end.a.3".equals(key) && !HatSettings.brainrotPlayed(player.getUUID()))
            key = "syvetia.teto.end.a.1";
        TetoTalk.sayTo(player, key, score, combo, misses);
    }

    /** Per-player one-shot quip flags, reset each round and by clear(). */
    private static final Map<UUID, Set<String>> SAID = new HashMap<>();

    private static boolean once(UUID id, String tag) {
        // Set.add is true only for a new tag, so each tag fires once until SAID is cleared.
        return SAID.computeIfAbsent(id, k -> new HashSet<>()).add(tag);
    }

    /** True once auto-tap was announced this round; quips are then suppressed. */
    private static boolean silenced(UUID id) {
        Set<String> said = SAID.get(id);
        return said != null && said.contains("auto");
    }

    /** Players with the debug auto-tap on. */
    private static final Set<UUID> AUTO_TAP = new HashSet<>();

    /** Toggles the debug auto-tap, announces it during a round and persists the choice. */
    static void setAutoTap(ServerPlayer player, boolean on) {
        if (on) AUTO_TAP.add(player.getUUID()); else AUTO_TAP.remove(player.getUUID());
        if (on && STATES.containsKey(player.getUUID())
                && player.level() instanceof ServerLevel al && once(player.getUUID(), "auto")) {
            TetoTalk.sayCooled(al, player, 48, "auto", 200, "syvetia.teto.auto.1");
        }
        HatSettings.setDebugAutoTap(player.getUUID(), on);
    }

    /** True while the debug auto-tap is on; restores the persisted setting. */
    static boolean autoTapping(LivingEntity wearer) {
        UUID id = wearer.getUUID();
        // The persisted setting only ever adds to AUTO_TAP here. Turning it off goes through
        // setAutoTap.
        if (!AUTO_TAP.contains(id) && HatSettings.debugAutoTap(id)) AUTO_TAP.add(id);
        return AUTO_TAP.contains(id);
    }

    /** Taps exactly on a beat for the player; a scored auto-tap marks the round assisted. */
    static void autoTap(ServerPlayer player, int age) {
        if (!BrainrotBeats.scores(age) && !BrainrotBeats.inIntro(age)) return;
        int[] io = new int[1];
        BrainrotBeats.nearest(age, io);
        if (io[0] != 0) return; // only exactly on a beat
        Round round = ROUNDS.get(player.getUUID());
        // Intro auto-taps don't mark the round assisted; only those inside the scoring part do.
        if (round != null && BrainrotBeats.scores(age)) round.assisted = true;
        tap(player, age);
    }

    /** Taps speech keys automatically. */
    static void autoTapSpeech(ServerPlayer player, int age) {
        // Runs for every player from tick(), whatever the auto-tap setting, and never marks the
        // round assisted.
        if (!BrainrotBeats.isSpeechKey(age) || !player.isAlive()) return;
        tap(player, age);
    }

    /** Rhythm hit for wearers without a client tap: a perfect hit exactly on each beat. */
    static void autoTapMob(LivingEntity living, int age) {
        final boolean scoring = BrainrotBeats.scores(age);
        if (!scoring && !BrainrotBeats.inIntro(age)) return;
        int[] io = new int[1];
        int i = BrainrotBeats.nearest(age, io);
        if (io[0] != 0) return; // only exactly on a beat
        // Mobs get combo, hits and a heal, but no score, dodge charges, Teto heals or client
        // updates. Their surge is set only during the beam.
        State state = STATES.computeIfAbsent(living.getUUID(), k -> new State());
        int bt = BrainrotBeats.tickAt(i);
        state.lastBeat = Math.max(state.lastBeat, i);
        state.lastHit = Math.max(state.lastHit, i);
        int h = BrainrotBeats.holdAt(bt);
        if (h >= 0 && BrainrotBeats.holdStart(h) == bt) state.holdHeadHit = bt;
        state.missStreak = 0;
        state.combo++;
        state.hits++;
        state.perfects++;
        state.perfectStreak++;
        state.lastHitAt = age;
        state.bestCombo = Math.max(state.bestCombo, state.combo);
        state.rating = RATING_PERFECT;
        state.ratingAt = age;
        if (BrainrotBeats.inBeam(age)) {
            state.surgeTicks = SURGE_TICKS_PERFECT; // same surge as a real perfect hit
            state.surgeEnd = age + state.surgeTicks;
            state.surgeLen = SURGE_LEN_PERFECT;
            state.surgeRadius = SURGE_RADIUS_PERFECT;
        }
        if (living.isAlive()) living.heal(HEAL_PERFECT);
    }

    /** Dodge charges held. */
    private static int dodgesOf(UUID id) {
        Integer d = DODGES.get(id);
        return d == null ? 0 : d;
    }

    /** Accompaniment progress toward the next dodge charge. */
    static int accOf(UUID id) {
        State st = STATES.get(id);
        return st == null ? 0 : st.acc;
    }

    /** This round's score so far. */
    static int scoreOf(UUID id) {
        State st = STATES.get(id);
        return st == null ? 0 : st.score;
    }

    /** This round's misses so far. */
    static int missesOf(UUID id) {
        State st = STATES.get(id);
        return st == null ? 0 : st.misses;
    }

    /** This round's hits / perfects / goods so far. */
    static int hitsOf(UUID id) {
        State st = STATES.get(id);
        return st == null ? 0 : st.hits;
    }

    static int perfectsOf(UUID id) {
        State st = STATES.get(id);
        return st == null ? 0 : st.perfects;
    }

    static int goodsOf(UUID id) {
        State st = STATES.get(id);
        return st == null ? 0 : st.goods;
    }

    /**
     * Spends a dodge charge if one is available, updates the client and quips once per round.
     */
    static boolean consumeDodge(LivingEntity living) {
        Integer d = DODGES.get(living.getUUID());
        if (d != null && d > 0) {
            int left = d - 1;
            DODGES.put(living.getUUID(), left);
            State st = STATES.get(living.getUUID());
            // Only players with state get a client update and the quip. The charge is spent and
            // true returned either way.
            if (living instanceof ServerPlayer sp && st != null) {
                HatNetwork.sendQteState(sp, st.combo, st.rating, left);
                if (sp.level() instanceof ServerLevel sl && once(sp.getUUID(), "dodge")) {
                    TetoTalk.sayCooled(sl, sp, 48, "dodge", 200, TetoSpeech.pick(sp.getRandom(),
                            TetoSpeech.summonsOf(sp.getUUID()), "syvetia.teto.dodge", 3, 2));
                }
            }
            return true;
        }
        return false;
    }

    /** Heals every living owned Teto by 5% of its max health, with heart particles. */
    private static void healTetos(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return;
        for (Teto teto : Teto.ownedBy(player)) {
            if (teto.isDeadOrDying()) continue;
            // Example: a Teto with 40 max health heals 2.
            teto.heal(teto.getMaxHealth() * TETO_HEAL_RATIO);
            level.sendParticles(ParticleTypes.HEART, teto.getX(), teto.getEyeY() + 0.4D, teto.getZ(),
                    5, teto.getBbWidth() * 0.4D, 0.3D, teto.getBbWidth() * 0.4D, 0.0D);
        }
    }

}
