package com.syvetia;

import com.syvetia.guard.HatGuard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

import org.jetbrains.annotations.Nullable;

/**
 * Tang Jiaqi: Black Hat companion. No AI goals — {@link #hurt} is intercepted,
 * and {@link #DODGE_CHARGES} hits are dodged before real damage lands.
 */
public class TangJiaqi extends PathfinderMob implements OwnableEntity {
    /**
     * The owner is synced as an Optional because the serializer holds no null; empty means
     * unowned.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER = SynchedEntityData.defineId(TangJiaqi.class, EntityDataSerializers.OPTIONAL_UUID);
    /**
     * Each non-friendly hit uses one charge whatever its size, so real damage only lands from hit
     * 101 on.
     */
    public static final int DODGE_CHARGES = 100;
    /** Distance to the owner within which following stops. */
    private static final double FOLLOW_STOP = 3.0;
    /** Maximum horizontal step per tick. */
    private static final double FOLLOW_SPEED = 0.3;
    /**
     * Beyond 28 blocks, follow() jumps beside the owner; at 0.3 per tick, catching up would take
     * about 93 ticks.
     */
    private static final double FOLLOW_TELEPORT = 28.0;
    /** Aggro pull: hostiles near Tang are made to target it. */
    private static final int AGGRO_PERIOD = 20;
    /**
     * The lookup box is a cube, so drawAggro also checks the squared distance to keep the pull
     * spherical.
     */
    private static final double AGGRO_RADIUS = 16.0;
    /**
     * Enemies are searched within 12 of Tang, but the chase point is clamped to CHASE_LEASH from
     * the owner.
     */
    private static final double CHASE_RADIUS = 12.0;
    private static final double CHASE_LEASH = 16.0;
    /**
     * This is both the most targets per tick and the lane count sent to the client.
     */
    private static final int BEAM_LANES = 2;

    /** Ticks Tang lingers after the owner's cycle stops before leaving. */
    private static final int ORPHAN_GRACE_TICKS = 40;

    private int dodges = DODGE_CHARGES;
    /**
     * Counts consecutive ticks without a running cycle. It isn't saved, so a reload restarts the
     * grace period.
     */
    private int orphanTicks;
    private boolean beaming;

    /** Whether the beam lanes are currently firing. */
    boolean isBeaming() {
        return beaming;
    }

    /** gameTime of the last dodge sound (rate-limited). */
    private long lastDodgeSound = Long.MIN_VALUE / 2;

    public TangJiaqi(EntityType<? extends TangJiaqi> type, Level level) {
        super(type, level);
        // Tang doesn't walk: movement is positioned directly, without physics or gravity.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /** Binds the owner and resets the per-summon state. */
    void init(LivingEntity owner) {
        this.setOwnerUUID(owner.getUUID());
        // With AI off, the mob's own goals and navigation stay idle; tick() places Tang directly.
        this.setNoAi(true);
        // This and the overrides below keep Tang from ever despawning on its own.
        this.setPersistenceRequired();
        this.dodges = DODGE_CHARGES;
        this.orphanTicks = 0;
        this.beaming = false;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_OWNER, Optional.empty());
    }

    @Override
    @Nullable
    public UUID getOwnerUUID() {
        return this.entityData.get(DATA_OWNER).orElse(null);
    }

    public void setOwnerUUID(@Nullable UUID owner) {
        this.entityData.set(DATA_OWNER, Optional.ofNullable(owner));
        // Every owner write, including one made while loading from a save, refreshes the reverse
        // map, so reloaded Tangs are found again.
        rememberOwner(this.getUUID(), owner);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        UUID owner = getOwnerUUID();
        if (owner != null) {
            tag.putUUID("Owner", owner);
        }
        tag.putInt("Dodges", dodges);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("Owner")) {
            setOwnerUUID(tag.getUUID("Owner"));
        }
        // Saves without "Dodges" start with a full set.
        this.dodges = tag.contains("Dodges") ? tag.getInt("Dodges") : DODGE_CHARGES;
    }

    @Override
    protected void registerGoals() {
        // Intentionally none: all behaviour is driven from tick().
    }

    public boolean isOwnedBy(LivingEntity entity) {
        // With no owner, equals(null) is false, so an unowned Tang is owned by nobody.
        return entity != null && entity.getUUID().equals(this.getOwnerUUID());
    }

    /** Remaining dodge count (0 = the next hit deals real damage). */
    public int dodgeCharges() {
        return dodges;
    }

    /** The owner if it is in this level and alive, otherwise null. */
    @Nullable
    public LivingEntity ownerEntity(ServerLevel level) {
        UUID id = getOwnerUUID();
        if (id == null) {
            return null;
        }
        Entity entity = level.getEntity(id);
        // The owner is only looked up in this level, so an owner in another dimension counts as
        // gone.
        return entity instanceof LivingEntity living && living.isAlive() ? living : null;
    }

    // Reverse lookup Tang -> owner, so owners can find their Tangs without scanning every entity.
    private static final Map<UUID, UUID> OWNER_OF = new HashMap<>();

    private static void rememberOwner(@Nullable UUID tang, @Nullable UUID owner) {
        // Without Tang's own id there is nothing to key on, so the call does nothing.
        if (tang == null) return;
        if (owner == null) {
            OWNER_OF.remove(tang);
        } else {
            OWNER_OF.put(tang, owner);
        }
    }

    /** Living Tangs bound to this owner across all server levels; stale entries are pruned. */
    static List<TangJiaqi> ownedBy(LivingEntity owner) {
        List<TangJiaqi> out = new ArrayList<>();
        // Skips gathering levels when no Tang is known at all.
        if (owner == null || OWNER_OF.isEmpty()) {
            return out;
        }
        UUID oid = owner.getUUID();
        List<ServerLevel> levels = new ArrayList<>();
        // Every server level is searched, so a Tang in another dimension is still found.
        if (owner.level() instanceof ServerLevel sl && sl.getServer() != null) {
            for (ServerLevel l : sl.getServer().getAllLevels()) levels.add(l);
        } else if (owner.level() instanceof ServerLevel sl) {
            levels.add(sl);
        }
        Iterator<Map.Entry<UUID, UUID>> it = OWNER_OF.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, UUID> e = it.next();
            // Entries of other owners are neither returned nor pruned.
            if (!oid.equals(e.getValue())) continue;
            TangJiaqi found = null;
            for (ServerLevel l : levels) {
                if (l.getEntity(e.getKey()) instanceof TangJiaqi t && !t.isRemoved()) {
                    found = t;
                    break;
                }
            }
            // An entry whose Tang isn't loaded in any level, or is removed, is dropped. Loading
            // that Tang re-adds it through setOwnerUUID.
            if (found == null) {
                it.remove();
            } else {
                out.add(found);
            }
        }
        return out;
    }

    static boolean anyOwnedBy(LivingEntity owner) {
        return !ownedBy(owner).isEmpty();
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // Tang never attacks its own owner.
        return this.isOwnedBy(target) ? false : super.canAttack(target);
    }

    /**
     * Team and alliance follow the owner.
     */
    @Override
    public PlayerTeam getTeam() {
        LivingEntity owner = getOwner();
        return owner != null ? owner.getTeam() : super.getTeam();
    }

    @Override
    public boolean isAlliedTo(Entity other) {
        LivingEntity owner = getOwner();
        // Checked first so the owner counts as allied even when it has no team.
        if (other == owner) {
            return true;
        }
        return owner != null ? owner.isAlliedTo(other) : super.isAlliedTo(other);
    }

    @Override
    public void tick() {
        super.tick();
        // The client only runs the base tick; all behaviour is server-side.
        if (level().isClientSide) {
            return;
        }

        ServerLevel level = (ServerLevel) level();
        LivingEntity owner = ownerEntity(level);
        if (owner == null) {
            // Covers an owner who is offline, in another dimension or already removed.
            disappear(level, "主人已不在这个世界");
            return;
        }

        if (owner.isDeadOrDying() || owner.isSpectator()) {
            disappear(level, "主人已经死亡");
            return;
        }

        // Beams stop at once, then Tang keeps following for 40 ticks (2 s at 20 ticks per second)
        // before leaving.
        if (!BrainrotCycle.isRunning(owner)) {
            stopBeams(level);
            // Grace period before leaving once the owner's cycle has stopped.
            if (++orphanTicks >= ORPHAN_GRACE_TICKS) {
                disappear(level, "脑蚀链路已经收场");
                return;
            }
            follow(level, owner);
            return;
        }
        // Any tick with the cycle running resets the grace, so only an unbroken stop counts.
        orphanTicks = 0;
        GhostGuard.watchForTang(level, this);
        tickBeams(level, owner);
        // tickBeams has just set this for the current tick.
        if (beaming) {
            // Planted while beaming, facing the owner.
            this.setDeltaMovement(Vec3.ZERO);
            faceTowards(owner.getX(), owner.getZ());
        } else {
            roam(level, owner);
        }
        // Aggro is pulled while beaming and while roaming, but never during the grace period.
        drawAggro(level, owner);
    }

    /** Fires up to {@link #BEAM_LANES} beams at the nearest non-player enemies during the beam window. */
    private void tickBeams(ServerLevel level, LivingEntity owner) {
        // stopBeams is a no-op when not beaming, so the finisher fires once at the end of each
        // window.
        if (!BrainrotCycle.beamWindow(owner)) {
            stopBeams(level);
            return;
        }
        // Targets are re-picked every tick; players are never targeted.
        List<LivingEntity> beamTargets = new ArrayList<>();
        for (LivingEntity e : HatAbilities.findNearestEnemies(this, BEAM_LANES)) {
            if (e instanceof Player) continue;
            beamTargets.add(e);
        }
        // There may be fewer ids than lanes, even none; the lane count is sent separately.
        int[] ids = new int[beamTargets.size()];
        for (int i = 0; i < beamTargets.size(); i++) ids[i] = beamTargets.get(i).getId();
        HatNetwork.sendBeamTarget(this, true, ids, BEAM_LANES);
        // Set even with no targets, so Tang stays planted for the whole window and the finisher
        // still fires.
        this.beaming = true;
        if (beamTargets.isEmpty()) {
            return;
        }
        // Each lane deals half the Black Hat's flat damage per tick.
        var src = HatSettings.damageSource(level, this, HatType.BLACK);
        // If damagePerTick were 4, each lane would deal 2 per tick, or 4 with both lanes hitting.
        float perTick = HatSettings.damagePerTick(HatType.BLACK) * 0.5f;
        float healthRatio = HatSettings.healthDamageRatio(HatType.BLACK);
        for (LivingEntity target : beamTargets) {
            HatAbilities.damageBeamTick(level, this, HatType.BLACK, src, perTick, healthRatio, true, target);
        }
    }

    /** Stops both lanes and triggers the finisher effect. */
    private void stopBeams(ServerLevel level) {
        if (!beaming) {
            return;
        }
        this.beaming = false;
        HatNetwork.sendBeamTarget(this, false, new int[0], 0);
        GhostGuard.beamFinisher(level, this);
    }

    /**
     * Moves toward the nearest enemy, but no further than {@link #CHASE_LEASH} from the owner;
     * with no enemy, follows the owner.
     */
    private void roam(ServerLevel level, LivingEntity owner) {
        LivingEntity enemy = nearestEnemy(level, owner);
        if (enemy != null) {
            double dx = enemy.getX() - owner.getX();
            double dz = enemy.getZ() - owner.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            double tx = enemy.getX();
            double tz = enemy.getZ();
            if (dist > CHASE_LEASH) {
                tx = owner.getX() + dx / dist * CHASE_LEASH;
                tz = owner.getZ() + dz / dist * CHASE_LEASH;
            }
            // Stops 2.2 short of the point, and y snaps to the enemy's height since Tang has no
            // gravity.
            stepToward(tx, enemy.getY(), tz, 2.2);
            faceTowards(enemy.getX(), enemy.getZ());
            return;
        }
        follow(level, owner);
    }

    private void follow(ServerLevel level, LivingEntity owner) {
        double distance = distanceTo(owner);
        // Lands 1.8 ahead along the owner's facing and 1.4 to the side, facing the same way.
        if (distance > FOLLOW_TELEPORT) {
            double yaw = Math.toRadians(owner.getYRot());
            double side = 1.4;
            moveTo(owner.getX() - Math.sin(yaw) * 1.8 + Math.cos(yaw) * side, owner.getY(),
                    owner.getZ() + Math.cos(yaw) * 1.8 + Math.sin(yaw) * side, owner.getYRot(), 0.0F);
            return;
        }
        // Uses 3D distance. Between 3 and 28 blocks Tang steps toward a point 1.8 ahead and 0.9
        // aside, stopping 1.5 short.
        if (distance <= FOLLOW_STOP) {
            return;
        }
        double yaw = Math.toRadians(owner.getYRot());
        double tx = owner.getX() - Math.sin(yaw) * 1.8 + Math.cos(yaw) * 0.9;
        double tz = owner.getZ() + Math.cos(yaw) * 1.8 + Math.sin(yaw) * 0.9;
        stepToward(tx, owner.getY(), tz, 1.5);
        faceTowards(owner.getX(), owner.getZ());
    }

    /** Steps horizontally by at most {@link #FOLLOW_SPEED} per tick, stopping at {@code stop}; y snaps to the target. */
    private void stepToward(double tx, double ty, double tz, double stop) {
        double dx = tx - this.getX();
        double dz = tz - this.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // The second check guards the division if stop is ever zero.
        if (dist <= stop || dist < 0.0001) {
            this.setPos(this.getX(), ty, this.getZ());
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }
        // Never overshoots the stop ring: 1.7 from the target with stop 1.5 moves only 0.2.
        double step = Math.min(FOLLOW_SPEED, dist - stop);
        this.setPos(this.getX() + dx / dist * step, ty, this.getZ() + dz / dist * step);
        // Motion is zeroed because position is set directly; leftover velocity would drift Tang.
        this.setDeltaMovement(Vec3.ZERO);
    }

    private void faceTowards(double x, double z) {
        // atan2 gives the angle from +x; subtracting 90 turns it into yaw, where 0 faces +z. A
        // target straight along +z gives 90 - 90 = 0.
        float yaw = (float) (Mth.atan2(z - this.getZ(), x - this.getX()) * (180.0 / Math.PI)) - 90.0F;
        this.setYRot(yaw);
        this.yHeadRot = yaw;
        this.yBodyRot = yaw;
    }

    /** Nearest non-player enemy within {@link #CHASE_RADIUS}, or null. */
    @Nullable
    private LivingEntity nearestEnemy(ServerLevel level, LivingEntity owner) {
        LivingEntity best = null;
        // Starting at the squared radius means only candidates inside the 12-block sphere can win,
        // not the box corners.
        double bestDist = CHASE_RADIUS * CHASE_RADIUS;
        AABB box = this.getBoundingBox().inflate(CHASE_RADIUS);
        for (LivingEntity candidate : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (candidate == this || candidate == owner || candidate.isRemoved() || candidate.isDeadOrDying()) {
                continue;
            }
            if (candidate instanceof Player || !HatAbilities.isEnemy(candidate, this)) {
                continue;
            }
            double d = this.distanceToSqr(candidate);
            if (d < bestDist) {
                bestDist = d;
                best = candidate;
            }
        }
        return best;
    }

    /** Periodically makes nearby idle hostile mobs that can see Tang target it. */
    private void drawAggro(ServerLevel level, LivingEntity owner) {
        // Runs once every 20 ticks of Tang's own age.
        if (this.tickCount % AGGRO_PERIOD != 0) {
            return;
        }
        for (Mob mob : level.getEntitiesOfClass(Mob.class, this.getBoundingBox().inflate(AGGRO_RADIUS))) {
            if (!(mob instanceof Enemy)) {
                continue;
            }
            if (HatAbilities.isFriendlyTo(owner, mob)) {
                continue;
            }
            LivingEntity current = mob.getTarget();
            // Mobs already chasing a player or anything else are left alone. Only idle mobs, or
            // those already on Tang, are set to target it.
            if (current instanceof Player || (current != null && current != this)) {
                continue;
            }
            if (mob.distanceToSqr(this) > AGGRO_RADIUS * AGGRO_RADIUS || !mob.hasLineOfSight(this)) {
                continue;
            }
            mob.setTarget(this);
        }
    }

    /**
     * Friendly hits are ignored; other hits consume a dodge charge and are reflected
     * at non-player attackers. Once charges run out, damage is taken normally.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Zero or negative amounts and removed Tangs return before any charge is used.
        if (this.isRemoved() || amount <= 0.0F) {
            return false;
        }
        if (level().isClientSide) {
            return false;
        }

        // Hits from the owner or anything friendly to the owner do nothing.
        var hitter = source.getEntity();
        LivingEntity owner = getOwner();
        // Needs a known owner. Hits with no entity, like lava or falling, are never friendly and
        // use a charge.
        boolean friendly = hitter instanceof LivingEntity h && h != this
                && (owner != null && (h == owner || HatAbilities.isFriendlyTo(owner, h)));
        if (friendly) {
            return false;
        }

        if (dodges > 0) {
            dodges--;
            ServerLevel level = (ServerLevel) level();
            Vec3 at = position().add(0.0, getBbHeight() * 0.6, 0.0);
            level.sendParticles(ParticleTypes.CLOUD, at.x, at.y, at.z, 10, 0.3, 0.4, 0.3, 0.05);
            level.sendParticles(ParticleTypes.END_ROD, at.x, at.y, at.z, 6, 0.25, 0.35, 0.25, 0.02);
            // Dodge sound limited to once every 4 ticks.
            long t = level.getGameTime();
            // The stamp starts at Long.MIN_VALUE / 2, so this subtraction can't overflow and the
            // first dodge always plays.
            if (t - lastDodgeSound >= 4) {
                lastDodgeSound = t;
                level.playSound(null, getX(), getY(), getZ(),
                        SoundEvents.ENDERMAN_TELEPORT,
                        SoundSource.HOSTILE, 0.55f, 1.6f);
            }
            // Reflect the dodged damage back at non-player attackers.
            if (hitter instanceof LivingEntity l && l != this && !(l instanceof Player)) {
                // The full dodged amount goes back as thorns damage from Tang; player attackers
                // get none.
                l.hurt(damageSources().thorns(this), amount);
            }
            // Returning false reports the hit as not taken.
            return false;
        }

        return super.hurt(source, amount);
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void checkDespawn() {
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    public void disappear(ServerLevel level) {
        disappear(level, "未说明");
    }

    /** Set by our own exits (disappear) so remove() lets them through. */
    private boolean syvetiaSelfRemoval;

    @Override
    public void remove(RemovalReason reason) {
        // With force-break on, only our own exits and KILLED removals go through on the server.
        if (HatSettings.forceBreak() && !syvetiaSelfRemoval
                && reason != RemovalReason.KILLED
                && level() instanceof ServerLevel) {
            // The removal is ignored outright and the entity stays in the world.
            return;
        }
        // The approved window spans only the base removal, and finally closes it even if that
        // throws.
        HatGuard.beginApprovedRemoval();
        try {
            super.remove(reason);
        } finally {
            HatGuard.endApprovedRemoval();
        }
    }

    /** Leaves the world with a logged reason. */
    void disappear(ServerLevel level, String why) {
        // Repeated calls after the first do nothing.
        if (this.isRemoved()) {
            return;
        }
        stopBeams(level);
        SyveTia.LOGGER.info("[syvetia] 唐嘉琪退场（{}，剩余闪避 {}）", why, dodges);
        level.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY() + this.getBbHeight() * 0.5, this.getZ(), 16, 0.35, 0.7, 0.35, 0.03);
        // Dropped from the map first so ownedBy stops returning it.
        rememberOwner(this.getUUID(), null);
        // Must be set before discard, which goes through remove() and would otherwise be blocked
        // under force-break.
        syvetiaSelfRemoval = true;
        this.discard();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.PLAYER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PLAYER_DEATH;
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        return null;
    }
}
