// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel clientLevel;

    /** 替身构造器：世界 + 名字（原版是 GameProfile）。 */
    public AbstractClientPlayer(ClientLevel clientLevel, String name) {
        super(clientLevel, name);
        this.clientLevel = clientLevel;
    }
}
