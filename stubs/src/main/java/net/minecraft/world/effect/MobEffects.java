// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** 原版状态效果，类初始化时以 minecraft:&lt;name&gt; 注册进 BuiltInRegistries.MOB_EFFECT（字段是注册表里的 Holder）。 */
public class MobEffects {
    /**
     * Empty-bodied effects carry only category and colour here, with no attribute modifiers, so
     * speed, slowness, strength, health boost and the like change no stats, unlike the game.
     */
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 3402751) {});
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 9154528) {});
    public static final Holder<MobEffect> DIG_SPEED = register("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 14270531) {});
    public static final Holder<MobEffect> DIG_SLOWDOWN = register("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 4866583) {});
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 16762624) {});
    public static final Holder<MobEffect> JUMP = register("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 16646020) {});
    public static final Holder<MobEffect> CONFUSION = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 5578058) {});
    public static final Holder<MobEffect> REGENERATION = register("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL, 13458603) {
        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            if (entity.getHealth() < entity.getMaxHealth()) {
                entity.heal(1.0F);
            }
            return true;
        }

        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int i = 50 >> amplifier;
            return i <= 0 || duration % i == 0;
        }
    });
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 9520880) {});
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 16750848) {});
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", new MobEffect(MobEffectCategory.BENEFICIAL, 10017472) {});
    public static final Holder<MobEffect> BLINDNESS = register("blindness", new MobEffect(MobEffectCategory.HARMFUL, 2039587) {});
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 12779366) {});
    /**
     * Hunger adds no food exhaustion here; the game's effect drains the food bar while active.
     */
    public static final Holder<MobEffect> HUNGER = register("hunger", new MobEffect(MobEffectCategory.HARMFUL, 5797459) {});
    public static final Holder<MobEffect> WEAKNESS = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 4738376) {});
    public static final Holder<MobEffect> POISON = register("poison", new MobEffect(MobEffectCategory.HARMFUL, 8889187) {
        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            if (entity.getHealth() > 1.0F) {
                entity.hurt(entity.damageSources().magic(), 1.0F);
            }
            return true;
        }

        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int i = 25 >> amplifier;
            return i <= 0 || duration % i == 0;
        }
    });
    public static final Holder<MobEffect> WITHER = register("wither", new MobEffect(MobEffectCategory.HARMFUL, 7561558) {
        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            entity.hurt(entity.damageSources().wither(), 1.0F);
            return true;
        }

        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int i = 40 >> amplifier;
            return i <= 0 || duration % i == 0;
        }
    });
    public static final Holder<MobEffect> HEALTH_BOOST = register("health_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 16284963) {});
    /**
     * Absorption grants no extra hearts when started here, unlike the game, which raises the
     * absorption amount in onEffectStarted.
     */
    public static final Holder<MobEffect> ABSORPTION = register("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 2445989) {});
    /**
     * Saturation is instant but does nothing here, where the game's effect restores a player's
     * food.
     */
    public static final Holder<MobEffect> SATURATION = register("saturation", new InstantenousMobEffect(MobEffectCategory.BENEFICIAL, 16262179));
    public static final Holder<MobEffect> GLOWING = register("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 9740385) {});
    public static final Holder<MobEffect> LEVITATION = register("levitation", new MobEffect(MobEffectCategory.HARMFUL, 13565951) {});
    public static final Holder<MobEffect> LUCK = register("luck", new MobEffect(MobEffectCategory.BENEFICIAL, 5882118) {});
    public static final Holder<MobEffect> UNLUCK = register("unluck", new MobEffect(MobEffectCategory.HARMFUL, 12624973) {});
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", new MobEffect(MobEffectCategory.BENEFICIAL, 15978425) {});
    public static final Holder<MobEffect> CONDUIT_POWER = register("conduit_power", new MobEffect(MobEffectCategory.BENEFICIAL, 1950417) {});
    public static final Holder<MobEffect> DOLPHINS_GRACE = register("dolphins_grace", new MobEffect(MobEffectCategory.BENEFICIAL, 8954814) {});
    public static final Holder<MobEffect> BAD_OMEN = register("bad_omen", new MobEffect(MobEffectCategory.NEUTRAL, 745784) {});
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = register("hero_of_the_village", new MobEffect(MobEffectCategory.BENEFICIAL, 4521796) {});
    public static final Holder<MobEffect> DARKNESS = register("darkness", new MobEffect(MobEffectCategory.HARMFUL, 2696993) {});
    public static final Holder<MobEffect> TRIAL_OMEN = register("trial_omen", new MobEffect(MobEffectCategory.NEUTRAL, 1484454) {});
    public static final Holder<MobEffect> RAID_OMEN = register("raid_omen", new MobEffect(MobEffectCategory.NEUTRAL, 14565464) {});
    /**
     * Wind charged, weaving, oozing and infested lack the burst, cobweb, slime and silverfish
     * reactions that the game's effects run when the entity is hurt or dies.
     */
    public static final Holder<MobEffect> WIND_CHARGED = register("wind_charged", new MobEffect(MobEffectCategory.HARMFUL, 12438015) {});
    public static final Holder<MobEffect> WEAVING = register("weaving", new MobEffect(MobEffectCategory.HARMFUL, 7891290) {});
    public static final Holder<MobEffect> OOZING = register("oozing", new MobEffect(MobEffectCategory.HARMFUL, 10092451) {});
    public static final Holder<MobEffect> INFESTED = register("infested", new MobEffect(MobEffectCategory.HARMFUL, 9214860) {});

    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(name), effect);
    }
}
