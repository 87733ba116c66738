package com.syvetia;

import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * 娃帽附魔。1.21.1 的附魔是数据驱动的：每个 {@link Kind} 对应
 * {@code data/syvetia/enchantment/<name>.json}。
 *
 * <p>目前没有任何代码读取附魔效果，所以不登记任何种类（Khragg 的全帽因此不附魔），
 * 也不需要附魔数据；以后加种类时，同时补上对应的 JSON，否则 Khragg 构造时会找不到。</p>
 */
final class HatEnchants {
    private HatEnchants() {
    }

    /** 附魔种类：{@link #key()} 给出 {@code syvetia:<小写枚举名>}。 */
    enum Kind {
        ;

        ResourceKey<Enchantment> key() {
            return ResourceKey.create(Registries.ENCHANTMENT, SyveTia.id(name().toLowerCase(Locale.ROOT)));
        }
    }
}
