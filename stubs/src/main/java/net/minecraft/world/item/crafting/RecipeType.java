// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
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
