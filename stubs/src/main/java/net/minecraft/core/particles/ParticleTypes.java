// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** 原版粒子类型，类初始化时登记到 BuiltInRegistries.PARTICLE_TYPE（minecraft:<name>）。 */
public class ParticleTypes {
    public static final SimpleParticleType CLOUD = register("cloud");
    public static final SimpleParticleType COMPOSTER = register("composter");
    public static final SimpleParticleType DAMAGE_INDICATOR = register("damage_indicator");
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType EXPLOSION = register("explosion");
    public static final SimpleParticleType FIREWORK = register("firework");
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager");
    public static final SimpleParticleType HEART = register("heart");
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke");
    public static final SimpleParticleType NOTE = register("note");
    public static final SimpleParticleType PORTAL = register("portal");
    public static final SimpleParticleType SCULK_SOUL = register("sculk_soul");
    public static final SimpleParticleType SONIC_BOOM = register("sonic_boom");
    public static final SimpleParticleType SOUL = register("soul");
    public static final SimpleParticleType SQUID_INK = register("squid_ink");
    public static final SimpleParticleType TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final ParticleType<ColorParticleOption> ENTITY_EFFECT = register("entity_effect", new ParticleType<ColorParticleOption>() {
    });

    private static SimpleParticleType register(String name) {
        return register(name, new SimpleParticleType());
    }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(name), type);
    }
}
