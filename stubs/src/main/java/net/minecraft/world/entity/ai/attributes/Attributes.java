// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** 原版属性，类初始化时以 minecraft:generic.xxx 注册进 BuiltInRegistries.ATTRIBUTE。 */
public class Attributes {
    /**
     * Defaults and bounds match Minecraft, but this is only a subset of its attributes. Unlike
     * Minecraft, none carries a translation key or is marked syncable.
     */
    public static final Holder<Attribute> ARMOR = register("generic.armor", new RangedAttribute(0.0, 0.0, 30.0));
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("generic.armor_toughness", new RangedAttribute(0.0, 0.0, 20.0));
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", new RangedAttribute(2.0, 0.0, 2048.0));
    public static final Holder<Attribute> FOLLOW_RANGE = register("generic.follow_range", new RangedAttribute(32.0, 0.0, 2048.0));
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("generic.knockback_resistance", new RangedAttribute(0.0, 0.0, 1.0));
    public static final Holder<Attribute> MAX_ABSORPTION = register("generic.max_absorption", new RangedAttribute(0.0, 0.0, 2048.0));
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", new RangedAttribute(20.0, 1.0, 1024.0));
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", new RangedAttribute(0.7, 0.0, 1024.0));
    public static final Holder<Attribute> GRAVITY = register("generic.gravity", new RangedAttribute(0.08, -1.0, 1.0));

    private static Holder<Attribute> register(String name, Attribute attribute) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace(name), attribute);
    }
}
