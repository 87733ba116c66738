// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item.enchantment;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** 原版附魔键（1.21.1 起附魔由数据驱动，这里只有键；替身的登记见 bootstrapStandIn）。 */
public class Enchantments {
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
    public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback");
    public static final ResourceKey<Enchantment> LOOTING = key("looting");
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> SWEEPING_EDGE = key("sweeping_edge");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }

    /** 替身：把原版附魔登记进替身的附魔注册表（RegistryAccess.StandIn 初始化时调用）。 */
    public static void bootstrapStandIn(Registry<Enchantment> registry) {
        for (ResourceKey<Enchantment> key : List.of(FIRE_ASPECT, KNOCKBACK, LOOTING, MENDING, SHARPNESS, SWEEPING_EDGE, UNBREAKING)) {
            // Each enchantment here gets only a translated name, such as
            // enchantment.minecraft.sharpness. Minecraft's data-driven enchantments also carry a
            // definition, costs and effects.
            Registry.register(registry, key, new Enchantment(Component.translatable(key.location().toLanguageKey("enchantment"))));
        }
    }
}
