// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.world.level.Level;

/** 药水云。替身：不会生成，只留 Teto 读的 getOwner。 */
public abstract class AreaEffectCloud extends Entity {
    protected AreaEffectCloud(EntityType<? extends AreaEffectCloud> entityType, Level level) {
        super(entityType, level);
    }

    @Nullable
    public LivingEntity getOwner() {
        // Always null here; the game returns the owning entity.
        return null;
    }
}
