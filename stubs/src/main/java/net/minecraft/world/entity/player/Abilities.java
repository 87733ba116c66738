// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.player;

/**
 * Only two flags here; the game's Abilities also has flying, mayfly and speed fields.
 */
public class Abilities {
    public boolean invulnerable;
    public boolean instabuild;
}
