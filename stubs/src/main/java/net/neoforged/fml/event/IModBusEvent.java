// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.fml.event;

/** 标记：只在模组总线上发的事件。 */
public interface IModBusEvent {
}
