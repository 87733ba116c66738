// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

/**
 * 附魔（原版由数据包定义）。替身只保留描述与定义里的常用数值；
 * 数据驱动的附魔登记在 RegistryAccess.StandIn.ENCHANTMENT。
 */
public record Enchantment(Component description, Enchantment.EnchantmentDefinition definition) {
    public static final int MAX_LEVEL = 255;

    public int getMaxLevel() {
        return definition.maxLevel();
    }

    public int getMinLevel() {
        return 1;
    }

    public int getWeight() {
        return definition.weight();
    }

    public int getAnvilCost() {
        return definition.anvilCost();
    }

    /** 替身：按翻译键和最高等级建一个附魔。 */
    public static Enchantment standIn(String descriptionKey, int maxLevel) {
        return new Enchantment(Component.translatable(descriptionKey), new EnchantmentDefinition(1, maxLevel, 1));
    }

    public record EnchantmentDefinition(int weight, int maxLevel, int anvilCost) {
    }
}
