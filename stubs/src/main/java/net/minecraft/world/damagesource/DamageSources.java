// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * 伤害来源工厂（Level.damageSources() / Entity.damageSources()）。
 * 替身：伤害类型不查数据注册表，而取 {@link DamageTypes#VANILLA}；未知键（如模组自定义 syvetia:...）
 * 不抛错，msgId 取键的路径。
 */
public class DamageSources {
    private final DamageSource inFire;
    private final DamageSource lightningBolt;
    private final DamageSource onFire;
    private final DamageSource lava;
    private final DamageSource hotFloor;
    private final DamageSource inWall;
    private final DamageSource cramming;
    private final DamageSource drown;
    private final DamageSource starve;
    private final DamageSource cactus;
    private final DamageSource fall;
    private final DamageSource flyIntoWall;
    private final DamageSource fellOutOfWorld;
    private final DamageSource generic;
    private final DamageSource magic;
    private final DamageSource wither;
    private final DamageSource dragonBreath;
    private final DamageSource dryOut;
    private final DamageSource sweetBerryBush;
    private final DamageSource freeze;
    private final DamageSource stalagmite;
    private final DamageSource outsideBorder;
    private final DamageSource genericKill;

    public DamageSources(RegistryAccess registryAccess) {
        this();
    }

    /** 替身：不需要注册表的构造。 */
    public DamageSources() {
        this.inFire = source(DamageTypes.IN_FIRE);
        this.lightningBolt = source(DamageTypes.LIGHTNING_BOLT);
        this.onFire = source(DamageTypes.ON_FIRE);
        this.lava = source(DamageTypes.LAVA);
        this.hotFloor = source(DamageTypes.HOT_FLOOR);
        this.inWall = source(DamageTypes.IN_WALL);
        this.cramming = source(DamageTypes.CRAMMING);
        this.drown = source(DamageTypes.DROWN);
        this.starve = source(DamageTypes.STARVE);
        this.cactus = source(DamageTypes.CACTUS);
        this.fall = source(DamageTypes.FALL);
        this.flyIntoWall = source(DamageTypes.FLY_INTO_WALL);
        this.fellOutOfWorld = source(DamageTypes.FELL_OUT_OF_WORLD);
        this.generic = source(DamageTypes.GENERIC);
        this.magic = source(DamageTypes.MAGIC);
        this.wither = source(DamageTypes.WITHER);
        this.dragonBreath = source(DamageTypes.DRAGON_BREATH);
        this.dryOut = source(DamageTypes.DRY_OUT);
        this.sweetBerryBush = source(DamageTypes.SWEET_BERRY_BUSH);
        this.freeze = source(DamageTypes.FREEZE);
        this.stalagmite = source(DamageTypes.STALAGMITE);
        this.outsideBorder = source(DamageTypes.OUTSIDE_BORDER);
        this.genericKill = source(DamageTypes.GENERIC_KILL);
    }

    /** 替身：给键找 DamageType 并包成 Holder。 */
    public static Holder<DamageType> holder(ResourceKey<DamageType> key) {
        DamageType type = DamageTypes.VANILLA.get(key);
        if (type == null) {
            type = new DamageType(key.location().getPath());
        }
        return Holder.direct(type);
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(holder(key), key, null, null, null);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(holder(key), key, entity, entity, null);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        return new DamageSource(holder(key), key, directEntity, causingEntity, null);
    }

    public DamageSource inFire() { return inFire; }
    public DamageSource campfire() { return source(DamageTypes.CAMPFIRE); }
    public DamageSource lightningBolt() { return lightningBolt; }
    public DamageSource onFire() { return onFire; }
    public DamageSource lava() { return lava; }
    public DamageSource hotFloor() { return hotFloor; }
    public DamageSource inWall() { return inWall; }
    public DamageSource cramming() { return cramming; }
    public DamageSource drown() { return drown; }
    public DamageSource starve() { return starve; }
    public DamageSource cactus() { return cactus; }
    public DamageSource fall() { return fall; }
    public DamageSource enderPearl() { return source(DamageTypes.ENDER_PEARL); }
    public DamageSource flyIntoWall() { return flyIntoWall; }
    public DamageSource fellOutOfWorld() { return fellOutOfWorld; }
    public DamageSource generic() { return generic; }
    public DamageSource magic() { return magic; }
    public DamageSource wither() { return wither; }
    public DamageSource dragonBreath() { return dragonBreath; }
    public DamageSource dryOut() { return dryOut; }
    public DamageSource sweetBerryBush() { return sweetBerryBush; }
    public DamageSource freeze() { return freeze; }
    public DamageSource stalagmite() { return stalagmite; }
    public DamageSource outOfBorder() { return outsideBorder; }
    public DamageSource genericKill() { return genericKill; }

    public DamageSource fallingBlock(Entity entity) { return source(DamageTypes.FALLING_BLOCK, entity); }
    public DamageSource anvil(Entity entity) { return source(DamageTypes.FALLING_ANVIL, entity); }
    public DamageSource fallingStalactite(Entity entity) { return source(DamageTypes.FALLING_STALACTITE, entity); }
    public DamageSource sting(LivingEntity entity) { return source(DamageTypes.STING, entity); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource noAggroMobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK_NO_AGGRO, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource thrown(Entity projectile, @Nullable Entity thrower) { return source(DamageTypes.THROWN, projectile, thrower); }
    public DamageSource indirectMagic(Entity source, @Nullable Entity indirectEntity) { return source(DamageTypes.INDIRECT_MAGIC, source, indirectEntity); }
    public DamageSource thorns(Entity entity) { return source(DamageTypes.THORNS, entity); }
    public DamageSource sonicBoom(Entity entity) { return source(DamageTypes.SONIC_BOOM, entity); }
    public DamageSource witherSkull(Entity skull, Entity shooter) { return source(DamageTypes.WITHER_SKULL, skull, shooter); }
    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity thrower) { return source(DamageTypes.MOB_PROJECTILE, projectile, thrower); }

    public DamageSource explosion(@Nullable Entity source, @Nullable Entity indirectEntity) {
        return source(indirectEntity != null && source != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, source, indirectEntity);
    }

    public DamageSource badRespawnPointExplosion(Vec3 position) {
        return new DamageSource(holder(DamageTypes.BAD_RESPAWN_POINT), DamageTypes.BAD_RESPAWN_POINT, null, null, position);
    }
}
