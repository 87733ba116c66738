// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** 服务器收到玩家聊天；取消则不广播。 */
public class ServerChatEvent extends Event implements ICancellableEvent {
    private final ServerPlayer player;
    private final Component message;

    /**
     * rawText is dropped here, unlike NeoForge, which keeps it for getRawText().
     */
    public ServerChatEvent(ServerPlayer player, String rawText, Component message) {
        this.player = player;
        this.message = message;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public Component getMessage() {
        return message;
    }
}
