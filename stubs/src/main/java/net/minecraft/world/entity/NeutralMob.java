// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity;

public interface NeutralMob {
    int getRemainingPersistentAngerTime();

    default boolean isAngry() {
        return this.getRemainingPersistentAngerTime() > 0;
    }
}
