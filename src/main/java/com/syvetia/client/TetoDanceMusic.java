/*
 * Plays a looping dance track bound to one dancing Teto near the client player and keeps a tick
 * phase in step with it. Each client tick, tick() calls pick() to choose the entity. It restarts
 * the sound when the entity or its actionIndex changes, and otherwise advances phase while the
 * sound instance is alive. Instance.tick() stamps a heartbeat that isAlive() compares against
 * clientTicks, and phaseOf exposes the phase only for the locked entity. The mute flag is read
 * lazily from TetoRenderSettings, written back on toggle, and only zeroes the volume while
 * playback continues.
 */
package com.syvetia.client;

import com.syvetia.HatSounds;
import com.syvetia.Teto;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * 附近有泰拓在跳舞时，客户端为其中一只循环播放对应的舞曲。
 *
 * 游戏暂停（{@link Minecraft#isPaused()}）时这里直接短路，phase 停在原处；
 * 回到游戏后接着计数。静音态由 {@link #onServerToggle()} 反转并存到本地设置。
 */
@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class TetoDanceMusic {

    /** 能听到舞曲的范围（格）。 */
    private static final double HEAR_RADIUS = 32.0;
    /** 相位超出循环长度这么多 tick 就强制重播。 */
    private static final int HOLD_GUARD = 60;
    // 心跳超过这么多 tick 没续就认为掉线了，重新 play() 一个。
    private static final int HEARTBEAT_GRACE = 2;

    /**
     * Counts unpaused client ticks while a level and player exist; it is the clock that
     * Instance.heartbeat is compared with.
     */
    private static int clientTicks;

    /**
     * 当前锁定的那只泰拓。一次只追一只，多只同时跳舞就只听这一只；它跳完/走远，
     * 再 {@link #pick} 出下一只在跳的，听到的曲子就跟着换。
     */
    private static Teto target;
    /**
     * {@link #target} 所跳的动作（{@link Teto#actionIndex()}）。目标没变但换了一支舞时，
     * 靠它判断要停旧播新。-1=没有锁定。
     */
    private static int danceAction = -1;
    /**
     * The sound currently handed to the sound manager, or null when nothing is playing; a fresh
     * one is built on every restart.
     */
    private static Instance instance;
    /**
     * 当前舞的播放相位（tick）。心跳活着时递增，超出循环长度 {@link #HOLD_GUARD} 就重播，重播时清零。
     */
    private static int phase;
    /** 静音态缓存了一份到本地，免得每次判断都去翻存盘。null=还没读。 */
    private static Boolean muted;

    private TetoDanceMusic() {}

    /**
     * Loads the stored flag on the first call only; later calls return the cached value, so
     * settings are not re-read after that.
     */
    public static boolean muted() {
        if (muted == null) muted = TetoRenderSettings.danceMuted();
        return muted;
    }

    /**
     * Goes through muted() so a flag that was never loaded is read before being inverted, then
     * persists the new value.
     */
    private static void toggleMuted() {
        muted = !muted();
        TetoRenderSettings.setDanceMuted(muted);
    }

    /**
     * 反转静音态，并在动作栏给玩家一条提示，否则他不知道刚才是在开关。
     */
    public static void onServerToggle() {
        toggleMuted();
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            player.displayClientMessage(Component.literal(muted()
                    ? "[Teto] \u821e\u66f2\u5df2\u9759\u97f3\uff08\u6728\u68cd\u518d\u53f3\u51fb\u4e00\u6b21\u6062\u590d\uff09"
                    : "[Teto] \u821e\u66f2\u5df2\u6062\u590d"), true);
        }
    }

    /**
     * 这只实体当前的舞曲相位；不是锁定目标就返回 -1。
     */
    static int phaseOf(Entity entity) {
        return entity == target ? phase : -1;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        tick();
    }

    private static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            clear();
            return;
        }
        // Returning before clientTicks++ freezes both the counter and phase, so a pause does not
        // widen the heartbeat gap seen after resuming.
        if (minecraft.isPaused()) return;
        clientTicks++;

        Teto next = pick(minecraft);
        if (next == null) {
            clear();
            return;
        }
        // 换了一个目标，或者原目标换了支舞：停旧播新，相位从头开始。
        if (next != target || next.actionIndex() != danceAction) {
            stop(minecraft);
            target = next;
            danceAction = next.actionIndex();
            phase = 0;
            instance = null;
        }
        // Reached on the first tick after a change: the sound starts now and phase stays 0 until
        // the next tick.
        if (instance == null) {
            play(minecraft, next);
            return;
        }
        // Math.max keeps the limit at least 1 when the setting is 0 or negative. Example: with
        // loopTicks 100 the bound is 160, so phase counts up to 161 and the following tick
        // restarts at 0.
        int loopLimit = Math.max(1, TetoRenderSettings.loopTicks(next.actionIndex()));
        // isAlive fails when the sound manager has stopped the instance or its tick has not run
        // for more than HEARTBEAT_GRACE ticks.
        if (isAlive() && phase <= loopLimit + HOLD_GUARD) {
            phase++;
            return;
        }
        // 声音停了、心跳断了或相位越界：相位清零并重新播放。
        phase = 0;
        play(minecraft, next);
    }

    /**
     * 挑本 tick 该听谁。优先续着锁定的目标：它还在、还在跳、还在范围内就一直跟着，
     * 多只泰拓同时跳舞时不会来回抢音轨。否则就换成范围内最近的那只在跳的。
     */
    private static Teto pick(Minecraft minecraft) {
        // Distances are compared squared, so the radius is squared once here.
        double range = HEAR_RADIUS * HEAR_RADIUS;
        // Keeping the current target while it still qualifies stops two equally close dancers from
        // swapping the track back and forth.
        if (target != null && !target.isRemoved() && isDance(target.actionIndex())
                && target.distanceToSqr(minecraft.player) <= range) return target;
        Teto nearest = null;
        double nearestDist = range;
        // The query box is a cube, so the squared distance check drops entities in its corners;
        // with <=, the later of equally close entities wins.
        for (Teto teto : minecraft.level.getEntitiesOfClass(Teto.class,
                minecraft.player.getBoundingBox().inflate(HEAR_RADIUS))) {
            if (teto.isRemoved() || !isDance(teto.actionIndex())) continue;
            double dist = teto.distanceToSqr(minecraft.player);
            if (dist <= nearestDist) { nearestDist = dist; nearest = teto; }
        }
        return nearest;
    }

    /** {@link Teto#actionIndex()}：0 没在跳，其余都算在跳。 */
    private static boolean isDance(int action) {
        return action != TetoRenderSettings.ACTION_ORIGINAL;
    }

    /** 按当前跳的动作挑对应舞曲。 */
    private static SoundEvent soundFor(int action) {
        // Any dancing action other than the joined and act-3 ones falls back to the default track.
        if (action == TetoRenderSettings.ACTION_JOINED) return HatSounds.TETO_DANCE_JOINED.get();
        return action == TetoRenderSettings.ACTION_ACT3 ? HatSounds.TETO_DANCE3.get() : HatSounds.TETO_DANCE.get();
    }

    private static boolean isAlive() {
        // Example: with heartbeat 40, clientTicks 42 is still alive; at 43 the gap is 3 and tick()
        // restarts the sound.
        return instance != null && !instance.isStopped()
                && clientTicks - instance.heartbeat <= HEARTBEAT_GRACE;
    }

    private static void play(Minecraft minecraft, Teto teto) {
        // Stopping first keeps at most one instance from this class registered with the sound
        // manager.
        stop(minecraft);
        instance = new Instance(soundFor(teto.actionIndex()), teto);
        minecraft.getSoundManager().play(instance);
    }

    private static void stop(Minecraft minecraft) {
        if (instance != null) {
            minecraft.getSoundManager().stop(instance);
            instance = null;
        }
    }

    /**
     * Used when there is no world, no player or no dancer in range; the next dancer found then
     * starts fresh at phase 0.
     */
    private static void clear() {
        stop(Minecraft.getInstance());
        target = null;
        danceAction = -1;
        phase = 0;
    }

    /**
     * 绑定在泰拓身上的舞曲声音实例。
     */
    private static final class Instance extends EntityBoundSoundInstance {
        /** 上一次 tick 时刻（{@link #clientTicks} 快照）。{@link #tick()} 一跑就续命。 */
        private int heartbeat = clientTicks;

        /**
         * Plays on the PLAYERS source at volume 3 and pitch 1, following the entity by its id.
         */
        private Instance(SoundEvent sound, Entity teto) {
            super(sound, SoundSource.PLAYERS, 3.0F, 1.0F, teto, teto.getId());
        }

        @Override
        public void tick() {
            super.tick();
            // This is the only place heartbeat advances after construction; isAlive treats a stamp
            // older than HEARTBEAT_GRACE ticks as a lost sound.
            heartbeat = clientTicks;
        }

        /**
         * 音量为 0（静音）时也照常开播。
         */
        public boolean canStartSilent() {
            return true;
        }

        /** 静音态把音量钉在 0，播放本身照常进行。 */
        @Override
        public float getVolume() {
            return muted() ? 0.0F : super.getVolume();
        }
    }
}
