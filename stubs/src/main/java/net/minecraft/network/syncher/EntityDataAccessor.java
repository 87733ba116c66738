// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.network.syncher;

/** 同步数据的键：id 全局唯一（替身用一个静态计数器分配）。 */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
