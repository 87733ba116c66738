// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core.particles;

/** 粒子类型。替身：没有编解码器。 */
public abstract class ParticleType<T extends ParticleOptions> {
}
