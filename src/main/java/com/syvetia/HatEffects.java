/*
 * Holds the mod's mob-effect DeferredRegister and attaches it to the mod bus through register; no
 * effect is added to it here.
 */
package com.syvetia;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 状态效果注册。目前代码里没有任何一处用到本模组的效果，所以注册表是空的，
 * 先把 DeferredRegister 挂到模组总线上，以后加效果只需在这里登记。
 */
final class HatEffects {
    private static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, SyveTia.MOD_ID);

    private HatEffects() {
    }

    static void register(IEventBus modBus) {
        EFFECTS.register(modBus);
    }
}
