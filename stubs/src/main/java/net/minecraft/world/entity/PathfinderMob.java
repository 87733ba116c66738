// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    public boolean isPathFinding() {
        return !this.getNavigation().isDone();
    }
}
