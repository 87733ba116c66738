// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

/** 物品上的附魔与等级（ENCHANTMENTS 组件）。等级按 Holder 的键比较。 */
public class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of(), true);
    final Map<Holder<Enchantment>, Integer> enchantments;
    final boolean showInTooltip;

    /**
     * Unlike Minecraft, whose constructor throws IllegalArgumentException for a level outside 0 to
     * 255, this stub accepts any level without checking it.
     */
    ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments, boolean showInTooltip) {
        this.enchantments = Collections.unmodifiableMap(new LinkedHashMap<>(enchantments));
        this.showInTooltip = showInTooltip;
    }

    static Holder<Enchantment> find(Map<Holder<Enchantment>, Integer> map, Holder<Enchantment> enchantment) {
        for (Holder<Enchantment> h : map.keySet()) if (h.is(enchantment) || enchantment.is(h)) return h;
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments e && e.showInTooltip == showInTooltip && e.enchantments.equals(enchantments);
    }

    @Override
    public int hashCode() {
        return enchantments.hashCode() * 31 + (showInTooltip ? 1 : 0);
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();
        private final boolean showInTooltip;

        public Mutable(ItemEnchantments from) {
            this.enchantments.putAll(from.enchantments);
            this.showInTooltip = from.showInTooltip;
        }

        public void set(Holder<Enchantment> enchantment, int level) {
            Holder<Enchantment> h = find(enchantments, enchantment);
            if (h != null) enchantments.remove(h);
            if (level > 0) enchantments.put(enchantment, Math.min(level, Enchantment.MAX_LEVEL));
        }

        public void upgrade(Holder<Enchantment> enchantment, int level) {
            if (level > 0) set(enchantment, Math.max(getLevel(enchantment), level));
        }

        public int getLevel(Holder<Enchantment> enchantment) {
            Holder<Enchantment> h = find(enchantments, enchantment);
            return h == null ? 0 : enchantments.get(h);
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(enchantments, showInTooltip);
        }
    }
}
