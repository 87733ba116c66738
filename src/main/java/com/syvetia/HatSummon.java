/*
 * Defines a summoned hat mob that circles an enemy or its owner on the server, pulls the aggro of
 * nearby hostile mobs and fires a beam at one target. Each server tick counts down the remaining
 * life, then taunts, orbits and updates the beam, in that order, so the beam can reuse the target
 * the orbit step just picked. The owner is kept as a synced UUID and resolved to a live entity on
 * demand, and team, alliance, attack and reflection checks defer to that owner. Removal and health
 * writes run inside HatGuard approval calls, and the forced-break setting further restricts
 * removal and damage.
 */
package com.syvetia;

import com.syvetia.guard.HatGuard;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

import org.jetbrains.annotations.Nullable;

public class HatSummon extends PathfinderMob implements OwnableEntity {
    /**
     * Owner UUID synced to clients through entity data; an empty value means no owner, which
     * getOwnerUUID turns into null.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER =
            SynchedEntityData.defineId(HatSummon.class, EntityDataSerializers.OPTIONAL_UUID);

    private static final double ORBIT_RADIUS = 4.0;
    private static final double ORBIT_LINEAR_SPEED = 0.13 * 0.5;
    /**
     * Angular step per tick in radians, from linear speed over radius: 0.065 / 4.0 = 0.01625, so a
     * full circle of 2π takes about 387 ticks.
     */
    private static final double ORBIT_SPEED = ORBIT_LINEAR_SPEED / ORBIT_RADIUS;
    private static final double TAUNT_RADIUS = 20.0;
    /**
     * Shared period for orbit retargeting and taunting: both run when tickCount is a multiple of
     * 10.
     */
    private static final int RETARGET_INTERVAL = 10;
    private static final float MAX_DAMAGE_PER_HIT = 4.0f;
    /**
     * Reflected damage is the uncapped incoming amount times 1.5, clamped to [1, 80]; a 10-point
     * hit reflects 15, and a 0.4-point hit reflects 1.
     */
    private static final float REFLECT_SCALE = 1.5f;
    private static final float MIN_REFLECT = 1.0f;
    private static final float MAX_REFLECT = 80.0f;
    private static final int SHADE_BEAM_COUNT = 1;

    /**
     * Fixed offset added to the orbit angle and the bob wave, so summons given different phases
     * spread around the same center.
     */
    private float orbitPhase;
    /**
     * Remaining ticks; init forces at least 1. A loaded value of 0 or less is never decremented,
     * so such a summon does not expire by timer.
     */
    private int life;
    /**
     * Reset to 0 on init and on load, so after a reload the summon restarts its circle at its
     * phase.
     */
    private double orbitAngle;
    @Nullable private LivingEntity orbitTarget;
    /**
     * Last target announced to clients, compared by identity so a packet is sent only when the
     * target changes.
     */
    @Nullable private LivingEntity beamTarget;
    private HatType route = HatType.WHITE;
    /**
     * Set once by syvetiaDismiss; lets remove pass under forced break and is passed to
     * SummonDefense when deciding health writes.
     */
    private boolean syvetiaSelfRemoval;
    /**
     * Killer from the fatal damage source, recorded in die and passed to retaliate; stays null
     * unless die ran.
     */
    private Entity syvetiaKiller;

    public HatSummon(EntityType<? extends HatSummon> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /**
     * Movement speed is zero because orbit sets the position directly each tick.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /**
     * Must run before the summon ticks: sets owner, route (null falls back to WHITE), a hat on the
     * head with no drop chance, lifetime and phase. AI is turned off and persistence required, so
     * all behavior comes from tick and the summon is kept from despawning.
     */
    void init(LivingEntity owner, int lifeTicks, double phase, HatType route) {
        setOwnerUUID(owner.getUUID());
        this.route = route == null ? HatType.WHITE : route;
        setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.ALL_HAT.get()));
        setDropChance(EquipmentSlot.HEAD, 0f);
        this.life = Math.max(1, lifeTicks);
        this.orbitPhase = (float) phase;
        this.orbitAngle = 0;
        this.setNoAi(true);
        this.setPersistenceRequired();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_OWNER, Optional.empty());
    }

    @Override
    @Nullable
    public UUID getOwnerUUID() {
        return entityData.get(DATA_OWNER).orElse(null);
    }

    public void setOwnerUUID(@Nullable UUID u) {
        entityData.set(DATA_OWNER, Optional.ofNullable(u));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        UUID o = getOwnerUUID();
        // Owner is written only when present; reading skips a missing tag and leaves the owner
        // empty.
        if (o != null) tag.putUUID("Owner", o);
        tag.putInt("Life", life);
        tag.putFloat("Phase", orbitPhase);
        tag.putString("Route", route.name());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("Owner")) setOwnerUUID(tag.getUUID("Owner"));
        life = tag.getInt("Life");
        orbitPhase = tag.getFloat("Phase");
        // An unknown or empty route name makes valueOf throw, and the route falls back to WHITE.
        try { route = HatType.valueOf(tag.getString("Route")); }
        catch (IllegalArgumentException ex) { route = HatType.WHITE; }
        orbitAngle = 0;
    }

    @Override
    protected void registerGoals() {}

    @Override
    public void tick() {
        super.tick();
        // Everything below runs only on the server; clients see synced position and beam packets.
        if (level().isClientSide) return;
        if (HatSettings.forceBreak()) {
            HatAbilities.watchSummon(this);
        }

        // With init given 3 ticks, life reaches 0 on the third server tick; the beam stops and the
        // summon dismisses itself before taunting or moving that tick.
        if (life > 0) {
            life--;
            if (life <= 0) {
                stopBeam();
                syvetiaDismiss();
                return;
            }
        }

        tauntNearby();
        orbit();
        tickBeam((ServerLevel) level());
    }

    /**
     * The orbit target is reused only while present, alive and still an enemy; otherwise a fresh
     * search runs. The packet goes out on a target change, while damage is applied on every tick a
     * target exists.
     */
    private void tickBeam(ServerLevel level) {
        // Prefer the current orbit target; fall back to the nearest enemy.
        LivingEntity target = orbitTarget;
        if (target == null || target.isRemoved() || !target.isAlive() || !HatAbilities.isEnemy(target, this)) {
            target = HatAbilities.findNearestEnemy(this);
        }
        if (target == null) {
            stopBeam();
            return;
        }
        if (target != beamTarget) {
            beamTarget = target;
            HatNetwork.sendBeamTarget(this, true, new int[]{target.getId()}, SHADE_BEAM_COUNT);
        }
        HatAbilities.damageShadeBeam(level, this, target);
    }

    HatType route() {
        return route;
    }

    /**
     * Guarded by beamTarget so the stop packet goes out once per beam rather than on every tick
     * without a target.
     */
    private void stopBeam() {
        if (beamTarget == null) return;
        beamTarget = null;
        HatNetwork.sendBeamTarget(this, false, new int[0], 0);
    }

    private void orbit() {
        ServerLevel level = (ServerLevel) level();
        // Retarget when the current target is gone, and periodically otherwise.
        if (orbitTarget == null || orbitTarget.isRemoved() || !orbitTarget.isAlive() || tickCount % RETARGET_INTERVAL == 0) {
            orbitTarget = HatAbilities.findNearestEnemy(this);
        }

        Vec3 target;
        // The center is the target's mid-height; with no enemy it falls back to the owner, and
        // with neither the summon stays where it is.
        if (orbitTarget != null) {
            target = new Vec3(orbitTarget.getX(), orbitTarget.getY() + orbitTarget.getBbHeight() * 0.5,
                    orbitTarget.getZ());
        } else {
            LivingEntity owner = ownerEntity(level);
            if (owner == null) {
                setDeltaMovement(Vec3.ZERO);
                return;
            }
            target = new Vec3(owner.getX(), owner.getY() + owner.getBbHeight() * 0.5, owner.getZ());
        }

        orbitAngle += ORBIT_SPEED;
        double angle = orbitAngle + orbitPhase;
        double x = target.x + Math.cos(angle) * ORBIT_RADIUS;
        double z = target.z + Math.sin(angle) * ORBIT_RADIUS;
        // Aligns the summon's mid-height with the center, plus a bob of ±0.15 blocks with a period
        // of 2π / 0.25 ≈ 25 ticks, shifted by phase.
        double y = target.y - getBbHeight() * 0.5 + Math.sin((tickCount * 0.25) + orbitPhase) * 0.15;

        // Position is set directly and velocity zeroed, so movement never drifts the summon off
        // the circle.
        setPos(x, y, z);
        setDeltaMovement(Vec3.ZERO);

        // Face the orbit center.
        float yaw = (float) (Mth.atan2(target.z - z, target.x - x) * (180 / Math.PI)) - 90f;
        // atan2 gives the direction to the center in degrees; subtracting 90 turns it into yaw,
        // which is copied to body and head.
        setYRot(yaw);
        yHeadRot = yaw;
        yBodyRot = yaw;
    }

    /**
     * Every 10 ticks, each mob in the box inflated by 20 blocks that is an Enemy or already has a
     * target is retargeted onto this summon. Mobs already targeting a summon, other summons,
     * bullet angels and mobs friendly to the owner are skipped.
     */
    private void tauntNearby() {
        if (tickCount % RETARGET_INTERVAL != 0) return;
        // Pull the aggro of nearby hostile mobs onto this summon.
        AABB area = getBoundingBox().inflate(TAUNT_RADIUS);
        for (Entity e : level().getEntities(this, area)) {
            if (!(e instanceof Mob mob) || mob instanceof HatSummon || Teto.isBulletAngel(mob)) continue;
            LivingEntity cur = mob.getTarget();
            boolean hostile = (mob instanceof Enemy) || (cur != null);
            if (!hostile || cur instanceof HatSummon) continue;
            LivingEntity owner = ownerEntity((ServerLevel) level());
            if (owner != null && HatAbilities.isFriendlyTo(owner, mob)) continue;
            mob.setTarget(this);
        }
    }

    @Nullable
    LivingEntity ownerEntity(ServerLevel level) {
        UUID u = getOwnerUUID();
        if (u == null) return null;
        Entity e = level.getEntity(u);
        return (e instanceof LivingEntity le && le.isAlive()) ? le : null;
    }

    int lifeLeft() { return life; }

    public boolean isOwnedBy(LivingEntity entity) {
        // Comparing against a null owner UUID yields false, so an ownerless summon is owned by
        // nobody.
        return entity != null && entity.getUUID().equals(getOwnerUUID());
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        return !isOwnedBy(target) && super.canAttack(target);
    }

    @Override
    @SuppressWarnings("deprecation")
    public PlayerTeam getTeam() {
        // Team and alliance follow the owner, so the summon is treated as being on the owner's
        // side.
        LivingEntity owner = getOwner();
        return owner != null ? owner.getTeam() : super.getTeam();
    }

    @Override
    public boolean isAlliedTo(Entity entity) {
        LivingEntity owner = getOwner();
        if (entity == owner) return true;
        if (owner != null) return owner.isAlliedTo(entity);
        return super.isAlliedTo(entity);
    }

    /**
     * Together with setPersistenceRequired, these keep natural despawning from removing the
     * summon.
     */
    public boolean removeWhenFarAway(double d) { return false; }
    @Override
    public void checkDespawn() {}
    @Override
    public boolean isPushable() { return false; }

    @Override
    public void remove(RemovalReason reason) {
        // Under forced break, only self-removal or a kill may remove this summon on the server.
        if (HatSettings.forceBreak() && !syvetiaSelfRemoval
                && reason != RemovalReason.KILLED && level() instanceof ServerLevel) {
            return;
        }
        // The finally block pairs every begin call with an end call, even if super.remove throws.
        HatGuard.beginApprovedRemoval();
        try { super.remove(reason); } finally { HatGuard.endApprovedRemoval(); }
    }

    /**
     * The flag stops a second run and also lets the discard below pass the forced-break check in
     * remove.
     */
    public void syvetiaDismiss() {
        if (syvetiaSelfRemoval) return;
        syvetiaSelfRemoval = true;
        HatAbilities.forgetSummon(this);
        HatAbilities.retaliate(this, syvetiaKiller);
        // Explicit self-authored death is not an external removal attempt.
        discard();
    }

    @Override
    public void setHealth(float health) {
        // SummonDefense decides from the self-removal flag, the new value and the current value
        // whether the write is dropped; permitted writes run inside the health approval bracket.
        if (SummonDefense.healthWriteBlocked(syvetiaSelfRemoval, health, getHealth())) {
            return;
        }
        HatGuard.beginApprovedHealth();
        try { super.setHealth(health); } finally { HatGuard.endApprovedHealth(); }
    }

    private boolean syvetiaFriendlyStrike(DamageSource source) {
        return SummonDefense.friendlyStrike(source, getOwner());
    }

    // Caps damage taken per hit and reflects scaled damage onto a non-friendly attacker.
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        // Under forced break, no damage lands at all.
        if (HatSettings.forceBreak()) return false;
        // A 12-point hit deals only 4 to the summon, yet reflects min(80, max(1, 18)) = 18, since
        // reflection uses the uncapped amount.
        float capped = Math.min(amount, MAX_DAMAGE_PER_HIT);
        boolean hurt = super.hurt(source, capped);
        // Failed hits and thorns damage return without reflecting.
        if (!hurt || source.is(DamageTypes.THORNS)) {
            return hurt;
        }

        Entity direct = source.getDirectEntity();
        Entity owner = source.getEntity();
        // The direct entity is preferred, so a melee attacker is hit; for a non-living projectile,
        // the shooter from getEntity is used instead.
        LivingEntity attacker = direct instanceof LivingEntity livingDirect ? livingDirect
                : owner instanceof LivingEntity livingOwner ? livingOwner
                : null;
        if (attacker == null || attacker == this || attacker instanceof HatSummon) {
            return hurt;
        }
        LivingEntity summonOwner = getOwner();
        if (summonOwner != null && HatAbilities.isFriendlyTo(summonOwner, attacker)) {
            return hurt;
        }

        float reflected = Math.min(MAX_REFLECT, Math.max(MIN_REFLECT, amount * REFLECT_SCALE));
        float health = attacker.getHealth();
        // A lethal reflection zeroes health, then applies a generic kill so the attacker goes
        // through a death; otherwise health is lowered directly, skipping armor.
        if (health - reflected <= 0f) {
            attacker.setHealth(0f);
            attacker.hurt(damageSources().genericKill(), Float.MAX_VALUE);
        } else {
            attacker.setHealth(health - reflected);
        }
        return hurt;
    }

    @Override
    public void die(DamageSource source) {
        stopBeam();
        if (level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SQUID_INK,
                    getX(),
                    getY() + getBbHeight() * 0.5,
                    getZ(),
                    12, 0.3, 0.5, 0.3, 0.02);
        }
        // Recorded before super.die so retaliation in tickDeath and syvetiaDismiss can target the
        // killer.
        syvetiaKiller = source.getEntity();
        super.die(source);
        // Skip ahead to the last tick of the death animation.
        deathTime = 19;
    }

    @Override
    protected void tickDeath() {
        // Because die sets deathTime to 19, this branch runs on the first death tick, before
        // super.tickDeath advances the counter.
        if (deathTime == 19) {
            HatAbilities.retaliate(this, syvetiaKiller);
        }
        super.tickDeath();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GENERIC_HURT; }
    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.GENERIC_DEATH; }
    @Override
    @Nullable
    protected SoundEvent getAmbientSound() { return null; }
}
