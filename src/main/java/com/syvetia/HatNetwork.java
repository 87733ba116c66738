/*
 * Defines every message that passes between server and client, registers each one with its codec
 * and handler under one protocol version, and gives static send methods for both directions. Four
 * generic record shapes (Signal, Flag, IntValue, EntityFlag) carry their Type as a field, so one
 * codec factory serves several message ids, while QteState, Music and Flash each own a fixed type.
 * register must be called on the mod bus before payload registration fires, because
 * onRegisterPayloads is where every Type gets its codec and handler. Server-bound messages pass
 * through fromPlayer and then go to BrainrotQte, forceStart and HatMusic. The beam sender keeps
 * per-entity state in LAST_BEAM to drop repeats.
 */
package com.syvetia;

import com.syvetia.client.BeamTargets;
import com.syvetia.client.BrainrotQteClient;
import com.syvetia.client.BrainrotSpin;
import com.syvetia.client.ClientHatSettings;
import com.syvetia.client.HatMusicPlayer;
import com.syvetia.client.SonicFlash;
import com.syvetia.client.TetoDanceMusic;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * 服务端与客户端之间的全部消息：注册、编解码和发送入口。
 *
 * 服务端→客户端的处理直接调客户端类，但只写在 lambda 体里：专用服务器永远不执行它们，也就不会加载客户端类。
 * 客户端→服务端的处理交给 BrainrotQte、BrainrotCycle、HatMusic。
 */
public final class HatNetwork {

    /** 协议版本：两端不一致时拒绝连接。 */
    private static final String VERSION = "1";

    /** 同一光束源的同一状态最多这么多 tick 重发一次（TangJiaqi 等每 tick 都会调用）。 */
    private static final int BEAM_RESEND_TICKS = 20;

    /** 每个光束源上一次发出的状态和时刻，用来去重。弱引用：实体没了条目自然消失。 */
    private static final Map<Entity, BeamSent> LAST_BEAM = new WeakHashMap<>();

    /**
     * Last beam state sent for a source, together with that source's tickCount at the moment it
     * was sent; sendBeamTarget compares against both.
     */
    private record BeamSent(boolean on, int at) {}

    private HatNetwork() {}

    // ---- 消息 -----------------------------------------------------------------------------

    /** 不带数据的消息。 */
    record Signal(Type<Signal> type) implements CustomPacketPayload {
        /**
         * The type is part of the instance, so the unit codec writes no bytes and decodes back to
         * this same instance; that is why Signal messages are shared constants and not created per
         * send.
         */
        StreamCodec<FriendlyByteBuf, Signal> codec() { return StreamCodec.unit(this); }
    }

    /** 只带一个开关的消息。 */
    record Flag(Type<Flag> type, boolean on) implements CustomPacketPayload {
        /**
         * The Type is captured by the factory and never written to the stream: only the boolean
         * travels, and decoding rebuilds a Flag bound to the type this codec was built for.
         */
        static StreamCodec<FriendlyByteBuf, Flag> codec(Type<Flag> type) {
            return StreamCodec.of((buf, p) -> buf.writeBoolean(p.on), buf -> new Flag(type, buf.readBoolean()));
        }
    }

    /** 只带一个整数的消息。 */
    record IntValue(Type<IntValue> type, int value) implements CustomPacketPayload {
        /**
         * The value is written as a VarInt, so small non-negative numbers such as entity ids take
         * few bytes; negative numbers still round-trip but take the longest encoding.
         */
        static StreamCodec<FriendlyByteBuf, IntValue> codec(Type<IntValue> type) {
            return StreamCodec.of((buf, p) -> buf.writeVarInt(p.value), buf -> new IntValue(type, buf.readVarInt()));
        }
    }

    /** 某个实体的一个开关。 */
    record EntityFlag(Type<EntityFlag> type, int entityId, boolean on) implements CustomPacketPayload {
        static StreamCodec<FriendlyByteBuf, EntityFlag> codec(Type<EntityFlag> type) {
            // The write order (id, then flag) must match the read order in the decoder lambda;
            // changing one side alone would misread every EntityFlag message.
            return StreamCodec.of(
                    (buf, p) -> {
                        buf.writeVarInt(p.entityId);
                        buf.writeBoolean(p.on);
                    },
                    buf -> new EntityFlag(type, buf.readVarInt(), buf.readBoolean()));
        }
    }

    /** 节奏判定的完整同步状态（judgedTick = -1 表示不是一次判定）。 */
    record QteState(int combo, int rating, int dodges, int acc, int score, int misses, int hits,
                    int perfects, int goods, int judgedTick) implements CustomPacketPayload {
        /**
         * A fixed type id, unlike the shape records above, because only this message uses this
         * field layout.
         */
        static final Type<QteState> TYPE = payloadType("qte_state");
        static final StreamCodec<FriendlyByteBuf, QteState> CODEC = StreamCodec.of(
                (buf, p) -> {
                    // Ten VarInts in record order; the decoder reads them back by position, so
                    // adding or reordering a field means changing both lambdas and the constructor
                    // call together.
                    buf.writeVarInt(p.combo); buf.writeVarInt(p.rating); buf.writeVarInt(p.dodges);
                    buf.writeVarInt(p.acc); buf.writeVarInt(p.score); buf.writeVarInt(p.misses);
                    buf.writeVarInt(p.hits); buf.writeVarInt(p.perfects); buf.writeVarInt(p.goods);
                    // judgedTick goes last; a non-judgement sync sends -1 here, which a VarInt
                    // carries unchanged.
                    buf.writeVarInt(p.judgedTick);
                },
                buf -> new QteState(buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                        buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                        buf.readVarInt(), buf.readVarInt()));

        @Override
        public Type<QteState> type() { return TYPE; }
    }

    /** 帽子音乐：绑在实体身上的曲目开始/停止（track = HatType 序号，3 = 脑蚀曲）。 */
    record Music(int entityId, int track, boolean playing) implements CustomPacketPayload {
        static final Type<Music> TYPE = payloadType("hat_music");
        static final StreamCodec<FriendlyByteBuf, Music> CODEC = StreamCodec.of(
                (buf, p) -> {
                    // track is the HatType ordinal that HatMusic passes, so the number a client
                    // receives depends on the order of the HatType constants.
                    buf.writeVarInt(p.entityId);
                    buf.writeVarInt(p.track);
                    buf.writeBoolean(p.playing);
                },
                buf -> new Music(buf.readVarInt(), buf.readVarInt(), buf.readBoolean()));

        @Override
        public Type<Music> type() { return TYPE; }
    }

    /** 音爆闪：黑白窗口和锁定窗口的长度（都不大于 0 = 清除）。 */
    record Flash(int monoTicks, int lockTicks) implements CustomPacketPayload {
        static final Type<Flash> TYPE = payloadType("sonic_flash");
        static final StreamCodec<FriendlyByteBuf, Flash> CODEC = StreamCodec.of(
                (buf, p) -> {
                    // Both lengths go out as given; the client handler below decides between
                    // clearing and starting.
                    buf.writeVarInt(p.monoTicks);
                    buf.writeVarInt(p.lockTicks);
                },
                buf -> new Flash(buf.readVarInt(), buf.readVarInt()));

        @Override
        public Type<Flash> type() { return TYPE; }
    }

    // 服务端 → 客户端
    /** 光束源开火/停火（目标和光束条数客户端用不上，不发）。 */
    private static final Type<EntityFlag> BEAM_TARGET = payloadType("beam_target");
    /** 佩戴者身体开始/停止旋转。 */
    private static final Type<EntityFlag> SPIN = payloadType("spin");
    /** 客户端需要知道的服务端开关（目前只有破防）。 */
    private static final Type<Flag> SETTINGS = payloadType("settings");
    /** 木棍右击泰拓：让这个客户端切换舞曲静音。 */
    private static final Signal TETO_MUSIC_TOGGLE = new Signal(payloadType("teto_music_toggle"));
    /** 佩戴者刚闪避了一次：客户端闪一下。 */
    private static final Signal DODGE = new Signal(payloadType("dodge"));

    // 客户端 → 服务端
    /** 一次节奏点击，带客户端的歌曲时刻。 */
    private static final Type<IntValue> QTE_TAP = payloadType("qte_tap");
    /** 回执：这个实体的音乐在本地真的开播了。 */
    private static final Type<IntValue> MUSIC_STARTED = payloadType("music_started");
    /** 长按键按下/松开。 */
    private static final Type<Flag> QTE_HOLD = payloadType("qte_hold");
    /** 自动点击开关。 */
    private static final Type<Flag> AUTO_TAP = payloadType("auto_tap");
    /** P 键：立刻开一轮脑蚀。 */
    private static final Signal FORCE_START = new Signal(payloadType("force_start"));

    /**
     * Every payload id is created under the mod's namespace through SyveTia.id, so the same name
     * string must be used on both sides.
     */
    private static <T extends CustomPacketPayload> Type<T> payloadType(String name) {
        return new Type<>(SyveTia.id(name));
    }

    // ---- 注册 -----------------------------------------------------------------------------

    public static void register(IEventBus modBus) {
        // Only hooks the listener; the payload table itself is built later, when
        // RegisterPayloadHandlersEvent fires on that bus.
        modBus.addListener(RegisterPayloadHandlersEvent.class, HatNetwork::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // Every payload below is registered through this one registrar and so shares this version
        // string.
        PayloadRegistrar registrar = event.registrar(VERSION);
        // The codec is built from the same Type constant the sender puts into EntityFlag, so
        // BEAM_TARGET and SPIN share the record layout but stay separate messages.
        registrar.playToClient(BEAM_TARGET, EntityFlag.codec(BEAM_TARGET),
                (p, ctx) -> BeamTargets.set(p.entityId(), p.on()));
        registrar.playToClient(SPIN, EntityFlag.codec(SPIN), (p, ctx) -> BrainrotSpin.set(p.entityId(), p.on()));
        registrar.playToClient(QteState.TYPE, QteState.CODEC,
                (p, ctx) -> BrainrotQteClient.onState(p.combo(), p.rating(), p.dodges(), p.acc(), p.score(),
                        p.misses(), p.hits(), p.perfects(), p.goods(), p.judgedTick()));
        registrar.playToClient(Music.TYPE, Music.CODEC,
                (p, ctx) -> HatMusicPlayer.onMusic(p.entityId(), p.track(), p.playing()));
        registrar.playToClient(Flash.TYPE, Flash.CODEC, (p, ctx) -> {
            // Clears only when both lengths are zero or negative: Flash(0, 0) clears, while
            // Flash(0, 20) still starts, with only a lock window.
            if (p.monoTicks() <= 0 && p.lockTicks() <= 0) {
                SonicFlash.clear();
            } else {
                SonicFlash.start(p.monoTicks(), p.lockTicks());
            }
        });
        registrar.playToClient(SETTINGS, Flag.codec(SETTINGS), (p, ctx) -> ClientHatSettings.set(p.on()));
        // A Signal constant supplies both its type and its unit codec, so the toggle carries no
        // payload bytes.
        registrar.playToClient(TETO_MUSIC_TOGGLE.type(), TETO_MUSIC_TOGGLE.codec(),
                (p, ctx) -> TetoDanceMusic.onServerToggle());
        registrar.playToClient(DODGE.type(), DODGE.codec(), (p, ctx) -> BrainrotQteClient.onDodge());

        // Each server-bound handler is wrapped in fromPlayer, so it runs only with a resolved
        // ServerPlayer, passed as its first argument.
        registrar.playToServer(QTE_TAP, IntValue.codec(QTE_TAP),
                fromPlayer((sp, p) -> BrainrotQte.tap(sp, p.value())));
        registrar.playToServer(QTE_HOLD, Flag.codec(QTE_HOLD),
                fromPlayer((sp, p) -> BrainrotQte.setHolding(sp, p.on())));
        registrar.playToServer(AUTO_TAP, Flag.codec(AUTO_TAP),
                fromPlayer((sp, p) -> BrainrotQte.setAutoTap(sp, p.on())));
        // The empty force-start message goes through the checks in forceStart, not straight to
        // BrainrotCycle.
        registrar.playToServer(FORCE_START.type(), FORCE_START.codec(), fromPlayer((sp, p) -> forceStart(sp)));
        // Here the IntValue carries a network entity id, which HatMusic.onMusicStarted looks up in
        // the sender's own level.
        registrar.playToServer(MUSIC_STARTED, IntValue.codec(MUSIC_STARTED),
                fromPlayer((sp, p) -> HatMusic.onMusicStarted(sp, p.value())));
    }

    // ---- 服务端处理 -------------------------------------------------------------------------

    /** 客户端→服务端的处理：只认服务端玩家发来的。 */
    private static <T extends CustomPacketPayload> IPayloadHandler<T> fromPlayer(BiConsumer<ServerPlayer, T> handler) {
        return (payload, context) -> {
            // When the context has no ServerPlayer, the message is dropped silently with no reply.
            if (context.player() instanceof ServerPlayer sp) handler.accept(sp, payload);
        };
    }

    /** 只给戴着脑子帽、当前没有在跑一轮的玩家开局。 */
    private static void forceStart(ServerPlayer sp) {
        // Each failed check returns without a reply, so pressing the key while dead, without the
        // brain hat, or during a running round has no effect.
        if (!sp.isAlive()) return;
        if (HatItems.typeOf(HatAbilities.hatStack(sp)) != HatType.BRAIN) return;
        if (BrainrotCycle.isRunning(sp)) return;
        BrainrotCycle.forceStart(sp);
    }

    // ---- 发送：服务端 → 客户端 ------------------------------------------------------------------

    /**
     * 光束源开火/停火。发给追踪它的玩家（它自己是玩家时也发给它）。
     * 相同状态 {@link #BEAM_RESEND_TICKS} 内不重发，免得每 tick 一条；客户端只认开火状态，目标和条数不发。
     */
    public static void sendBeamTarget(Entity source, boolean on, int[] targetIds, int lanes) {
        // Null sources and client-side calls are ignored, so shared code can call this on either
        // side.
        if (source == null || source.level().isClientSide) return;
        // Times come from the source's own tickCount, so each source's resend window runs on that
        // entity's clock.
        int now = source.tickCount;
        BeamSent last = LAST_BEAM.get(source);
        // 从没开过火的源，停火消息不用发
        if (last == null ? !on : last.on() == on && now - last.at() >= 0 && now - last.at() < BEAM_RESEND_TICKS) {
            return;
        }
        // The record is replaced only when a message actually goes out, so each send starts a new
        // window from that tick.
        LAST_BEAM.put(source, new BeamSent(on, now));
        // targetIds and lanes are not read; only the entity id and the on flag go out.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(source, new EntityFlag(BEAM_TARGET, source.getId(), on));
    }

    /** 非判定同步（judgedTick = -1）。 */
    public static void sendQteState(ServerPlayer player, int combo, int rating, int dodges) {
        // -1 is the judgedTick value that marks a plain sync and not a judgement.
        sendQteState(player, combo, rating, dodges, -1);
    }

    /** 判定同步：其余六个数从 BrainrotQte 的记录里取。 */
    public static void sendQteState(ServerPlayer player, int combo, int rating, int dodges, int judgedTick) {
        if (player == null) return;
        UUID id = player.getUUID();
        // The six extra counters are read from BrainrotQte under the player's UUID at send time,
        // so the message shows those records as they are at this moment.
        PacketDistributor.sendToPlayer(player, new QteState(combo, rating, dodges,
                BrainrotQte.accOf(id), BrainrotQte.scoreOf(id), BrainrotQte.missesOf(id),
                BrainrotQte.hitsOf(id), BrainrotQte.perfectsOf(id), BrainrotQte.goodsOf(id), judgedTick));
    }

    public static void sendTetoMusicToggle(ServerPlayer player) {
        if (player == null) return;
        // Sends the shared Signal instance, which carries no data.
        PacketDistributor.sendToPlayer(player, TETO_MUSIC_TOGGLE);
    }

    /** 帽子音乐开始/停止：发给追踪这个实体的玩家（以及它自己）。 */
    static void sendMusic(Entity entity, int track, boolean playing) {
        if (entity == null || entity.level().isClientSide) return;
        // entity.getId() is the network id that clients use to find the entity; client-side calls
        // were dropped just above.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, new Music(entity.getId(), track, playing));
    }

    static void sendDodge(ServerPlayer player) {
        if (player == null) return;
        PacketDistributor.sendToPlayer(player, DODGE);
    }

    static void sendSpin(Entity wearer, boolean spinning) {
        if (wearer == null || wearer.level().isClientSide) return;
        // Goes to everyone tracking the wearer and to the wearer itself when it is a player, so
        // the spin is seen by all who can see it.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(wearer, new EntityFlag(SPIN, wearer.getId(), spinning));
    }

    static void sendSonicFlash(ServerPlayer player, int monoTicks, int lockTicks) {
        if (player == null) return;
        // Lengths are not checked here; sending (0, 0) makes the client clear the effect, as
        // handled at registration.
        PacketDistributor.sendToPlayer(player, new Flash(monoTicks, lockTicks));
    }

    /** 把当前的破防开关推给这个玩家（HatSettings 在登录和开关变化时调用）。 */
    static void sendSettings(ServerPlayer player) {
        if (player == null) return;
        // forceBreak() is read at send time, and it loads the config first if nothing has read it
        // yet.
        PacketDistributor.sendToPlayer(player, new Flag(SETTINGS, HatSettings.forceBreak()));
    }

    // ---- 发送：客户端 → 服务端 ------------------------------------------------------------------

    public static void sendQteTap(int clientAge) {
        // Client-side sender; on the server the value reaches BrainrotQte.tap together with the
        // sending player.
        PacketDistributor.sendToServer(new IntValue(QTE_TAP, clientAge));
    }

    public static void sendQteHold(boolean holding) {
        // Sent on both press and release, so the server sees the hold as a pair of messages.
        PacketDistributor.sendToServer(new Flag(QTE_HOLD, holding));
    }

    public static void sendAutoTap(boolean on) {
        PacketDistributor.sendToServer(new Flag(AUTO_TAP, on));
    }

    public static void sendForceStart() {
        // Carries nothing; the server decides in forceStart whether a round starts.
        PacketDistributor.sendToServer(FORCE_START);
    }

    /** HatMusicPlayer 在本地循环真正开播时调用。 */
    public static void sendMusicStarted(int entityId) {
        // The id is the entity's network id, as received in the Music message that started
        // playback.
        PacketDistributor.sendToServer(new IntValue(MUSIC_STARTED, entityId));
    }
}
