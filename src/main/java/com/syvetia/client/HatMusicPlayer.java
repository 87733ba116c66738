/*
 * Plays hat music on the client as sounds bound to entities, driven by server messages through
 * onMusic. onMusic hands each message to BrainrotQteClient, stops anything playing or pending for
 * that entity and, if playing, starts the track whose number is a HatType ordinal. A request for
 * an entity the client does not know yet waits in PENDING, and the client tick retries it for up
 * to PENDING_TICKS. The same tick spots when the sound engine has really started a Track, aligns
 * the beat clock, acknowledges to the server and drops tracks that report stopped. Changing or
 * leaving the world stops everything.
 */
package com.syvetia.client;

import com.syvetia.HatNetwork;
import com.syvetia.HatSounds;
import com.syvetia.HatType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

/**
 * 帽子音乐的客户端播放器：服务端说某个实体的曲子开始/停止，就在这个实体身上播/停对应的
 * {@link HatSounds#music} 曲目；每条消息都转给 {@link BrainrotQteClient#onMusic}。
 *
 * 本地声音真正开播（声音引擎接手并 tick 它）时：把节拍时钟对齐到真实音频
 * （{@link BrainrotQteClient#onSoundRunning}），并给服务端发开播回执（野生白唐在等它）。
 * 它还负责让节拍时钟每帧走一步（{@link BrainrotQteClient#advanceClock}），除此之外没人推它。
 */
@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class HatMusicPlayer {

    /** 曲子到了但实体还没同步过来：最多等这么多 tick。 */
    private static final int PENDING_TICKS = 100;
    /** 音量：和泰拓舞曲一样按 3 倍（约 48 格内听得到）。 */
    private static final float VOLUME = 3.0F;

    /** 播放器自己的 tick 计数（游戏暂停时不走）。 */
    private static int ticks;
    /** 实体 id → 正在播的曲子。 */
    private static final Map<Integer, Track> PLAYING = new HashMap<>();
    /** 实体还没到客户端的开播请求。 */
    private static final List<Pending> PENDING = new ArrayList<>();
    /** 当前世界；换了就全部停掉。 */
    private static ClientLevel level;

    private record Pending(int entityId, HatType type, int until) {}

    private HatMusicPlayer() {}

    /** 播放器 tick：每个未暂停的客户端 tick 加一。 */
    static int ticks() {
        return ticks;
    }

    /** 服务端的音乐消息。 */
    public static void onMusic(int entityId, int track, boolean playing) {
        // This check runs first, so ids from a previous world are cleared before this id is looked
        // up.
        checkLevel();
        BrainrotQteClient.onMusic(entityId, track, playing);
        // Stopping first means a repeated start message restarts the track instead of leaving the
        // old sound playing untracked.
        stop(entityId);
        if (playing) {
            start(entityId, track);
        }
    }

    private static void start(int entityId, int track) {
        HatType[] types = HatType.values();
        // Track numbers outside the enum, such as -1 or 4 with the four current types, are ignored
        // without a retry.
        if (track < 0 || track >= types.length) return;
        Entity entity = find(Minecraft.getInstance(), entityId);
        // The retry deadline is counted in player ticks, which stop while the game is paused, so
        // pausing does not use up the wait.
        if (entity == null) {
            // 实体还没同步过来，过几个 tick 再试
            PENDING.add(new Pending(entityId, types[track], ticks + PENDING_TICKS));
        } else {
            play(entity, types[track]);
        }
    }

    private static void play(Entity entity, HatType type) {
        // 脑蚀曲是一整首歌，放完就完；其它帽子的曲子循环到服务端说停
        Track sound = new Track(HatSounds.music(type), entity, type != HatType.BRAIN);
        PLAYING.put(entity.getId(), sound);
        Minecraft.getInstance().getSoundManager().play(sound);
    }

    /** 客户端这边的实体；本地玩家自己总是认得的。 */
    private static Entity find(Minecraft mc, int entityId) {
        if (mc.player != null && mc.player.getId() == entityId) return mc.player;
        return mc.level == null ? null : mc.level.getEntity(entityId);
    }

    private static void stop(int entityId) {
        // This also cancels a request still waiting for its entity, so a stop that comes before
        // the entity does prevents a late start.
        PENDING.removeIf(p -> p.entityId() == entityId);
        Track sound = PLAYING.remove(entityId);
        if (sound != null) {
            Minecraft.getInstance().getSoundManager().stop(sound);
        }
    }

    /** 世界换了（或离开了）：实体 id 全部作废，曲子全停。 */
    private static void checkLevel() {
        ClientLevel now = Minecraft.getInstance().level;
        if (now != level) {
            // When the previous value is null there is nothing left to clear, as at startup or
            // after leaving a world has already been handled.
            if (level != null) {
                PENDING.clear();
                PLAYING.values().forEach(Minecraft.getInstance().getSoundManager()::stop);
                PLAYING.clear();
                BrainrotQteClient.reset();
            }
            level = now;
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        checkLevel();
        if (mc.level == null) return;
        // This early return sits after checkLevel, so a world change is still handled while
        // paused, but ticks stays frozen.
        if (mc.isPaused()) return;
        ticks++;

        // 等到实体的开播请求
        Iterator<Pending> pending = PENDING.iterator();
        while (pending.hasNext()) {
            Pending p = pending.next();
            Entity entity = find(mc, p.entityId());
            if (entity != null) {
                pending.remove();
                play(entity, p.type());
            } else if (ticks >= p.until()) {
                pending.remove();
            }
        }

        // 开播回执（循环外再发：回执同步送到服务端，服务端可能立刻回一条音乐消息改动 PLAYING）；
        // 放完的（或实体没了的）清掉
        Iterator<Map.Entry<Integer, Track>> it = PLAYING.entrySet().iterator();
        List<Integer> started = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<Integer, Track> e = it.next();
            Track sound = e.getValue();
            // 声音引擎 tick 过它，或已经接手（下一 tick 起算），就是真的在放了
            if (!sound.reported && (sound.running || (sound.queuedAt < ticks
                    && mc.getSoundManager().isActive(sound)))) {
                // The reported flag lets each Track get here at most once. A track queued on tick
                // 10 can qualify through isActive from tick 11, or earlier if the engine has
                // already ticked it.
                sound.reported = true;
                started.add(e.getKey());
            }
            // The track is removed whether or not it was acknowledged, so a later stop for that
            // entity finds nothing in PLAYING.
            if (sound.isStopped()) it.remove();
        }
        for (int id : started) {
            BrainrotQteClient.onSoundRunning(id);
            HatNetwork.sendMusicStarted(id);
        }
        // Besides the once-per-frame push, the clock also advances once on every unpaused tick in
        // a level.
        BrainrotQteClient.advanceClock();
    }

    /** 每帧推一次节拍时钟（按真实帧时间走，时钟自己限幅）。 */
    @SubscribeEvent
    public static void onRenderFrame(RenderFrameEvent.Pre event) {
        if (Minecraft.getInstance().isPaused()) return;
        BrainrotQteClient.advanceClock();
    }

    /** 绑在实体身上的帽子曲子；声音引擎第一次 tick 它，就说明真的开播了。 */
    private static final class Track extends EntityBoundSoundInstance {
        /**
         * Set by the sound engine's first tick of this instance and never cleared.
         */
        private boolean running;
        /** 已经上报过“真的开播了”。 */
        private boolean reported;
        /** 交给声音引擎时的播放器 tick。 */
        private final int queuedAt = ticks;

        /**
         * The sound plays in the PLAYERS category at VOLUME with pitch 1. The queuedAt initializer
         * has already read the current player tick when this runs.
         */
        private Track(SoundEvent sound, Entity entity, boolean loop) {
            super(sound, SoundSource.PLAYERS, VOLUME, 1.0F, entity, entity.getId());
            this.looping = loop;
        }

        @Override
        public void tick() {
            // The parent tick runs first to keep the sound at the entity; running is then set in
            // every case.
            super.tick();
            running = true;
        }

        /** 音量滑块拉到 0 也照常开播，节拍时钟才有东西对齐。 */
        @Override
        public boolean canStartSilent() {
            return true;
        }
    }
}
