// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.fml.event.lifecycle;

/** 通用初始化事件（模组总线）。 */
public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
