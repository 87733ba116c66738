// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.server.level;

/** Boss 血条。替身：没有玩家会看到它，方法都不做事。 */
public class ServerBossEvent {
    public void removeAllPlayers() {}

    public void setVisible(boolean visible) {}
}
