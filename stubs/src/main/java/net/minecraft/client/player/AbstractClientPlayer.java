// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /** 替身构造器：世界 + 名字（原版是 GameProfile）。 */
    public AbstractClientPlayer(ClientLevel clientLevel, String name) {
        super(clientLevel, name);
    }
}
