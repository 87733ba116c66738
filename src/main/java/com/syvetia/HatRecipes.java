/*
 * Creates an empty recipe-serializer DeferredRegister in the mod's namespace and attaches it to
 * the mod event bus when register is called.
 */
package com.syvetia;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 配方序列化器注册。代码里没有自定义配方，这里暂无条目，
 * 只把 DeferredRegister 挂到模组总线上。
 */
final class HatRecipes {
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, SyveTia.MOD_ID);

    private HatRecipes() {
    }

    static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }
}
