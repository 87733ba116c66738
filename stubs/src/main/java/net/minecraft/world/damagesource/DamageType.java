// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.damagesource;

/** 伤害类型（真游戏是数据驱动的 record；替身只保留 msgId 和 exhaustion）。 */
public record DamageType(String msgId, float exhaustion) {
    public DamageType(String msgId) {
        this(msgId, 0.1F);
    }
}
