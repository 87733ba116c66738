// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core.particles;

public class ColorParticleOption implements ParticleOptions {
    /**
     * type and color are discarded here.
     */
    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, int color) {
        return new ColorParticleOption();
    }
}
