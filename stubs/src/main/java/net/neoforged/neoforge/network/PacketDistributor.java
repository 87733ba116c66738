// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * 发送消息的入口（NeoForge 21.1 的静态方法）。替身里只有一个客户端：本地玩家；
 * 发给服务器上 UUID 与它相同的那个玩家时才真的送到客户端的处理，其余玩家没有客户端，消息丢弃。
 */
public final class PacketDistributor {

    private PacketDistributor() {
    }

    /** 客户端 → 服务端。 */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = NetworkRegistry.localServerPlayer();
        if (sender == null) return;
        NetworkRegistry.toServer(sender, payload);
        for (CustomPacketPayload p : payloads) NetworkRegistry.toServer(sender, p);
    }

    /** 服务端 → 这个玩家。 */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.noteServer(player.getServer());
        if (!NetworkRegistry.isLocal(player)) return;
        NetworkRegistry.toClient(payload);
        for (CustomPacketPayload p : payloads) NetworkRegistry.toClient(p);
    }

    /** 服务端 → 这个维度里的所有玩家。 */
    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            if (player.level() == level) sendToPlayer(player, payload, payloads);
        }
    }

    /** 服务端 → 所有在线玩家。 */
    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = NetworkRegistry.server();
        if (server == null) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) sendToPlayer(player, payload, payloads);
    }

    /** 服务端 → 追踪这个实体的玩家（不含它自己）。替身里：同一个世界里的玩家都算在追踪。 */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        sendTracking(entity, false, payload, payloads);
    }

    /** 服务端 → 追踪这个实体的玩家，它自己是玩家时也发给它。 */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        sendTracking(entity, true, payload, payloads);
    }

    private static void sendTracking(Entity entity, boolean self, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (!(entity.level() instanceof ServerLevel level)) {
            throw new IllegalStateException("Cannot send clientbound payloads on the client");
        }
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            if (player == entity ? self : player.level() == level) {
                sendToPlayer(player, payload, payloads);
            }
        }
    }
}
