// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core.component;

/** 数据组件类型。替身：没有编解码器，只作键。 */
public interface DataComponentType<T> {
}
