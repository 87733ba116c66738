// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item.crafting;

/** 配方序列化器。替身：只作登记用的标识。 */
public interface RecipeSerializer<T extends Recipe<?>> {
}
