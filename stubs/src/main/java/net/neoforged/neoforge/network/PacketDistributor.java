// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** 发送消息的入口；替身里只有本地玩家有客户端，发给别的玩家的消息丢弃。 */
public final class PacketDistributor {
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

    /** 服务端 → 追踪这个实体的玩家（替身：同一世界的玩家都算），它自己是玩家时也发给它。 */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (!(entity.level() instanceof ServerLevel level)) {
            throw new IllegalStateException("Cannot send clientbound payloads on the client");
        }
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            if (player == entity || player.level() == level) {
                sendToPlayer(player, payload, payloads);
            }
        }
    }
}
