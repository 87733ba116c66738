// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity;

/**
 * Has only three of Minecraft's categories, with no spawn caps or friendly flags.
 */
public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC;

    public int getDespawnDistance() {
        return 128;
    }

    public int getNoDespawnDistance() {
        return 32;
    }
}
