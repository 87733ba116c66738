// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item;

/** 创造模式物品栏页。替身：只作注册表的类型。 */
public class CreativeModeTab {
}
