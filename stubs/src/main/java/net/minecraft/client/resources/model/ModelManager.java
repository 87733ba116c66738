// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.resources.model;

/** 模型管理器：替身里只作占位。 */
public class ModelManager {
}
