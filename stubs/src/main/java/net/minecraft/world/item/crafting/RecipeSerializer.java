// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** 配方序列化器。替身：没有 codec()/streamCodec()（无 DFU），只作登记用的标识。 */
public interface RecipeSerializer<T extends Recipe<?>> {
    static <S extends RecipeSerializer<T>, T extends Recipe<?>> S register(String key, S serializer) {
        return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, ResourceLocation.withDefaultNamespace(key), serializer);
    }
}
