// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

/** 附魔（原版由数据包定义）。替身只留描述；登记在 RegistryAccess.StandIn.ENCHANTMENT。 */
public record Enchantment(Component description) {
    public static final int MAX_LEVEL = 255;
}
