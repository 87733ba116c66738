// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    /**
     * color and scale are discarded here.
     */
    public DustParticleOptions(Vector3f color, float scale) {
    }
}
