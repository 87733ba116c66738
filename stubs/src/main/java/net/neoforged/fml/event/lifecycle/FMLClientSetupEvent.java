// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.fml.event.lifecycle;

/** 客户端初始化事件（模组总线，只在客户端）。enqueueWork 同 FMLCommonSetupEvent：立刻执行。 */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
