// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.client.resources.model;

/** 模型管理器：替身里没有烘焙模型，只作占位。 */
public class ModelManager {
    public ModelManager() {
    }
}
