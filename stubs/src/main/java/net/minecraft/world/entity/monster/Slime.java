// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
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
