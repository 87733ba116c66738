// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** 替身：原版生物的空壳（只有类型和属性，没有 AI）。 */
public class Slime extends Mob implements Enemy {
    public Slime(EntityType<? extends Slime> entityType, Level level) {
        super(entityType, level);
    }
}
