// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.network;

/** 带注册表访问的缓冲区；替身里不带注册表，只是类型。 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
