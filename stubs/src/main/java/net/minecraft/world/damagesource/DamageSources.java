// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** 伤害来源工厂。替身：类型取 {@link DamageTypes#VANILLA}，未知键的 msgId 取键的路径。 */
public class DamageSources {
    private final DamageSource fall;
    private final DamageSource fellOutOfWorld;
    private final DamageSource generic;
    private final DamageSource magic;
    private final DamageSource wither;
    private final DamageSource genericKill;

    /**
     * The registryAccess argument is ignored here. Types come from DamageTypes.VANILLA, whereas
     * the game looks them up in that registry.
     */
    public DamageSources(RegistryAccess registryAccess) {
        this.fall = source(DamageTypes.FALL);
        this.fellOutOfWorld = source(DamageTypes.FELL_OUT_OF_WORLD);
        this.generic = source(DamageTypes.GENERIC);
        this.magic = source(DamageTypes.MAGIC);
        this.wither = source(DamageTypes.WITHER);
        this.genericKill = source(DamageTypes.GENERIC_KILL);
    }

    /** 替身：给键找 DamageType 并包成 Holder。 */
    public static Holder<DamageType> holder(ResourceKey<DamageType> key) {
        DamageType type = DamageTypes.VANILLA.get(key);
        if (type == null) {
            type = new DamageType(key.location().getPath());
        }
        // Gives a direct holder, not the registry's reference holder the game returns.
        return Holder.direct(type);
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(holder(key), key, null, null);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(holder(key), key, entity, entity);
    }

    public DamageSource fall() { return fall; }
    public DamageSource fellOutOfWorld() { return fellOutOfWorld; }
    public DamageSource generic() { return generic; }
    public DamageSource magic() { return magic; }
    public DamageSource wither() { return wither; }
    public DamageSource genericKill() { return genericKill; }

    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource thorns(Entity entity) { return source(DamageTypes.THORNS, entity); }
}
