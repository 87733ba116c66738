/*
 * Runs one song-long round per brain-hat wearer on the server. start puts a Round into ROUNDS and
 * starts the music, the QTE and the summons. onServerTick then advances each round's age by
 * however many steps HatMusic.steps reports, calling step once for every age, so QTE, combat
 * sampling, beam and stage cues fire on exact ticks. finish is the single exit: it removes the
 * round first, then settles or clears the QTE, clears the summons, music and beam, and undoes any
 * stage effect still under way. ROUNDS is keyed by wearer UUID and emptied when the server stops.
 */
package com.syvetia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * 脑蚀轮（脑蚀链路）：脑子帽佩戴者的一整首歌。
 *
 * <p>开场：{@link HatMusic} 放 3 号曲目、{@link BrainrotQte} 开一轮、收编或召出 Teto、放出唐嘉琪。
 * 之后每个服务端 tick 按佩戴者自己的音乐时钟（{@link HatMusic#steps}）推进歌龄，歌龄和客户端
 * {@code BrainrotQteClient} 的节拍时钟同一条时间线（{@link BrainrotBeats}）：前奏 0..427、
 * 两段光束窗 [1001, 1567) 与 [1847, 2427)、2427 起终幕暗场，暗场后 120 tick（HUD 淡完）曲终。</p>
 *
 * <p>收场（曲终 / 摘帽 / 佩戴者死亡、下线、换维度 / 玩家拿脑子帽把 Teto 送走）：结算 QTE、
 * 记下「chain_end」、留一只 Teto 跟着、收走唐嘉琪和额外的 Teto、停音乐、关光束。</p>
 *
 * <p>{@link #tetoFocusWindow(int)} 和 {@link #stillStart()} 只是歌龄的纯函数，客户端也能调。</p>
 */
@EventBusSubscriber(modid = "syvetia")
public final class BrainrotCycle {
    /** 暗场之后再放多久才算曲终：HUD 在 FINAL_DARK + 120 之后不再画（QteHud）。 */
    static final int SONG_END = BrainrotBeats.FINAL_DARK + 120;
    /** 聚焦窗口起点：READY（倒数第一个字）时把视角拉向正前方的 Teto。 */
    private static final int FOCUS_START = BrainrotBeats.countdownTick(0);
    /** 聚焦窗口 / 静止段终点：前奏的压暗在这一刻退完（QteHud 的 ENTRY_TICK）。 */
    private static final int FOCUS_END = 280;
    /**
     * 转圈：第一段「Nope / too / late」前的引子长音（LEAD_HOLD_START）开始转，
     * 到「Nope」那一拍停。
     */
    private static final int SPIN_START = BrainrotBeats.LEAD_HOLD_START;
    /**
     * The spin covers ages [SPIN_START, SPIN_END); finish sends a stop only when a round ends
     * inside that range.
     */
    private static final int SPIN_END = BrainrotBeats.NO_TOO_LATE_FIRST;
    /** 音爆闪光：第一段「Nope / too / late」，黑白到最后一个字的尾巴，锁定到最后一个字。 */
    private static final int FLASH_AT = BrainrotBeats.NO_TOO_LATE_FIRST;
    /**
     * The lock runs from the first word to the start of the last one. With N words SPEECH_STEP
     * apart that is SPEECH_STEP × (N − 1); for example, 3 words 10 ticks apart give 20.
     */
    private static final int FLASH_LOCK_TICKS =
            BrainrotBeats.SPEECH_STEP * (BrainrotBeats.SPEECH_WORDS.length - 1);
    /**
     * Monochrome outlasts the lock by SPEECH_TAIL, which covers the last word's tail.
     */
    private static final int FLASH_MONO_TICKS = FLASH_LOCK_TICKS + BrainrotBeats.SPEECH_TAIL;

    /** 佩戴者自己的光束：最多几条、多远（格，随节拍冲击拉长）。 */
    private static final int BEAM_LANES = 3;
    /**
     * Base range in blocks; fireBeam scales it by surge[0] and compares it squared.
     */
    private static final double BEAM_RANGE = 24.0;
    /** 光束窗里打中一拍：对当前目标补一记，按每 tick 伤害的倍数。 */
    private static final float NOTE_PULSE = 1.0F;
    /** 战斗采样：每隔多少歌龄看一次身边有没有敌人，多大范围。 */
    private static final int COMBAT_SAMPLE = 40;
    /**
     * Compared as a squared distance, 24 × 24 = 576.
     */
    private static final double COMBAT_RANGE = 24.0;

    /**
     * 一轮的状态，按佩戴者 UUID 存。歌龄每步只加 1、每个歌龄都走一遍 {@link #step}，
     * 所以转圈、闪光这些舞台效果的开关都由歌龄直接推出，不另记。
     */
    private static final class Round {
        /**
         * Kept by reference, so stopReason can see the entity's removal, death, level and hat
         * directly.
         */
        final LivingEntity wearer;
        /**
         * The level the round started in; the wearer showing up in any other level ends the round.
         */
        final ServerLevel level;
        /**
         * Starts at 0 and is incremented before each step, so step first sees age 1.
         */
        int age;
        boolean beamOn;         // 在光束窗里、已经向客户端宣布光束开着（额外 Teto、插嘴已经办过）
        /**
         * Entity ids from the latest fireBeam, read by onNoteHit; beamOff resets them to empty.
         */
        int[] beamIds = new int[0];

        Round(LivingEntity wearer, ServerLevel level) {
            this.wearer = wearer;
            this.level = level;
        }
    }

    /**
     * At most one round per UUID: start refuses a second one, and finish removes the entry before
     * doing anything else.
     */
    private static final Map<UUID, Round> ROUNDS = new HashMap<>();

    private BrainrotCycle() {}

    // --- 开场 ---

    /**
     * 开一轮。{@code natural} 为 true 表示玩家自己戴上脑子帽开的（HatAbilities），
     * 否则是强制开场（P 键、Khragg 复活）。同一佩戴者已有一轮在跑时不重开。
     */
    static void start(LivingEntity wearer, boolean natural) {
        // Null, removed or dying wearers and entities on the client side never get a round.
        if (wearer == null || wearer.isRemoved() || wearer.isDeadOrDying()) return;
        if (!(wearer.level() instanceof ServerLevel level)) return;
        // A duplicate start for a wearer whose round is running does nothing.
        if (ROUNDS.containsKey(wearer.getUUID())) return;
        // 先登记，召出来的 Teto / 唐嘉琪第一次 tick 就能看到这一轮
        ROUNDS.put(wearer.getUUID(), new Round(wearer, level));
        HatMusic.play(level, wearer, HatType.BRAIN);
        BrainrotQte.beginRound(wearer, natural);
        // Teto：先收编身边跟随态的那只，没有才新召；不够基础数就补
        if (!HatSummons.adoptFreeTeto(level, wearer)) {
            HatSummons.spawnTetos(level, wearer);
        }
        // Only live, summoned, non-extra Tetos count. For example, with BASE_TETOS of 3 and one
        // adopted, two more are spawned; if the count already meets or exceeds it, missing is zero
        // or less and the loop does not run.
        int missing = HatSummons.BASE_TETOS - performingTetos(wearer);
        for (int i = 0; i < missing; i++) {
            HatSummons.spawnOneTeto(level, wearer);   // 有坐着的 Teto 时它自己不放
        }
        HatSummons.spawnTang(level, wearer);
        SyveTia.LOGGER.info("[syvetia] 脑蚀轮开场：{}（{}）", wearer.getName().getString(),
                natural ? "戴帽" : "强制");
    }

    /** 立刻强制开一轮（不算自然开场）。 */
    static void forceStart(LivingEntity wearer) {
        start(wearer, false);
    }

    /** 佩戴者名下正在表演的非额外 Teto 数。 */
    private static int performingTetos(LivingEntity owner) {
        int count = 0;
        for (Teto teto : Teto.ownedBy(owner)) {
            if (teto.isSummoned() && !teto.isExtra() && !teto.isRemoved()) count++;
        }
        return count;
    }

    // --- 查询 ---

    /** 这位佩戴者的歌是否在放。 */
    static boolean isRunning(LivingEntity wearer) {
        return wearer != null && ROUNDS.containsKey(wearer.getUUID());
    }

    /** 歌龄（tick），没在跑就是 -1。 */
    static int ageOf(LivingEntity wearer) {
        // A null wearer or one without a round gives -1, and every query below treats a negative
        // age as "not running".
        Round round = wearer == null ? null : ROUNDS.get(wearer.getUUID());
        return round == null ? -1 : round.age;
    }

    /** 是否在光束段里。 */
    static boolean beamWindow(LivingEntity owner) {
        int age = ageOf(owner);
        // The -1 sentinel has to be excluded before inBeam is asked.
        return age >= 0 && BrainrotBeats.inBeam(age);
    }

    /** 终幕暗场：Teto 发光。 */
    static boolean isDarkPhase(LivingEntity owner) {
        // -1 is below FINAL_DARK, so a wearer without a round never counts as dark.
        return ageOf(owner) >= BrainrotBeats.FINAL_DARK;
    }

    /** Teto 绕行速度倍率：跟着谱面滚动（光束段 1.8 倍），暗场放慢一半。 */
    static double orbitSpeedScale(LivingEntity owner) {
        int age = ageOf(owner);
        if (age < 0) return 1.0;
        if (age >= BrainrotBeats.FINAL_DARK) return 0.5;
        return BrainrotBeats.scrollFactor(age);
    }

    /** Teto 绕行半径倍率：光束段撑开到 1.25 倍，暗场 40 tick 内收紧到 0.75 倍。 */
    static double orbitRadiusScale(LivingEntity owner) {
        int age = ageOf(owner);
        if (age < 0) return 1.0;
        if (age >= BrainrotBeats.FINAL_DARK) {
            // k ramps from 0 to 1 over the 40 ticks after FINAL_DARK: 20 ticks in gives k = 0.5
            // and a radius of 0.875; from 40 ticks on it stays at 0.75.
            float k = Math.min(1.0F, (age - BrainrotBeats.FINAL_DARK) / 40.0F);
            return 1.0 - 0.25 * k;
        }
        // Before the dark, the radius grows with beamBlend; a blend of 1 gives 1.25.
        return 1.0 + 0.25 * BrainrotBeats.beamBlend(age);
    }

    /** 静止段里 Teto 停在正前方不转。 */
    static boolean tetoOrbitFrozen(LivingEntity owner) {
        int age = ageOf(owner);
        // stillStart is at least 1, so neither -1 (no round) nor the unstepped age 0 ever counts
        // as frozen.
        return age >= stillStart() && age < FOCUS_END;
    }

    /** 第一句歌词的 tick（开场 Teto 正好转满一圈的时刻），一定大于 0。 */
    static int firstTextTick() {
        // The clamp keeps the still segment from starting at age 0, which a round holds before its
        // first step.
        return Math.max(1, BrainrotLyrics.tickAt(0));
    }

    /**
     * 静止段起点：第一句歌词。此刻 Teto 刚好转回正前方并停住，镜头直接对准她。
     * 纯函数，客户端可用。
     */
    public static int stillStart() {
        return firstTextTick();
    }

    /**
     * 聚焦窗口：从 READY 到前奏压暗退完（[108, 280)），客户端强制第一人称并看向正前方的 Teto。
     * 纯函数，客户端可用。
     */
    public static boolean tetoFocusWindow(int age) {
        return age >= FOCUS_START && age < FOCUS_END;
    }

    /** 判定命中的一拍：光束段里给当前光束目标补一记，并冒个音符。 */
    static void onNoteHit(ServerPlayer player, int beatTick) {
        Round round = ROUNDS.get(player.getUUID());
        // Hits deal nothing unless the round has an open beam with at least one target.
        if (round == null || !round.beamOn || round.beamIds.length == 0) return;
        ServerLevel level = player.serverLevel();
        DamageSource source = HatSettings.damageSource(level, player, HatType.BRAIN);
        // 连击倍率（BrainrotQte.damageMultiplier）由 damageBeamTick 对非同伴的光束统一乘上
        float pulse = HatSettings.damagePerTick(HatType.BRAIN) * NOTE_PULSE;
        for (int id : round.beamIds) {
            Entity entity = level.getEntity(id);
            // Ids can be a step old, so targets that have since gone or died are skipped.
            if (!(entity instanceof LivingEntity target) || !target.isAlive()) continue;
            // A health ratio of 0 makes the pulse flat damage only.
            HatAbilities.damageBeamTick(level, player, HatType.BRAIN, source, pulse, 0.0F, false, target);
            level.sendParticles(ParticleTypes.NOTE, target.getX(), target.getY() + target.getBbHeight() + 0.3,
                    target.getZ(), 1, 0.2, 0.1, 0.2, 0.5);
        }
    }

    // --- 收场 ---

    /** 玩家拿脑子帽把表演中的 Teto 送走了（她们已经 disappear）：这一轮就此收掉。 */
    static void dismissByPlayer(ServerLevel level, ServerPlayer player) {
        Round round = ROUNDS.get(player.getUUID());
        if (round == null) return;
        finish(round, level, "玩家拿脑子帽送走了 Teto");
    }

    /** 收场：结算、记忆、清场、停音乐、关光束。 */
    private static void finish(Round round, ServerLevel level, String why) {
        LivingEntity wearer = round.wearer;
        // Removed first, so the identity checks in onServerTick and tickRound see the round as
        // gone.
        ROUNDS.remove(wearer.getUUID());
        // Only a round that reached SONG_END is scored; earlier exits just clear the QTE.
        if (round.age >= SONG_END) BrainrotQte.finishRound(wearer);
        BrainrotQte.clear(wearer);
        if (wearer instanceof ServerPlayer player) {
            HatSettings.rememberTeto(player.getUUID(), TetoSpeech.CHAIN_END);
        }
        HatSummons.clearBeamExtras(level, wearer);
        HatSummons.clearTetos(level, wearer, true);
        HatSummons.clearTang(level, wearer);
        HatMusic.stop(level, wearer, HatType.BRAIN);
        // beamOff sends nothing if the beam was already off.
        beamOff(round);
        // A round cut short mid-spin sends a stop; at SPIN_END itself, tickStage has already sent
        // it.
        if (round.age >= SPIN_START && round.age < SPIN_END) {
            HatNetwork.sendSpin(wearer, false);
        }
        // A round cut short during the flash sends a zero-length flash in place of the one still
        // running.
        if (round.age >= FLASH_AT && round.age < FLASH_AT + FLASH_MONO_TICKS && wearer instanceof ServerPlayer player) {
            HatNetwork.sendSonicFlash(player, 0, 0);
        }
        SyveTia.LOGGER.info("[syvetia] 脑蚀轮收场：{}（{}，歌龄 {}）", wearer.getName().getString(), why, round.age);
    }

    // --- 每 tick ---

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Nothing to do when no round is running.
        if (ROUNDS.isEmpty()) return;
        // Iterates over a copy, because finish removes entries from ROUNDS.
        for (Round round : new ArrayList<>(ROUNDS.values())) {
            // A round already finished earlier in this loop, or replaced by a new one for the same
            // wearer, is skipped.
            if (ROUNDS.get(round.wearer.getUUID()) != round) continue;
            tickRound(round);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Drops every round without calling finish, so no QTE settlement or summon cleanup runs at
        // shutdown.
        ROUNDS.clear();
    }

    private static void tickRound(Round round) {
        LivingEntity wearer = round.wearer;
        ServerLevel level = round.level;
        String stop = stopReason(round);
        if (stop != null) {
            // Cleanup uses the wearer's current level when it is a ServerLevel (for example after
            // a dimension change); otherwise it uses the round's level.
            ServerLevel at = wearer.level() instanceof ServerLevel sl ? sl : level;
            finish(round, at, stop);
            return;
        }
        // 按音乐时钟推进：等开播回执时原地不动，每一步都完整走一遍时间线
        int steps = HatMusic.steps(wearer.getUUID());
        for (int i = 0; i < steps; i++) {
            round.age++;
            // Reaching SONG_END finishes the round before that age is run, so step never sees
            // SONG_END.
            if (round.age >= SONG_END) {
                finish(round, level, "曲终");
                return;
            }
            step(round, level, round.age);
            // If anything inside step finished the round, stepping stops at once.
            if (ROUNDS.get(wearer.getUUID()) != round) return;   // 这一步里被收掉了
        }
    }

    /** 非 null 时这一轮该收场，返回原因。 */
    private static String stopReason(Round round) {
        LivingEntity wearer = round.wearer;
        // Checked in order, and the first matching reason is the one logged.
        if (wearer.isRemoved()) return "佩戴者离开了";
        if (wearer.isDeadOrDying()) return "佩戴者死亡";
        if (wearer.level() != round.level) return "佩戴者换了维度";
        // The head slot must still hold exactly the brain hat.
        if (!HatAbilities.hatStack(wearer).is(HatItems.BRAIN_HAT.get())) return "摘下了脑子帽";
        return null;
    }

    /** 时间线上的一步。 */
    private static void step(Round round, ServerLevel level, int age) {
        LivingEntity wearer = round.wearer;
        // The QTE runs first, so auto taps and combat notes below act on this age's QTE state.
        BrainrotQte.tick(level, wearer, age);
        if (wearer instanceof ServerPlayer player) {
            // Players tap automatically only when auto tapping is on for them; a Khragg wearer
            // taps on its own if autoBeat says so; any other mob does not tap.
            if (BrainrotQte.autoTapping(player)) BrainrotQte.autoTap(player, age);
        } else if (wearer instanceof Khragg khragg && khragg.autoBeat()) {
            BrainrotQte.autoTapMob(wearer, age);
        }
        // On every 40th age that counts for scoring (40, 80, …), the QTE is told whether an enemy
        // is within 24 blocks.
        if (age % COMBAT_SAMPLE == 0 && BrainrotBeats.scores(age)) {
            BrainrotQte.noteCombat(wearer, enemyNearby(wearer));
        }
        tickBeam(round, level, age);
        tickStage(round, age);
    }

    private static boolean enemyNearby(LivingEntity wearer) {
        // Only the single nearest enemy is measured.
        LivingEntity enemy = HatAbilities.findNearestEnemy(wearer);
        return enemy != null && enemy.distanceToSqr(wearer) <= COMBAT_RANGE * COMBAT_RANGE;
    }

    /** 光束段：进窗时加额外 Teto、让 Teto 插嘴；窗内佩戴者自己的光束；出窗收额外 Teto、关光束。 */
    private static void tickBeam(Round round, ServerLevel level, int age) {
        LivingEntity wearer = round.wearer;
        boolean inBeam = BrainrotBeats.inBeam(age);
        // Entering a window: beamOn is still false here, and fireBeam sets it in the same step, so
        // the extras and the comment happen once per window.
        if (inBeam && !round.beamOn) {
            HatSummons.spawnBeamExtras(level, wearer);
            Teto.commentOnBeam(wearer, level);
        } else if (!inBeam && round.beamOn) {
            HatSummons.clearBeamExtras(level, wearer);
            beamOff(round);
        }
        if (inBeam) fireBeam(round, level, age);
    }

    /** 佩戴者自己的光束：最近的几个非玩家敌人，伤害吃连击倍率，射程和粗细吃节拍冲击（surgeScale）。 */
    private static void fireBeam(Round round, ServerLevel level, int age) {
        LivingEntity wearer = round.wearer;
        // After surgeScale, surge[0] scales the range and surge[1] scales the damage.
        float[] surge = new float[2];
        BrainrotQte.surgeScale(wearer, age, surge);
        double range = BEAM_RANGE * surge[0];
        List<LivingEntity> targets = new ArrayList<>();
        // Up to BEAM_LANES nearest enemies, then cut by the scaled range; for example, a surge[0]
        // of 1.5 gives 36 blocks.
        for (LivingEntity enemy : HatAbilities.findNearestEnemies(wearer, BEAM_LANES)) {
            if (enemy.distanceToSqr(wearer) <= range * range) targets.add(enemy);
        }
        int[] ids = new int[targets.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = targets.get(i).getId();
        // 佩戴者本身要算光束源（BrainrotGlow 认这个）；每步都报，重复的由 HatNetwork 节流，晚来的客户端也能补上
        round.beamOn = true;
        round.beamIds = ids;
        HatNetwork.sendBeamTarget(wearer, true, ids, BEAM_LANES);
        // With no targets, the beam is announced but no damage is dealt.
        if (targets.isEmpty()) return;
        DamageSource source = HatSettings.damageSource(level, wearer, HatType.BRAIN);
        // 连击倍率（BrainrotQte.damageMultiplier）由 damageBeamTick 对非同伴的光束统一乘上，这里只乘节拍冲击
        float perTick = HatSettings.damagePerTick(HatType.BRAIN) * surge[1];
        float healthRatio = HatSettings.healthDamageRatio(HatType.BRAIN);
        for (LivingEntity target : targets) {
            HatAbilities.damageBeamTick(level, wearer, HatType.BRAIN, source, perTick, healthRatio, false, target);
        }
    }

    private static void beamOff(Round round) {
        // No packet when the beam is already off, so the client gets exactly one "off" per window.
        if (!round.beamOn) return;
        round.beamOn = false;
        round.beamIds = new int[0];
        HatNetwork.sendBeamTarget(round.wearer, false, new int[0], 0);
    }

    /** 舞台效果：引子长音里转圈，「Nope」那一拍停转并放音爆闪光（黑白 + 锁定最近的敌人）。 */
    private static void tickStage(Round round, int age) {
        LivingEntity wearer = round.wearer;
        // These exact-age triggers rely on step running for every age with none skipped.
        if (age == SPIN_START) HatNetwork.sendSpin(wearer, true);
        if (age == SPIN_END) HatNetwork.sendSpin(wearer, false);
        if (age == FLASH_AT && wearer instanceof ServerPlayer player) {
            HatNetwork.sendSonicFlash(player, FLASH_MONO_TICKS, FLASH_LOCK_TICKS);
        }
    }
}
