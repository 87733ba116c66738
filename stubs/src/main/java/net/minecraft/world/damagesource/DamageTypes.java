// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.damagesource;

import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** 原版伤害类型键（minecraft:...）。替身：VANILLA 表给出每个键的原版 msgId。 */
public interface DamageTypes {
    ResourceKey<DamageType> LAVA = create("lava");
    ResourceKey<DamageType> FALL = create("fall");
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = create("fell_out_of_world");
    ResourceKey<DamageType> GENERIC = create("generic");
    ResourceKey<DamageType> MAGIC = create("magic");
    ResourceKey<DamageType> WITHER = create("wither");
    ResourceKey<DamageType> MOB_ATTACK = create("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack");
    ResourceKey<DamageType> THORNS = create("thorns");
    ResourceKey<DamageType> GENERIC_KILL = create("generic_kill");

    /**
     * There is no LAVA entry, so VANILLA.get(LAVA) is null, though the game's lava msgId is
     * "lava".
     */
    Map<ResourceKey<DamageType>, DamageType> VANILLA = Map.of(
            FALL, new DamageType("fall"),
            FELL_OUT_OF_WORLD, new DamageType("outOfWorld"),
            GENERIC, new DamageType("generic"),
            MAGIC, new DamageType("magic"),
            WITHER, new DamageType("wither"),
            MOB_ATTACK, new DamageType("mob"),
            PLAYER_ATTACK, new DamageType("player"),
            THORNS, new DamageType("thorns"),
            GENERIC_KILL, new DamageType("genericKill"));

    private static ResourceKey<DamageType> create(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
