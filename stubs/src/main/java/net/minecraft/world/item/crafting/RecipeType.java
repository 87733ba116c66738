// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = register("crafting");

    static <T extends Recipe<?>> RecipeType<T> register(String identifier) {
        return Registry.register(BuiltInRegistries.RECIPE_TYPE, ResourceLocation.withDefaultNamespace(identifier), simple(ResourceLocation.withDefaultNamespace(identifier)));
    }

    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation name) {
        String s = name.toString();
        return new RecipeType<T>() {
            @Override
            public String toString() {
                return s;
            }
        };
    }
}
