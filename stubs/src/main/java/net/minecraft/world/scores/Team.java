// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.scores;

public abstract class Team {
    public boolean isAlliedTo(Team other) { return other != null && this == other; }
}
