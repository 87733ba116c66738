// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** 伤害类型标签；内容按原版 1.21.1 数据（data/minecraft/tags/damage_type/*.json）登记。 */
public interface DamageTypeTags {
    TagKey<DamageType> IS_FIRE = create("is_fire", "in_fire", "campfire", "on_fire", "lava", "hot_floor",
            "unattributed_fireball", "fireball");
    TagKey<DamageType> IS_FALL = create("is_fall", "fall", "ender_pearl", "stalagmite");
    TagKey<DamageType> IS_DROWNING = create("is_drowning", "drown");
    TagKey<DamageType> IS_EXPLOSION = create("is_explosion", "fireworks", "explosion", "player_explosion",
            "bad_respawn_point");
    TagKey<DamageType> IS_PROJECTILE = create("is_projectile", "arrow", "trident", "mob_projectile",
            "unattributed_fireball", "fireball", "wither_skull", "thrown", "wind_charge");
    TagKey<DamageType> IS_FREEZING = create("is_freezing", "freeze");
    TagKey<DamageType> IS_LIGHTNING = create("is_lightning", "lightning_bolt");
    TagKey<DamageType> BYPASSES_INVULNERABILITY = create("bypasses_invulnerability", "fell_out_of_world", "generic_kill");
    TagKey<DamageType> BYPASSES_ARMOR = create("bypasses_armor", "on_fire", "in_wall", "cramming", "drown",
            "fly_into_wall", "generic", "wither", "dragon_breath", "starve", "fall", "ender_pearl", "freeze",
            "stalagmite", "magic", "indirect_magic", "fell_out_of_world", "generic_kill", "sonic_boom", "outside_border");
    TagKey<DamageType> NO_KNOCKBACK = create("no_knockback", "explosion", "player_explosion", "bad_respawn_point",
            "in_fire", "lightning_bolt", "on_fire", "lava", "hot_floor", "in_wall", "cramming", "drown", "starve",
            "cactus", "fall", "ender_pearl", "fly_into_wall", "fell_out_of_world", "generic", "magic", "wither",
            "dragon_breath", "dry_out", "sweet_berry_bush", "freeze", "stalagmite", "outside_border", "generic_kill",
            "campfire");
    TagKey<DamageType> WITCH_RESISTANT_TO = create("witch_resistant_to", "magic", "indirect_magic", "sonic_boom", "thorns");

    private static TagKey<DamageType> create(String name, String... members) {
        return TagKey.bindStandIn(TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name)), members);
    }
}
