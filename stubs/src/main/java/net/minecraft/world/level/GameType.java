// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

/** 游戏模式（ServerPlayer.setGameMode 要用）；替身只设被读到的能力。 */
public enum GameType {
    SURVIVAL,
    CREATIVE,
    SPECTATOR;

    /**
     * Sets only instabuild and invulnerable, whereas Minecraft also sets mayfly, flying and
     * mayBuild.
     */
    public void updatePlayerAbilities(Abilities abilities) {
        abilities.instabuild = this == CREATIVE;
        abilities.invulnerable = this == CREATIVE || this == SPECTATOR;
    }
}
