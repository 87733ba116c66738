// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.neoforged.fml.event.lifecycle;

/** 客户端初始化事件（模组总线，只在客户端）。enqueueWork 同 FMLCommonSetupEvent：立刻执行。 */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent() {
    }
}
