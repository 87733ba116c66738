// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import org.jetbrains.annotations.Nullable;

/** 粒子引擎。私有字段名 particles 与原版一致（PotionHush 反射它）。 */
public class ParticleEngine {
    private final Map<ParticleRenderType, Queue<Particle>> particles = new IdentityHashMap<>();
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    @Nullable
    protected ClientLevel level;

    public ParticleEngine() {
    }

    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(new SpriteSet() {
            @Override
            public Object get(int age, int lifetime) {
                return null;
            }

            @Override
            public Object get(net.minecraft.util.RandomSource random) {
                return null;
            }
        }));
    }

    public void add(Particle particle) {
        particles.computeIfAbsent(particle.getRenderType(), t -> new ArrayDeque<>()).add(particle);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null || level == null) return null;
        Particle p = provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (p != null) add(p);
        return p;
    }

    public void tick() {
        for (Queue<Particle> queue : particles.values()) {
            queue.removeIf(p -> {
                p.tick();
                return !p.isAlive();
            });
        }
    }

    public String countParticles() {
        return String.valueOf(particles.values().stream().mapToInt(Queue::size).sum());
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
