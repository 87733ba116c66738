// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.particle;

public abstract class Particle {
    public abstract ParticleRenderType getRenderType();
}
