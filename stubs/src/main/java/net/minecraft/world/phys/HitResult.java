// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.phys;

public abstract class HitResult {
    /**
     * The location is discarded here, unlike Minecraft.
     */
    protected HitResult(Vec3 location) {}

    public abstract Type getType();

    public enum Type {
        MISS,
        BLOCK
    }
}
