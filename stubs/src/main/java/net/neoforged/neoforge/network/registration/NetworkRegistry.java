// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** 替身的“网络”：消息在同一进程里编码、解码后立即交给另一端（本地玩家 / 同 UUID 的 ServerPlayer）的处理。 */
public final class NetworkRegistry {
    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> toClient, IPayloadHandler<T> toServer) {
    }

    private static final Map<ResourceLocation, Entry<?>> ENTRIES = new HashMap<>();
    /** 正在运行的服务器（ServerStartingEvent 记下；发给玩家时也顺手记下）。 */
    private static MinecraftServer server;

    static {
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class, e -> server = e.getServer());
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> toClient,
            IPayloadHandler<T> toServer) {
        // A repeat id with another codec silently replaces the old entry; NeoForge refuses a
        // second registration of an id.
        Entry<?> old = ENTRIES.get(type.id());
        // 同一个 id 先后注册了两个方向：合并（playToClient + playToServer）
        if (old != null && old.codec() == codec) {
            @SuppressWarnings("unchecked")
            Entry<T> o = (Entry<T>) old;
            toClient = toClient != null ? toClient : o.toClient();
            toServer = toServer != null ? toServer : o.toServer();
        }
        ENTRIES.put(type.id(), new Entry<>(codec, toClient, toServer));
    }

    /** 记下发送方所在的服务器（服务端发消息时调用）。 */
    public static void noteServer(MinecraftServer s) {
        if (s != null) server = s;
    }

    /** 服务端上和本地玩家对应的那个 ServerPlayer；没有客户端或没有服务器时为 null。 */
    public static ServerPlayer localServerPlayer() {
        Player local = localPlayer();
        if (local == null || server == null) return null;
        return server.getPlayerList().getPlayer(local.getUUID());
    }

    /** 这个服务端玩家是不是本地客户端的那个（UUID 相同）。 */
    public static boolean isLocal(ServerPlayer player) {
        Player local = localPlayer();
        return local != null && player != null && local.getUUID().equals(player.getUUID());
    }

    static Player localPlayer() {
        Minecraft mc = Minecraft.getInstance();
        return mc == null ? null : mc.player;
    }

    /** 服务端 → 客户端：送到本地玩家那边的处理。 */
    public static void toClient(CustomPacketPayload payload) {
        Player local = localPlayer();
        if (local == null) return;
        deliver(payload, true, local);
    }

    /** 客户端 → 服务端：以这个玩家的身份送到服务端的处理。 */
    public static void toServer(ServerPlayer sender, CustomPacketPayload payload) {
        deliver(payload, false, sender);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toClient, Player receiverSide) {
        Entry<T> entry = (Entry<T>) ENTRIES.get(payload.type().id());
        if (entry == null) {
            throw new IllegalStateException("Attempted to send unregistered payload " + payload.type().id());
        }
        IPayloadHandler<T> handler = toClient ? entry.toClient() : entry.toServer();
        if (handler == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent "
                    + (toClient ? "to the client" : "to the server"));
        }
        // 像真网络一样编码再解码，编解码器真的跑一遍
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        entry.codec().encode(buf, (T) payload);
        T decoded = entry.codec().decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes()
                    + " bytes unread");
        }
        handler.handle(decoded, new IPayloadContext() {
            @Override
            public Player player() {
                return receiverSide;
            }
        });
    }
}
