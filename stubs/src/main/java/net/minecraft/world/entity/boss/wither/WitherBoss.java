// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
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
