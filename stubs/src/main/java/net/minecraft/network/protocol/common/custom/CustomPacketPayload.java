// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/** 自定义消息；每种消息有一个按 id 区分的 {@link Type}。 */
public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
