// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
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
