// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.damagesource;

/** 伤害类型（真游戏是数据驱动的 record；替身只保留 msgId）。 */
public record DamageType(String msgId) {
}
