// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.network;

/**
 * 带注册表访问的缓冲区（游戏阶段的自定义消息都用它）。替身里不带注册表，只是类型。
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf() {
    }
}
