// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** 替身：原版 AI 目标的空壳，不会启动。 */
public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
    }

    @Override
    public boolean canUse() {
        // Always false here, so the goal never runs; in Minecraft it starts at random when a
        // matching entity is within lookDistance and turns the mob toward it.
        return false;
    }
}
