// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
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

    /**
     * 服务端 → 追踪这个实体的玩家，它自己是玩家时也发给它。
     * 替身没有区块追踪：和它在同一个世界里的玩家都算在追踪。
     */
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
