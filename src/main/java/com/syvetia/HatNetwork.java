package com.syvetia;

import com.syvetia.client.ClientPayloads;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * 服务端与客户端之间的全部消息：注册、编解码和发送入口。
 *
 * 服务端→客户端的处理一律转给 {@link ClientPayloads}（只在 lambda 体里引用），
 * 专用服务器永远不会加载客户端类；客户端→服务端的处理在这里，交给 BrainrotQte、BrainrotCycle、HatMusic。
 */
public final class HatNetwork {

    /** 协议版本：两端不一致时拒绝连接。 */
    private static final String VERSION = "1";

    /** 同一光束源的同一状态最多这么多 tick 重发一次（TangJiaqi 等每 tick 都会调用）。 */
    private static final int BEAM_RESEND_TICKS = 20;

    /** 每个光束源上一次发出的状态，用来去重。弱引用：实体没了条目自然消失。 */
    private static final Map<Entity, BeamTarget> LAST_BEAM = new WeakHashMap<>();
    private static final Map<Entity, Integer> LAST_BEAM_AT = new WeakHashMap<>();

    private HatNetwork() {}

    // ---- 服务端 → 客户端 ------------------------------------------------------------------

    /** 光束源开火/停火，以及它瞄准的目标和光束条数。 */
    record BeamTarget(int sourceId, boolean on, int[] targetIds, int lanes) implements CustomPacketPayload {
        static final Type<BeamTarget> TYPE = new Type<>(SyveTia.id("beam_target"));
        static final StreamCodec<FriendlyByteBuf, BeamTarget> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeVarInt(p.sourceId);
                    buf.writeBoolean(p.on);
                    buf.writeVarIntArray(p.targetIds);
                    buf.writeVarInt(p.lanes);
                },
                buf -> new BeamTarget(buf.readVarInt(), buf.readBoolean(), buf.readVarIntArray(), buf.readVarInt()));

        @Override
        public Type<BeamTarget> type() { return TYPE; }

        boolean sameAs(BeamTarget o) {
            return o != null && o.sourceId == sourceId && o.on == on && o.lanes == lanes
                    && Arrays.equals(o.targetIds, targetIds);
        }
    }

    /** 节奏判定的完整同步状态（judgedTick = -1 表示不是一次判定）。 */
    record QteState(int combo, int rating, int dodges, int acc, int score, int misses, int hits,
                    int perfects, int goods, int judgedTick) implements CustomPacketPayload {
        static final Type<QteState> TYPE = new Type<>(SyveTia.id("qte_state"));
        static final StreamCodec<FriendlyByteBuf, QteState> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeVarInt(p.combo); buf.writeVarInt(p.rating); buf.writeVarInt(p.dodges);
                    buf.writeVarInt(p.acc); buf.writeVarInt(p.score); buf.writeVarInt(p.misses);
                    buf.writeVarInt(p.hits); buf.writeVarInt(p.perfects); buf.writeVarInt(p.goods);
                    buf.writeVarInt(p.judgedTick);
                },
                buf -> new QteState(buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                        buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                        buf.readVarInt(), buf.readVarInt()));

        @Override
        public Type<QteState> type() { return TYPE; }
    }

    /** 木棍右击泰拓：让这个客户端切换舞曲静音。 */
    record TetoMusicToggle() implements CustomPacketPayload {
        static final TetoMusicToggle INSTANCE = new TetoMusicToggle();
        static final Type<TetoMusicToggle> TYPE = new Type<>(SyveTia.id("teto_music_toggle"));
        static final StreamCodec<FriendlyByteBuf, TetoMusicToggle> CODEC = StreamCodec.unit(INSTANCE);

        @Override
        public Type<TetoMusicToggle> type() { return TYPE; }
    }

    /** 帽子音乐：绑在实体身上的曲目开始/停止（track = HatType 序号，3 = 脑蚀曲）。 */
    record Music(int entityId, int track, boolean playing) implements CustomPacketPayload {
        static final Type<Music> TYPE = new Type<>(SyveTia.id("hat_music"));
        static final StreamCodec<FriendlyByteBuf, Music> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeVarInt(p.entityId);
                    buf.writeVarInt(p.track);
                    buf.writeBoolean(p.playing);
                },
                buf -> new Music(buf.readVarInt(), buf.readVarInt(), buf.readBoolean()));

        @Override
        public Type<Music> type() { return TYPE; }
    }

    /** 佩戴者刚闪避了一次：客户端闪一下。 */
    record Dodge() implements CustomPacketPayload {
        static final Dodge INSTANCE = new Dodge();
        static final Type<Dodge> TYPE = new Type<>(SyveTia.id("dodge"));
        static final StreamCodec<FriendlyByteBuf, Dodge> CODEC = StreamCodec.unit(INSTANCE);

        @Override
        public Type<Dodge> type() { return TYPE; }
    }

    /** 佩戴者身体开始/停止旋转。 */
    record Spin(int wearerId, boolean spinning) implements CustomPacketPayload {
        static final Type<Spin> TYPE = new Type<>(SyveTia.id("spin"));
        static final StreamCodec<FriendlyByteBuf, Spin> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeVarInt(p.wearerId);
                    buf.writeBoolean(p.spinning);
                },
                buf -> new Spin(buf.readVarInt(), buf.readBoolean()));

        @Override
        public Type<Spin> type() { return TYPE; }
    }

    /** 音爆闪：黑白窗口和锁定窗口的长度（都为 0 = 清除）。 */
    record SonicFlash(int monoTicks, int lockTicks) implements CustomPacketPayload {
        static final Type<SonicFlash> TYPE = new Type<>(SyveTia.id("sonic_flash"));
        static final StreamCodec<FriendlyByteBuf, SonicFlash> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeVarInt(p.monoTicks);
                    buf.writeVarInt(p.lockTicks);
                },
                buf -> new SonicFlash(buf.readVarInt(), buf.readVarInt()));

        @Override
        public Type<SonicFlash> type() { return TYPE; }
    }

    /** 客户端需要知道的服务端开关（目前只有破防）。 */
    record Settings(boolean forceBreak) implements CustomPacketPayload {
        static final Type<Settings> TYPE = new Type<>(SyveTia.id("settings"));
        static final StreamCodec<FriendlyByteBuf, Settings> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeBoolean(p.forceBreak),
                buf -> new Settings(buf.readBoolean()));

        @Override
        public Type<Settings> type() { return TYPE; }
    }

    // ---- 客户端 → 服务端 ------------------------------------------------------------------

    /** 一次节奏点击，带客户端的歌曲时刻。 */
    record QteTap(int clientAge) implements CustomPacketPayload {
        static final Type<QteTap> TYPE = new Type<>(SyveTia.id("qte_tap"));
        static final StreamCodec<FriendlyByteBuf, QteTap> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeVarInt(p.clientAge),
                buf -> new QteTap(buf.readVarInt()));

        @Override
        public Type<QteTap> type() { return TYPE; }
    }

    /** 长按键按下/松开。 */
    record QteHold(boolean holding) implements CustomPacketPayload {
        static final Type<QteHold> TYPE = new Type<>(SyveTia.id("qte_hold"));
        static final StreamCodec<FriendlyByteBuf, QteHold> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeBoolean(p.holding),
                buf -> new QteHold(buf.readBoolean()));

        @Override
        public Type<QteHold> type() { return TYPE; }
    }

    /** 自动点击开关。 */
    record AutoTap(boolean on) implements CustomPacketPayload {
        static final Type<AutoTap> TYPE = new Type<>(SyveTia.id("auto_tap"));
        static final StreamCodec<FriendlyByteBuf, AutoTap> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeBoolean(p.on),
                buf -> new AutoTap(buf.readBoolean()));

        @Override
        public Type<AutoTap> type() { return TYPE; }
    }

    /** P 键：立刻开一轮脑蚀。 */
    record ForceStart() implements CustomPacketPayload {
        static final ForceStart INSTANCE = new ForceStart();
        static final Type<ForceStart> TYPE = new Type<>(SyveTia.id("force_start"));
        static final StreamCodec<FriendlyByteBuf, ForceStart> CODEC = StreamCodec.unit(INSTANCE);

        @Override
        public Type<ForceStart> type() { return TYPE; }
    }

    /** 回执：这个实体的音乐在本地真的开播了。 */
    record MusicStarted(int entityId) implements CustomPacketPayload {
        static final Type<MusicStarted> TYPE = new Type<>(SyveTia.id("music_started"));
        static final StreamCodec<FriendlyByteBuf, MusicStarted> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeVarInt(p.entityId),
                buf -> new MusicStarted(buf.readVarInt()));

        @Override
        public Type<MusicStarted> type() { return TYPE; }
    }

    // ---- 注册 -----------------------------------------------------------------------------

    public static void register(IEventBus modBus) {
        modBus.addListener(RegisterPayloadHandlersEvent.class, HatNetwork::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(VERSION);
        // 客户端处理写成 lambda：ClientPayloads 只在真的收到消息时才解析
        registrar.playToClient(BeamTarget.TYPE, BeamTarget.CODEC,
                (p, ctx) -> ClientPayloads.beamTarget(p.sourceId(), p.on(), p.targetIds(), p.lanes()));
        registrar.playToClient(QteState.TYPE, QteState.CODEC,
                (p, ctx) -> ClientPayloads.qteState(p.combo(), p.rating(), p.dodges(), p.acc(), p.score(),
                        p.misses(), p.hits(), p.perfects(), p.goods(), p.judgedTick()));
        registrar.playToClient(TetoMusicToggle.TYPE, TetoMusicToggle.CODEC,
                (p, ctx) -> ClientPayloads.tetoMusicToggle());
        registrar.playToClient(Music.TYPE, Music.CODEC,
                (p, ctx) -> ClientPayloads.music(p.entityId(), p.track(), p.playing()));
        registrar.playToClient(Dodge.TYPE, Dodge.CODEC, (p, ctx) -> ClientPayloads.dodge());
        registrar.playToClient(Spin.TYPE, Spin.CODEC,
                (p, ctx) -> ClientPayloads.spin(p.wearerId(), p.spinning()));
        registrar.playToClient(SonicFlash.TYPE, SonicFlash.CODEC,
                (p, ctx) -> ClientPayloads.sonicFlash(p.monoTicks(), p.lockTicks()));
        registrar.playToClient(Settings.TYPE, Settings.CODEC,
                (p, ctx) -> ClientPayloads.settings(p.forceBreak()));

        registrar.playToServer(QteTap.TYPE, QteTap.CODEC, HatNetwork::onQteTap);
        registrar.playToServer(QteHold.TYPE, QteHold.CODEC, HatNetwork::onQteHold);
        registrar.playToServer(AutoTap.TYPE, AutoTap.CODEC, HatNetwork::onAutoTap);
        registrar.playToServer(ForceStart.TYPE, ForceStart.CODEC, HatNetwork::onForceStart);
        registrar.playToServer(MusicStarted.TYPE, MusicStarted.CODEC, HatNetwork::onMusicStarted);
    }

    // ---- 服务端处理 -------------------------------------------------------------------------

    private static void onQteTap(QteTap payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer sp) BrainrotQte.tap(sp, payload.clientAge());
    }

    private static void onQteHold(QteHold payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer sp) BrainrotQte.setHolding(sp, payload.holding());
    }

    private static void onAutoTap(AutoTap payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer sp) BrainrotQte.setAutoTap(sp, payload.on());
    }

    /** 只给戴着脑子帽、当前没有在跑一轮的玩家开局。 */
    private static void onForceStart(ForceStart payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer sp) || !sp.isAlive()) return;
        if (HatItems.typeOf(HatAbilities.hatStack(sp)) != HatType.BRAIN) return;
        if (BrainrotCycle.isRunning(sp)) return;
        BrainrotCycle.forceStart(sp);
    }

    private static void onMusicStarted(MusicStarted payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer sp) HatMusic.onMusicStarted(sp, payload.entityId());
    }

    // ---- 发送：服务端 → 客户端 ------------------------------------------------------------------

    /**
     * 光束源开火/停火。发给追踪它的玩家（它自己是玩家时也发给它）。
     * 相同状态 {@link #BEAM_RESEND_TICKS} 内不重发，免得每 tick 一条。
     */
    public static void sendBeamTarget(Entity source, boolean on, int[] targetIds, int lanes) {
        if (source == null || source.level().isClientSide) return;
        BeamTarget payload = new BeamTarget(source.getId(), on,
                targetIds == null ? new int[0] : targetIds.clone(), lanes);
        int now = source.tickCount;
        BeamTarget last = LAST_BEAM.get(source);
        Integer lastAt = LAST_BEAM_AT.get(source);
        if (payload.sameAs(last) && lastAt != null && now - lastAt >= 0 && now - lastAt < BEAM_RESEND_TICKS) {
            return;
        }
        // 从没开过火的源，停火消息不用发
        if (!on && last == null) return;
        LAST_BEAM.put(source, payload);
        LAST_BEAM_AT.put(source, now);
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(source, payload);
    }

    /** 非判定同步（judgedTick = -1）。 */
    public static void sendQteState(ServerPlayer player, int combo, int rating, int dodges) {
        sendQteState(player, combo, rating, dodges, -1);
    }

    /** 判定同步：其余六个数从 BrainrotQte 的记录里取。 */
    public static void sendQteState(ServerPlayer player, int combo, int rating, int dodges, int judgedTick) {
        if (player == null) return;
        UUID id = player.getUUID();
        PacketDistributor.sendToPlayer(player, new QteState(combo, rating, dodges,
                BrainrotQte.accOf(id), BrainrotQte.scoreOf(id), BrainrotQte.missesOf(id),
                BrainrotQte.hitsOf(id), BrainrotQte.perfectsOf(id), BrainrotQte.goodsOf(id), judgedTick));
    }

    public static void sendTetoMusicToggle(ServerPlayer player) {
        if (player == null) return;
        PacketDistributor.sendToPlayer(player, TetoMusicToggle.INSTANCE);
    }

    /** 帽子音乐开始/停止：发给追踪这个实体的玩家（以及它自己）。 */
    static void sendMusic(Entity entity, int track, boolean playing) {
        if (entity == null || entity.level().isClientSide) return;
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, new Music(entity.getId(), track, playing));
    }

    static void sendDodge(ServerPlayer player) {
        if (player == null) return;
        PacketDistributor.sendToPlayer(player, Dodge.INSTANCE);
    }

    static void sendSpin(Entity wearer, boolean spinning) {
        if (wearer == null || wearer.level().isClientSide) return;
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(wearer, new Spin(wearer.getId(), spinning));
    }

    static void sendSonicFlash(ServerPlayer player, int monoTicks, int lockTicks) {
        if (player == null) return;
        PacketDistributor.sendToPlayer(player, new SonicFlash(monoTicks, lockTicks));
    }

    /** 把当前的破防开关推给这个玩家（HatSettings 在登录和开关变化时调用）。 */
    static void sendSettings(ServerPlayer player) {
        if (player == null) return;
        PacketDistributor.sendToPlayer(player, new Settings(HatSettings.forceBreak()));
    }

    // ---- 发送：客户端 → 服务端 ------------------------------------------------------------------

    public static void sendQteTap(int clientAge) {
        PacketDistributor.sendToServer(new QteTap(clientAge));
    }

    public static void sendQteHold(boolean holding) {
        PacketDistributor.sendToServer(new QteHold(holding));
    }

    public static void sendAutoTap(boolean on) {
        PacketDistributor.sendToServer(new AutoTap(on));
    }

    public static void sendForceStart() {
        PacketDistributor.sendToServer(ForceStart.INSTANCE);
    }

    /** HatMusicPlayer 在本地循环真正开播时调用。 */
    public static void sendMusicStarted(int entityId) {
        PacketDistributor.sendToServer(new MusicStarted(entityId));
    }
}
