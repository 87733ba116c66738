// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.food;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** 原版食物属性（1.21.1 数值），只列带效果的；效果用 Supplier，延迟到读取时才取 MobEffects 常量。 */
public class Foods {
    public static final FoodProperties CHICKEN = new FoodProperties.Builder()
            .effect(() -> new MobEffectInstance(MobEffects.HUNGER, 600, 0), 0.3F).build();
    public static final FoodProperties ENCHANTED_GOLDEN_APPLE = new FoodProperties.Builder()
            .effect(() -> new MobEffectInstance(MobEffects.REGENERATION, 400, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 6000, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 6000, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.ABSORPTION, 2400, 3), 1.0F).build();
    public static final FoodProperties GOLDEN_APPLE = new FoodProperties.Builder()
            .effect(() -> new MobEffectInstance(MobEffects.REGENERATION, 100, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0), 1.0F).build();
    public static final FoodProperties POISONOUS_POTATO = new FoodProperties.Builder()
            .effect(() -> new MobEffectInstance(MobEffects.POISON, 100, 0), 0.6F).build();
    public static final FoodProperties PUFFERFISH = new FoodProperties.Builder()
            .effect(() -> new MobEffectInstance(MobEffects.POISON, 1200, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.HUNGER, 300, 2), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.CONFUSION, 300, 0), 1.0F).build();
    public static final FoodProperties ROTTEN_FLESH = new FoodProperties.Builder()
            .effect(() -> new MobEffectInstance(MobEffects.HUNGER, 600, 0), 0.8F).build();
    public static final FoodProperties SPIDER_EYE = new FoodProperties.Builder()
            .effect(() -> new MobEffectInstance(MobEffects.POISON, 100, 0), 1.0F).build();
}
