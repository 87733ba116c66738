// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Queue;

/** 粒子引擎。私有字段名 particles 与原版一致（PotionHush 反射它）；替身没有粒子 tick，add 直接入队。 */
public class ParticleEngine {
    private final Map<ParticleRenderType, Queue<Particle>> particles = new IdentityHashMap<>();

    public void add(Particle particle) {
        particles.computeIfAbsent(particle.getRenderType(), t -> new ArrayDeque<>()).add(particle);
    }

    public String countParticles() {
        return String.valueOf(particles.values().stream().mapToInt(Queue::size).sum());
    }
}
