// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** 原版附魔键（1.21.1 起附魔由数据驱动，这里只有键；替身的登记见 bootstrapStandIn）。 */
public class Enchantments {
    public static final ResourceKey<Enchantment> AQUA_AFFINITY = key("aqua_affinity");
    public static final ResourceKey<Enchantment> BANE_OF_ARTHROPODS = key("bane_of_arthropods");
    public static final ResourceKey<Enchantment> BINDING_CURSE = key("binding_curse");
    public static final ResourceKey<Enchantment> BLAST_PROTECTION = key("blast_protection");
    public static final ResourceKey<Enchantment> BREACH = key("breach");
    public static final ResourceKey<Enchantment> CHANNELING = key("channeling");
    public static final ResourceKey<Enchantment> DENSITY = key("density");
    public static final ResourceKey<Enchantment> DEPTH_STRIDER = key("depth_strider");
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> FEATHER_FALLING = key("feather_falling");
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
    public static final ResourceKey<Enchantment> FIRE_PROTECTION = key("fire_protection");
    public static final ResourceKey<Enchantment> FLAME = key("flame");
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
    public static final ResourceKey<Enchantment> FROST_WALKER = key("frost_walker");
    public static final ResourceKey<Enchantment> IMPALING = key("impaling");
    public static final ResourceKey<Enchantment> INFINITY = key("infinity");
    public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback");
    public static final ResourceKey<Enchantment> LOOTING = key("looting");
    public static final ResourceKey<Enchantment> LOYALTY = key("loyalty");
    public static final ResourceKey<Enchantment> LUCK_OF_THE_SEA = key("luck_of_the_sea");
    public static final ResourceKey<Enchantment> LURE = key("lure");
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> MULTISHOT = key("multishot");
    public static final ResourceKey<Enchantment> PIERCING = key("piercing");
    public static final ResourceKey<Enchantment> POWER = key("power");
    public static final ResourceKey<Enchantment> PROJECTILE_PROTECTION = key("projectile_protection");
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> PUNCH = key("punch");
    public static final ResourceKey<Enchantment> QUICK_CHARGE = key("quick_charge");
    public static final ResourceKey<Enchantment> RESPIRATION = key("respiration");
    public static final ResourceKey<Enchantment> RIPTIDE = key("riptide");
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");
    public static final ResourceKey<Enchantment> SMITE = key("smite");
    public static final ResourceKey<Enchantment> SOUL_SPEED = key("soul_speed");
    public static final ResourceKey<Enchantment> SWEEPING_EDGE = key("sweeping_edge");
    public static final ResourceKey<Enchantment> SWIFT_SNEAK = key("swift_sneak");
    public static final ResourceKey<Enchantment> THORNS = key("thorns");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> VANISHING_CURSE = key("vanishing_curse");
    public static final ResourceKey<Enchantment> WIND_BURST = key("wind_burst");

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }

    /** 替身：把原版附魔登记进替身的附魔注册表（RegistryAccess.StandIn 初始化时调用）。 */
    public static void bootstrapStandIn(Registry<Enchantment> registry) {
        Registry.register(registry, AQUA_AFFINITY, Enchantment.standIn("enchantment.minecraft.aqua_affinity", 1));
        Registry.register(registry, BANE_OF_ARTHROPODS, Enchantment.standIn("enchantment.minecraft.bane_of_arthropods", 5));
        Registry.register(registry, BINDING_CURSE, Enchantment.standIn("enchantment.minecraft.binding_curse", 1));
        Registry.register(registry, BLAST_PROTECTION, Enchantment.standIn("enchantment.minecraft.blast_protection", 4));
        Registry.register(registry, BREACH, Enchantment.standIn("enchantment.minecraft.breach", 4));
        Registry.register(registry, CHANNELING, Enchantment.standIn("enchantment.minecraft.channeling", 1));
        Registry.register(registry, DENSITY, Enchantment.standIn("enchantment.minecraft.density", 5));
        Registry.register(registry, DEPTH_STRIDER, Enchantment.standIn("enchantment.minecraft.depth_strider", 3));
        Registry.register(registry, EFFICIENCY, Enchantment.standIn("enchantment.minecraft.efficiency", 5));
        Registry.register(registry, FEATHER_FALLING, Enchantment.standIn("enchantment.minecraft.feather_falling", 4));
        Registry.register(registry, FIRE_ASPECT, Enchantment.standIn("enchantment.minecraft.fire_aspect", 2));
        Registry.register(registry, FIRE_PROTECTION, Enchantment.standIn("enchantment.minecraft.fire_protection", 4));
        Registry.register(registry, FLAME, Enchantment.standIn("enchantment.minecraft.flame", 1));
        Registry.register(registry, FORTUNE, Enchantment.standIn("enchantment.minecraft.fortune", 3));
        Registry.register(registry, FROST_WALKER, Enchantment.standIn("enchantment.minecraft.frost_walker", 2));
        Registry.register(registry, IMPALING, Enchantment.standIn("enchantment.minecraft.impaling", 5));
        Registry.register(registry, INFINITY, Enchantment.standIn("enchantment.minecraft.infinity", 1));
        Registry.register(registry, KNOCKBACK, Enchantment.standIn("enchantment.minecraft.knockback", 2));
        Registry.register(registry, LOOTING, Enchantment.standIn("enchantment.minecraft.looting", 3));
        Registry.register(registry, LOYALTY, Enchantment.standIn("enchantment.minecraft.loyalty", 3));
        Registry.register(registry, LUCK_OF_THE_SEA, Enchantment.standIn("enchantment.minecraft.luck_of_the_sea", 3));
        Registry.register(registry, LURE, Enchantment.standIn("enchantment.minecraft.lure", 3));
        Registry.register(registry, MENDING, Enchantment.standIn("enchantment.minecraft.mending", 1));
        Registry.register(registry, MULTISHOT, Enchantment.standIn("enchantment.minecraft.multishot", 1));
        Registry.register(registry, PIERCING, Enchantment.standIn("enchantment.minecraft.piercing", 4));
        Registry.register(registry, POWER, Enchantment.standIn("enchantment.minecraft.power", 5));
        Registry.register(registry, PROJECTILE_PROTECTION, Enchantment.standIn("enchantment.minecraft.projectile_protection", 4));
        Registry.register(registry, PROTECTION, Enchantment.standIn("enchantment.minecraft.protection", 4));
        Registry.register(registry, PUNCH, Enchantment.standIn("enchantment.minecraft.punch", 2));
        Registry.register(registry, QUICK_CHARGE, Enchantment.standIn("enchantment.minecraft.quick_charge", 3));
        Registry.register(registry, RESPIRATION, Enchantment.standIn("enchantment.minecraft.respiration", 3));
        Registry.register(registry, RIPTIDE, Enchantment.standIn("enchantment.minecraft.riptide", 3));
        Registry.register(registry, SHARPNESS, Enchantment.standIn("enchantment.minecraft.sharpness", 5));
        Registry.register(registry, SILK_TOUCH, Enchantment.standIn("enchantment.minecraft.silk_touch", 1));
        Registry.register(registry, SMITE, Enchantment.standIn("enchantment.minecraft.smite", 5));
        Registry.register(registry, SOUL_SPEED, Enchantment.standIn("enchantment.minecraft.soul_speed", 3));
        Registry.register(registry, SWEEPING_EDGE, Enchantment.standIn("enchantment.minecraft.sweeping_edge", 3));
        Registry.register(registry, SWIFT_SNEAK, Enchantment.standIn("enchantment.minecraft.swift_sneak", 3));
        Registry.register(registry, THORNS, Enchantment.standIn("enchantment.minecraft.thorns", 3));
        Registry.register(registry, UNBREAKING, Enchantment.standIn("enchantment.minecraft.unbreaking", 3));
        Registry.register(registry, VANISHING_CURSE, Enchantment.standIn("enchantment.minecraft.vanishing_curse", 1));
        Registry.register(registry, WIND_BURST, Enchantment.standIn("enchantment.minecraft.wind_burst", 3));
    }
}
