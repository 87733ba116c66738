// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/** 实体尺寸；眼高默认为高度的 0.85（原版）。 */
public record EntityDimensions(float width, float height, float eyeHeight) {
    /**
     * Unlike Minecraft, no fixed flag or attachments are kept here.
     */
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, height * 0.85F);
    }

    public EntityDimensions withEyeHeight(float eyeHeight) {
        return new EntityDimensions(width, height, eyeHeight);
    }

    public AABB makeBoundingBox(double x, double y, double z) {
        float half = this.width / 2.0F;
        return new AABB(x - half, y, z - half, x + half, y + this.height, z + half);
    }
}
