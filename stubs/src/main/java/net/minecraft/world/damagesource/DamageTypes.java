// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** 原版伤害类型键（minecraft:...）。替身：VANILLA 表给出每个键的原版 msgId。 */
public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("in_fire"));
    ResourceKey<DamageType> CAMPFIRE = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("campfire"));
    ResourceKey<DamageType> LIGHTNING_BOLT = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("lightning_bolt"));
    ResourceKey<DamageType> ON_FIRE = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("on_fire"));
    ResourceKey<DamageType> LAVA = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("lava"));
    ResourceKey<DamageType> HOT_FLOOR = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("hot_floor"));
    ResourceKey<DamageType> IN_WALL = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("in_wall"));
    ResourceKey<DamageType> CRAMMING = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("cramming"));
    ResourceKey<DamageType> DROWN = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("drown"));
    ResourceKey<DamageType> STARVE = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("starve"));
    ResourceKey<DamageType> CACTUS = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("cactus"));
    ResourceKey<DamageType> FALL = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("fall"));
    ResourceKey<DamageType> ENDER_PEARL = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("ender_pearl"));
    ResourceKey<DamageType> FLY_INTO_WALL = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("fly_into_wall"));
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("fell_out_of_world"));
    ResourceKey<DamageType> GENERIC = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("generic"));
    ResourceKey<DamageType> MAGIC = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("magic"));
    ResourceKey<DamageType> WITHER = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("wither"));
    ResourceKey<DamageType> DRAGON_BREATH = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("dragon_breath"));
    ResourceKey<DamageType> DRY_OUT = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("dry_out"));
    ResourceKey<DamageType> SWEET_BERRY_BUSH = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("sweet_berry_bush"));
    ResourceKey<DamageType> FREEZE = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("freeze"));
    ResourceKey<DamageType> STALAGMITE = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("stalagmite"));
    ResourceKey<DamageType> FALLING_BLOCK = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("falling_block"));
    ResourceKey<DamageType> FALLING_ANVIL = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("falling_anvil"));
    ResourceKey<DamageType> FALLING_STALACTITE = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("falling_stalactite"));
    ResourceKey<DamageType> STING = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("sting"));
    ResourceKey<DamageType> MOB_ATTACK = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("mob_attack"));
    ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("mob_attack_no_aggro"));
    ResourceKey<DamageType> PLAYER_ATTACK = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("player_attack"));
    ResourceKey<DamageType> ARROW = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("arrow"));
    ResourceKey<DamageType> TRIDENT = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("trident"));
    ResourceKey<DamageType> MOB_PROJECTILE = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("mob_projectile"));
    ResourceKey<DamageType> SPIT = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("spit"));
    ResourceKey<DamageType> WIND_CHARGE = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("wind_charge"));
    ResourceKey<DamageType> FIREWORKS = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("fireworks"));
    ResourceKey<DamageType> FIREBALL = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("fireball"));
    ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("unattributed_fireball"));
    ResourceKey<DamageType> WITHER_SKULL = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("wither_skull"));
    ResourceKey<DamageType> THROWN = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("thrown"));
    ResourceKey<DamageType> INDIRECT_MAGIC = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("indirect_magic"));
    ResourceKey<DamageType> THORNS = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("thorns"));
    ResourceKey<DamageType> EXPLOSION = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("explosion"));
    ResourceKey<DamageType> PLAYER_EXPLOSION = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("player_explosion"));
    ResourceKey<DamageType> SONIC_BOOM = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("sonic_boom"));
    ResourceKey<DamageType> BAD_RESPAWN_POINT = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("bad_respawn_point"));
    ResourceKey<DamageType> OUTSIDE_BORDER = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("outside_border"));
    ResourceKey<DamageType> GENERIC_KILL = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("generic_kill"));
    ResourceKey<DamageType> MACE_SMASH = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("mace_smash"));

    /** 替身：原版各伤害类型的定义（键 -> DamageType），DamageSources 从这里取。 */
    Map<ResourceKey<DamageType>, DamageType> VANILLA = Vanilla.build();

    final class Vanilla {
        private Vanilla() {
        }

        private static Map<ResourceKey<DamageType>, DamageType> build() {
            Map<ResourceKey<DamageType>, DamageType> map = new LinkedHashMap<>();
            map.put(IN_FIRE, new DamageType("inFire", 0.1F));
            map.put(CAMPFIRE, new DamageType("inFire", 0.1F));
            map.put(LIGHTNING_BOLT, new DamageType("lightningBolt", 0.1F));
            map.put(ON_FIRE, new DamageType("onFire", 0.1F));
            map.put(LAVA, new DamageType("lava", 0.1F));
            map.put(HOT_FLOOR, new DamageType("hotFloor", 0.1F));
            map.put(IN_WALL, new DamageType("inWall", 0.0F));
            map.put(CRAMMING, new DamageType("cramming", 0.0F));
            map.put(DROWN, new DamageType("drown", 0.0F));
            map.put(STARVE, new DamageType("starve", 0.0F));
            map.put(CACTUS, new DamageType("cactus", 0.1F));
            map.put(FALL, new DamageType("fall", 0.0F));
            map.put(ENDER_PEARL, new DamageType("fall", 0.0F));
            map.put(FLY_INTO_WALL, new DamageType("flyIntoWall", 0.0F));
            map.put(FELL_OUT_OF_WORLD, new DamageType("outOfWorld", 0.0F));
            map.put(GENERIC, new DamageType("generic", 0.0F));
            map.put(MAGIC, new DamageType("magic", 0.0F));
            map.put(WITHER, new DamageType("wither", 0.0F));
            map.put(DRAGON_BREATH, new DamageType("dragonBreath", 0.1F));
            map.put(DRY_OUT, new DamageType("dryout", 0.0F));
            map.put(SWEET_BERRY_BUSH, new DamageType("sweetBerryBush", 0.1F));
            map.put(FREEZE, new DamageType("freeze", 0.0F));
            map.put(STALAGMITE, new DamageType("stalagmite", 0.1F));
            map.put(FALLING_BLOCK, new DamageType("fallingBlock", 0.1F));
            map.put(FALLING_ANVIL, new DamageType("anvil", 0.1F));
            map.put(FALLING_STALACTITE, new DamageType("fallingStalactite", 0.1F));
            map.put(STING, new DamageType("sting", 0.1F));
            map.put(MOB_ATTACK, new DamageType("mob", 0.1F));
            map.put(MOB_ATTACK_NO_AGGRO, new DamageType("mob", 0.1F));
            map.put(PLAYER_ATTACK, new DamageType("player", 0.1F));
            map.put(ARROW, new DamageType("arrow", 0.1F));
            map.put(TRIDENT, new DamageType("trident", 0.1F));
            map.put(MOB_PROJECTILE, new DamageType("mob", 0.1F));
            map.put(SPIT, new DamageType("mob", 0.1F));
            map.put(WIND_CHARGE, new DamageType("mob", 0.1F));
            map.put(FIREWORKS, new DamageType("fireworks", 0.1F));
            map.put(FIREBALL, new DamageType("fireball", 0.1F));
            map.put(UNATTRIBUTED_FIREBALL, new DamageType("onFire", 0.1F));
            map.put(WITHER_SKULL, new DamageType("witherSkull", 0.1F));
            map.put(THROWN, new DamageType("thrown", 0.1F));
            map.put(INDIRECT_MAGIC, new DamageType("indirectMagic", 0.0F));
            map.put(THORNS, new DamageType("thorns", 0.1F));
            map.put(EXPLOSION, new DamageType("explosion", 0.1F));
            map.put(PLAYER_EXPLOSION, new DamageType("explosion.player", 0.1F));
            map.put(SONIC_BOOM, new DamageType("sonic_boom", 0.0F));
            map.put(BAD_RESPAWN_POINT, new DamageType("badRespawnPoint", 0.1F));
            map.put(OUTSIDE_BORDER, new DamageType("outsideBorder", 0.0F));
            map.put(GENERIC_KILL, new DamageType("genericKill", 0.0F));
            map.put(MACE_SMASH, new DamageType("mace_smash", 0.1F));
            return map;
        }
    }
}
