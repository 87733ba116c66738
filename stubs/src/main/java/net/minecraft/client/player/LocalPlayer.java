// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** 本地玩家。宿主可用 setId/setUUID 让它与服务端玩家同 id、同 UUID（单人游戏如此）。 */
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
