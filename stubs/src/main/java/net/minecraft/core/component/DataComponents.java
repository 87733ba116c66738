// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core.component;

import java.util.function.UnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.item.component.Unbreakable;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** 原版数据组件类型，类初始化时登记到 BuiltInRegistries.DATA_COMPONENT_TYPE（minecraft:<name>）。 */
public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", b -> b.persistent(null));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", b -> b.persistent(null));
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", b -> b.persistent(null));
    public static final DataComponentType<Integer> DAMAGE = register("damage", b -> b.persistent(null));
    public static final DataComponentType<Unbreakable> UNBREAKABLE = register("unbreakable", b -> b.persistent(null));
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", b -> b.persistent(null));
    public static final DataComponentType<Component> ITEM_NAME = register("item_name", b -> b.persistent(null));
    public static final DataComponentType<Rarity> RARITY = register("rarity", b -> b.persistent(null));
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", b -> b.persistent(null));
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override", b -> b.persistent(null));
    public static final DataComponentType<FoodProperties> FOOD = register("food", b -> b.persistent(null));
    public static final DataComponentType<DyedItemColor> DYED_COLOR = register("dyed_color", b -> b.persistent(null));
    public static final DataComponentType<SuspiciousStewEffects> SUSPICIOUS_STEW_EFFECTS = register("suspicious_stew_effects", b -> b.persistent(null));

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name),
                builder.apply(DataComponentType.builder()).build());
    }
}
