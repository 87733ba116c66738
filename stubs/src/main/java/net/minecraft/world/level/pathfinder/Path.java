// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level.pathfinder;

/** 寻路结果；替身不寻路。 */
public class Path {
}
