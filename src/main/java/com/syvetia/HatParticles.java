/*
 * Creates an empty particle-type DeferredRegister in the mod's namespace and attaches it to the
 * mod event bus when register is called.
 */
package com.syvetia;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 粒子类型注册。代码里的粒子全是原版的（END_ROD、NOTE……），这里暂无条目，
 * 只把 DeferredRegister 挂到模组总线上。
 */
final class HatParticles {
    private static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, SyveTia.MOD_ID);

    private HatParticles() {
    }

    static void register(IEventBus modBus) {
        PARTICLES.register(modBus);
    }
}
