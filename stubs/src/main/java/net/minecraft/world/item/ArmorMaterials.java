// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

/** 原版盔甲材料，登记在 BuiltInRegistries.ARMOR_MATERIAL。 */
public class ArmorMaterials {
    public static final Holder<ArmorMaterial> LEATHER = register("leather", 1, 3, 2, 1, 3, 15, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0F, 0.0F,
            () -> Ingredient.EMPTY, List.of(new ArmorMaterial.Layer(ResourceLocation.withDefaultNamespace("leather"), "", true),
                    new ArmorMaterial.Layer(ResourceLocation.withDefaultNamespace("leather"), "_overlay", false)));
    public static final Holder<ArmorMaterial> CHAIN = register("chainmail", 1, 4, 5, 2, 4, 12, SoundEvents.ARMOR_EQUIP_CHAIN, 0.0F, 0.0F);
    public static final Holder<ArmorMaterial> IRON = register("iron", 2, 5, 6, 2, 5, 9, SoundEvents.ARMOR_EQUIP_IRON, 0.0F, 0.0F);
    public static final Holder<ArmorMaterial> GOLD = register("gold", 1, 3, 5, 2, 7, 25, SoundEvents.ARMOR_EQUIP_GOLD, 0.0F, 0.0F);
    public static final Holder<ArmorMaterial> DIAMOND = register("diamond", 3, 6, 8, 3, 11, 10, SoundEvents.ARMOR_EQUIP_DIAMOND, 2.0F, 0.0F);
    public static final Holder<ArmorMaterial> TURTLE = register("turtle", 2, 5, 6, 2, 5, 9, SoundEvents.ARMOR_EQUIP_TURTLE, 0.0F, 0.0F);
    public static final Holder<ArmorMaterial> NETHERITE = register("netherite", 3, 6, 8, 3, 11, 15, SoundEvents.ARMOR_EQUIP_NETHERITE, 3.0F, 0.1F);

    private static Holder<ArmorMaterial> register(String name, int boots, int leggings, int chestplate, int helmet, int body,
            int enchantmentValue, Holder<SoundEvent> sound, float toughness, float knockbackResistance) {
        return register(name, boots, leggings, chestplate, helmet, body, enchantmentValue, sound, toughness, knockbackResistance,
                () -> Ingredient.EMPTY, List.of(new ArmorMaterial.Layer(ResourceLocation.withDefaultNamespace(name))));
    }

    private static Holder<ArmorMaterial> register(String name, int boots, int leggings, int chestplate, int helmet, int body,
            int enchantmentValue, Holder<SoundEvent> sound, float toughness, float knockbackResistance,
            Supplier<Ingredient> repair, List<ArmorMaterial.Layer> layers) {
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.BOOTS, boots);
        defense.put(ArmorItem.Type.LEGGINGS, leggings);
        defense.put(ArmorItem.Type.CHESTPLATE, chestplate);
        defense.put(ArmorItem.Type.HELMET, helmet);
        defense.put(ArmorItem.Type.BODY, body);
        return Registry.registerForHolder(BuiltInRegistries.ARMOR_MATERIAL, ResourceLocation.withDefaultNamespace(name),
                new ArmorMaterial(defense, enchantmentValue, sound, repair, layers, toughness, knockbackResistance));
    }
}
