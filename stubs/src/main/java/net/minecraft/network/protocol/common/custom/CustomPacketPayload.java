// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/**
 * 自定义消息。每种消息有一个按 id 区分的 {@link Type}。
 */
public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
