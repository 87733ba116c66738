// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** 收到消息时的上下文。 */
public interface IPayloadContext {
    /** 服务端收到时是发送消息的 ServerPlayer；客户端收到时是本地玩家。 */
    Player player();
}
