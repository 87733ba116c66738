// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** 替身：原版生物的空壳（只有类型和属性，没有 AI）。 */
public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> entityType, Level level) {
        super(entityType, level);
    }
}
