// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** 替身：原版 AI 目标的空壳，不会启动。 */
public class RandomStrollGoal extends Goal {
    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
