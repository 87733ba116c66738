package com.syvetia;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * 绑在实体身上的帽子音乐（服务端）。
 *
 * <p>{@link #play} / {@link #stop} 把音乐消息（实体 id、曲目号 = {@link HatType#ordinal()}、是否在放）
 * 发给追踪这个实体的玩家，实体自己是玩家时也发给它。</p>
 *
 * <p>每个在放的实体有一个音乐时钟：刚开播时停着等客户端的开播回执（{@link #onMusicStarted}），
 * 回执到了或等满 {@link #ACK_TIMEOUT} tick 就放行，之后每 tick 走一步。{@link #steps} 就是本 tick 走的步数，
 * 脑蚀轮的歌龄和野生白唐嘉琪的周期都按它推进，跟客户端听到的歌对齐。</p>
 */
@EventBusSubscriber(modid = "syvetia")
final class HatMusic {
    /** 等开播回执的上限（tick），与 TangJiaqiWhite.WILD_MUSIC_ACK_TIMEOUT 一致。 */
    static final int ACK_TIMEOUT = 60;

    /** 一个实体的音乐时钟。 */
    private static final class Clock {
        final Entity entity;
        final HatType type;
        boolean pending = true;   // 还在等开播回执
        int waited;               // 已经等了多少 tick
        int steps;                // 本 tick 走的步数

        Clock(Entity entity, HatType type) {
            this.entity = entity;
            this.type = type;
        }
    }

    private static final Map<UUID, Clock> CLOCKS = new HashMap<>();

    private HatMusic() {}

    /** 开始播放 {@code entity} 身上的 {@code type} 音乐；已经在放就从头再来。 */
    static void play(ServerLevel level, Entity entity, HatType type) {
        CLOCKS.put(entity.getUUID(), new Clock(entity, type));
        HatNetwork.sendMusic(entity, type.ordinal(), true);
    }

    /** 停掉 {@code entity} 身上的 {@code type} 音乐；没在放也无妨。 */
    static void stop(ServerLevel level, Entity entity, HatType type) {
        Clock clock = CLOCKS.get(entity.getUUID());
        if (clock == null || clock.type != type) return;
        CLOCKS.remove(entity.getUUID());
        HatNetwork.sendMusic(entity, type.ordinal(), false);
    }

    /** 这个实体的音乐本 tick 走了几步：平常 1；等开播回执时 0。没有音乐的实体按 1 算。 */
    static int steps(UUID entity) {
        Clock clock = CLOCKS.get(entity);
        return clock == null ? 1 : clock.steps;
    }

    /** 客户端的开播回执：放行时钟，野生白唐嘉琪同时解除它自己的等待。 */
    static void onMusicStarted(ServerPlayer from, int entityId) {
        Entity entity = from.serverLevel().getEntity(entityId);
        if (entity == null) return;
        Clock clock = CLOCKS.get(entity.getUUID());
        if (clock != null) {
            clock.pending = false;
        }
        if (entity instanceof TangJiaqiWhite white) {
            white.noteMusicStarted();
        }
    }

    /** 每 tick 开头定下本 tick 的步数：放行的走 1 步，等回执的不走，等超时就放行。 */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Pre event) {
        Iterator<Clock> it = CLOCKS.values().iterator();
        while (it.hasNext()) {
            Clock clock = it.next();
            if (clock.entity.isRemoved()) {
                it.remove();   // 实体没了，时钟也不要了
                continue;
            }
            if (clock.pending && ++clock.waited > ACK_TIMEOUT) {
                clock.pending = false;
            }
            clock.steps = clock.pending ? 0 : 1;
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        CLOCKS.clear();
    }
}
