/*
 * Defines a flying companion mob that either follows an owner wearing a white or all hat or, when
 * spawned without an owner, roams around a fixed anchor. Each server tick runs the same order of
 * steps: age the pearls it spawned, finish any pending blink, then run either the wild cycle or
 * the owner branch. The owner branch fires beams at up to two non-player enemies while the owner
 * is flashing, and otherwise wanders or follows. Incoming damage goes through hurt, which spends
 * dodge charges on blinks that hide the mob until its launched pearl is gone. A static UUID map
 * lets ownedBy find an owner's live instances in every level, and disappear flags its own removal
 * so the overridden remove lets it through.
 */
package com.syvetia;

import com.syvetia.guard.HatGuard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

import org.jetbrains.annotations.Nullable;

/**
 * 白帽幻影：跟在戴白帽的主人身边，主人开闪时向最近的敌人放光束；主人不在、死亡或白帽链断开后散场。
 *
 * <p>没有主人时为野生形态：在锚点附近游荡，发现敌人就播放音乐、蓄力，然后放一轮光。</p>
 *
 * <p>挨打时先消耗闪避次数瞬移躲开；次数用完后，一次致命伤害还能再躲一次（保命闪避）。</p>
 */
public class TangJiaqiWhite extends PathfinderMob implements OwnableEntity {

    /**
     * Synced owner UUID, kept as an Optional so an empty value means the mob has no owner;
     * getOwnerUUID maps it back to null.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER =
            SynchedEntityData.defineId(TangJiaqiWhite.class, EntityDataSerializers.OPTIONAL_UUID);
    /** 同步给客户端：他是不是正在放光。 */
    private static final EntityDataAccessor<Boolean> DATA_BEAMING =
            SynchedEntityData.defineId(TangJiaqiWhite.class, EntityDataSerializers.BOOLEAN);

    /** 一次闪期间对每个目标的光束总伤害，按闪的 tick 数平分。 */
    public static final float LANE_DAMAGE = 475.0F;
    /** 瞬移路径上对敌人造成的伤害。 */
    public static final float DODGE_PATH_DAMAGE = 15.0F;
    public static final float SHOULDER_HEIGHT_RATIO = 0.35454544F;
    public static final double SHOULDER_LATERAL = 0.6;
    /** 自带的闪避次数。 */
    public static final int DODGE_CHARGES = 6;
    /** 同时锁定的目标数。 */
    private static final int BEAM_LANES = 2;

    // 跟随
    private static final double FOLLOW_STOP = 3.0;
    private static final double FOLLOW_SPEED = 0.30;
    private static final double FOLLOW_TELEPORT = 28.0;

    // 无目标游荡
    private static final int WANDER_PERIOD = 40;
    private static final double WANDER_RADIUS = 5.0;

    /** 白帽链断开后还能停留的 tick 数，超时散场。 */
    private static final int ORPHAN_GRACE_TICKS = 40;

    /** 瞬移距离倍率。 */
    private static final double BLINK_DISTANCE_SCALE = 1.5;
    /** 瞬移后最多等珍珠多少 tick 才现身。 */
    private static final int BLINK_WAIT_TICKS = 20;

    /** 野生形态等音乐开播回执的超时 tick 数。 */
    private static final int WILD_MUSIC_ACK_TIMEOUT = 60;
    /** 路径上撒出的珍珠存活 tick 数。 */
    private static final int GHOST_PEARL_TTL = 3;

    /**
     * Remaining charges that hurt spends one per blink. In wild mode they refill to DODGE_CHARGES
     * at the end of each flash; in owned mode only init and loading set them.
     */
    private int dodges = DODGE_CHARGES;
    /** 保命闪避（一次致命伤害时触发）用过没有。 */
    private boolean lethalDodgeUsed;
    /** 白帽链断开已持续的 tick 数。 */
    private int orphanTicks;
    /**
     * Current wander target in world X/Z. moveWander picks a new one when its countdown runs out
     * or the mob comes within 0.5 blocks of it.
     */
    private double wanderX, wanderZ;
    private int wanderCountdown;
    /** 上次闪避音效的游戏时刻，每 4 tick 最多响一次。 */
    private long lastDodgeSound = Long.MIN_VALUE / 2;

    /** 没人戴帽、自己游荡的野生形态。 */
    private boolean wild;
    /** 野生形态的活动锚点。 */
    private double homeX, homeY, homeZ;
    /** 野生周期：剩余蓄力 tick / 剩余闪 tick。 */
    private int cycleCharge, cycleFlash;
    /**
     * False after initStandalone or a load, so the first wild tick zeroes both cycle counters
     * before anything else runs.
     */
    private boolean cycleStarted;

    /** 已发出音乐、还没收到开播回执时为 true，期间周期暂停。 */
    private boolean wildMusicPending;
    /** 等回执已过的 tick 数，超过 {@link #WILD_MUSIC_ACK_TIMEOUT} 自动放行。 */
    private int wildMusicWait;

    /** 自己生成的珍珠 id → 剩余存活 tick；归零即 {@code discard}。 */
    private final Map<Integer, Integer> spawnedPearls = new HashMap<>();

    /** 瞬移状态：隐身等珍珠飞完（或超时）后在目标点现身。 */
    private boolean blinkPending;
    /**
     * Set when the blink came from the one-time lethal dodge; tickBlink then adds an explosion
     * particle when the mob reappears and clears the flag.
     */
    private boolean blinkLethal;
    private int blinkWait;
    /** 这次瞬移飞出的珍珠 id；-1 = 无。 */
    private int blinkPearl = -1;
    /**
     * Landing point picked by pickBlinkSpot; the mob is moved here only when the blink ends, not
     * when it starts.
     */
    private double blinkX, blinkY, blinkZ;

    public TangJiaqiWhite(EntityType<? extends TangJiaqiWhite> type, Level level) {
        // noPhysics and no gravity are needed because every movement is a direct setPos in
        // stepToward, follow or tickBlink, and none of these should be undone by collision or
        // falling.
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Movement speed is 0 because the AI never walks the mob; stepToward moves it. Full
        // knockback resistance keeps hits from pushing it, since the position is set by hand.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 1000.0)
                .add(Attributes.ARMOR, 0.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /**
     * Switches the mob to owned mode. This also clears wild, so calling it after finalizeSpawn
     * turns a freshly spawned wild mob into an owned one. setNoAi stops vanilla AI while tick
     * still runs its own logic. The home anchor is not touched.
     */
    void init(LivingEntity owner) {
        this.setOwnerUUID(owner.getUUID());
        this.wild = false;
        this.setNoAi(true);
        this.setPersistenceRequired();
        this.dodges = DODGE_CHARGES;
        this.lethalDodgeUsed = false;
        this.orphanTicks = 0;
        this.wanderCountdown = 0;
        this.entityData.set(DATA_BEAMING, false);
    }

    /** 无主人生成：以当前位置为锚点进入野生形态。 */
    void initStandalone() {
        // The anchor is the current position, so the mob must already be placed before this runs;
        // finalizeSpawn calls it after super has set up the spawn.
        this.wild = true;
        this.setNoAi(true);
        this.setPersistenceRequired();
        this.dodges = DODGE_CHARGES;
        this.lethalDodgeUsed = false;
        this.orphanTicks = 0;
        this.wanderCountdown = 0;
        this.homeX = this.getX();
        this.homeY = this.getY();
        this.homeZ = this.getZ();
        this.cycleCharge = 0;
        this.cycleFlash = 0;
        this.cycleStarted = false;
        this.entityData.set(DATA_BEAMING, false);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType spawnType, @Nullable SpawnGroupData spawnData) {
        // Every spawn that goes through finalizeSpawn starts wild. An owner can only be attached
        // afterwards through init.
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnData);
        initStandalone();
        return data;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_OWNER, Optional.empty());
        builder.define(DATA_BEAMING, false);
    }

    @Override
    public @Nullable UUID getOwnerUUID() {
        return this.entityData.get(DATA_OWNER).orElse(null);
    }

    public void setOwnerUUID(@Nullable UUID uuid) {
        this.entityData.set(DATA_OWNER, Optional.ofNullable(uuid));
        // Also updates the static OWNER_OF map so ownedBy can find this instance; a null owner
        // deletes its record.
        rememberOwner(this.getUUID(), uuid);
    }

    public boolean isBeaming() {
        return this.entityData.get(DATA_BEAMING);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        UUID owner = this.getOwnerUUID();
        if (owner != null) {
            // The owner is written only when present. readAdditionalSaveData checks hasUUID, so an
            // ownerless mob loads with no owner.
            tag.putUUID("Owner", owner);
        }
        tag.putInt("Dodges", this.dodges);
        tag.putBoolean("LethalDodge", this.lethalDodgeUsed);
        tag.putBoolean("Wild", this.wild);
        tag.putDouble("HomeX", this.homeX);
        tag.putDouble("HomeY", this.homeY);
        tag.putDouble("HomeZ", this.homeZ);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("Owner")) {
            this.setOwnerUUID(tag.getUUID("Owner"));
        }
        // A missing tag falls back to a full set of charges rather than 0.
        this.dodges = tag.contains("Dodges") ? tag.getInt("Dodges") : DODGE_CHARGES;
        this.lethalDodgeUsed = tag.getBoolean("LethalDodge");
        this.wild = tag.getBoolean("Wild");
        // Home is restored only for wild mobs. The cycle counters are not saved, so a reloaded
        // wild mob restarts idle and the first tick's cycleStarted check zeroes them again.
        if (this.wild) {
            this.homeX = tag.getDouble("HomeX");
            this.homeY = tag.getDouble("HomeY");
            this.homeZ = tag.getDouble("HomeZ");
            this.cycleCharge = 0;
            this.cycleFlash = 0;
            this.cycleStarted = false;
        }
    }

    @Override
    protected void registerGoals() {
        // 不加任何 goal：移动全由 tick 自己处理
    }

    // ---- 归属 / 对敌 ----

    /** 这只白帽是不是某个主人的。 */
    public boolean isOwnedBy(LivingEntity possibleOwner) {
        // Compares against the synced owner UUID. A null candidate, or a mob with no owner, always
        // gives false.
        return possibleOwner != null && possibleOwner.getUUID().equals(this.getOwnerUUID());
    }

    /** 剩余闪避次数。 */
    public int dodgeCharges() {
        return this.dodges;
    }

    /** 解析主人实体；不在本维度 / 已死返回 null。 */
    public @Nullable LivingEntity ownerEntity(ServerLevel level) {
        UUID owner = this.getOwnerUUID();
        if (owner == null) {
            return null;
        }
        // Looks only in the given level, so an owner in another dimension counts as absent and the
        // owned tick path makes the mob disappear.
        Entity entity = level.getEntity(owner);
        return entity instanceof LivingEntity living && living.isAlive() ? living : null;
    }

    // ---- 白帽 UUID → 主人 UUID ----

    /** 全局：白帽 UUID → 主人 UUID。 */
    private static final Map<UUID, UUID> OWNER_OF = new HashMap<>();
    /** 由 {@link #disappear} 自己发起的移除。 */
    private boolean syvetiaSelfRemoval;

    /**
     * A null self UUID is ignored. A null owner removes the record instead of storing a null
     * value.
     */
    private static void rememberOwner(@Nullable UUID self, @Nullable UUID owner) {
        if (self == null) {
            return;
        }
        if (owner == null) {
            OWNER_OF.remove(self);
        } else {
            OWNER_OF.put(self, owner);
        }
    }

    /** 该主人在所有维度中仍存活的白帽；找不到实体的记录顺手清掉。 */
    static List<TangJiaqiWhite> ownedBy(LivingEntity owner) {
        List<TangJiaqiWhite> out = new ArrayList<>();
        if (owner == null || OWNER_OF.isEmpty()) {
            return out;
        }
        UUID oid = owner.getUUID();
        List<ServerLevel> levels = new ArrayList<>();
        // With a server, every loaded level is searched, so instances in other dimensions are
        // still found. Without one, only the owner's own level is searched; a client-side owner
        // gets an empty list of levels.
        if (owner.level() instanceof ServerLevel here && here.getServer() != null) {
            for (ServerLevel l : here.getServer().getAllLevels()) levels.add(l);
        } else if (owner.level() instanceof ServerLevel here) {
            levels.add(here);
        }
        Iterator<Map.Entry<UUID, UUID>> it = OWNER_OF.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, UUID> e = it.next();
            if (!oid.equals(e.getValue())) {
                continue;
            }
            // The first level holding a non-removed instance with that UUID wins. If no level has
            // one, the map entry is deleted through the iterator, so calling this also prunes
            // stale records.
            TangJiaqiWhite alive = null;
            for (ServerLevel l : levels) {
                if (l.getEntity(e.getKey()) instanceof TangJiaqiWhite w && !w.isRemoved()) {
                    alive = w;
                    break;
                }
            }
            if (alive == null) {
                it.remove();
            } else {
                out.add(alive);
            }
        }
        return out;
    }

    /** 主人是否还有存活的白帽。 */
    static boolean anyOwnedBy(LivingEntity owner) {
        return !ownedBy(owner).isEmpty();
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // The mob never targets its own owner; every other target is left to the default rules.
        return isOwnedBy(target) ? false : super.canAttack(target);
    }

    @Override
    public PlayerTeam getTeam() {
        // 有主人时沿用主人的队伍
        LivingEntity owner = getOwner();
        // getOwner comes from OwnableEntity and is resolved from getOwnerUUID. With an owner, team
        // checks follow the owner's team.
        return owner != null ? owner.getTeam() : super.getTeam();
    }

    @Override
    public boolean isAlliedTo(Entity other) {
        LivingEntity owner = getOwner();
        // The owner is always an ally. Otherwise alliance is decided by the owner's own
        // isAlliedTo, or by the default when there is no owner.
        return other == owner || (owner != null ? owner.isAlliedTo(other) : super.isAlliedTo(other));
    }

    // ---- tick ----

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            return;
        }
        ServerLevel level = (ServerLevel) this.level();
        // Pearls are aged before the blink check so tickBlink sees this tick's removals. A pearl
        // whose lifetime ends here already counts as gone.
        tickSpawnedPearls(level);

        if (this.blinkPending) {
            // While blinking, nothing else runs: no beams, no following and no owner checks, so
            // the mob cannot vanish in the middle of a blink.
            tickBlink(level);
            return;
        }

        if (this.wild) {
            tickWild(level);
            return;
        }

        LivingEntity owner = ownerEntity(level);
        if (owner == null) {
            disappear(level, "主人已不在这个世界");
            return;
        }
        // The owner was found alive by ownerEntity, but a dying owner or one in spectator mode
        // still ends the mob at once.
        if (owner.isDeadOrDying() || owner.isSpectator()) {
            disappear(level, "主人已经死亡");
            return;
        }
        if (!ownerChainAlive(owner)) {
            // 主人没白帽了：停光、跟着主人，超时散场
            stopBeams();
            // Counts consecutive ticks without a valid hat chain. With ORPHAN_GRACE_TICKS at 40,
            // the mob disappears on the 40th such tick; it is reset to 0 as soon as the chain is
            // valid again.
            this.orphanTicks++;
            if (this.orphanTicks >= ORPHAN_GRACE_TICKS) {
                disappear(level, "白帽链路已经收场");
                return;
            }
            follow(level, owner);
            return;
        }

        this.orphanTicks = 0;
        if (HatAbilities.isFlashing(owner)) {
            // Beams are centred on the owner's position, so while firing the mob keeps drifting
            // around the owner rather than standing still.
            fireBeams(level, owner.getX(), owner.getZ(), owner.getY());
        } else {
            stopBeams();
            wander(level, owner);
        }
    }

    /** 野生形态：按音乐倍率推进游荡 / 蓄力 / 闪周期。 */
    private void tickWild(ServerLevel level) {
        if (!this.cycleStarted) {
            this.cycleStarted = true;
            this.cycleCharge = 0;
            this.cycleFlash = 0;
        }
        // 音乐还没开播就不推进周期；超时后放行，下一 tick 再继续
        if (this.wildMusicPending) {
            // After the 61st waiting tick (wait > 60) the pending flag clears, but this tick still
            // returns; stepping resumes on the next tick.
            if (++this.wildMusicWait > WILD_MUSIC_ACK_TIMEOUT) {
                this.wildMusicPending = false;
            }
            return;
        }
        // musicSteps can run several cycle steps in one tick, or none. The loop stops early once a
        // step starts new music, so no steps run before the music has started.
        int steps = HatAbilities.musicSteps(getUUID());
        for (int i = 0; i < steps && !this.wildMusicPending; i++) {
            wildStep(level);
        }
    }

    /** 野生周期推进一步。 */
    private void wildStep(ServerLevel level) {
        if (this.cycleFlash > 0) {
            // Beams are anchored on the wild home rather than an owner. Each flash tick deals one
            // share of the lane damage from fireBeams.
            fireBeams(level, this.homeX, this.homeZ, this.homeY);
            if (--this.cycleFlash <= 0) {
                stopBeams();
                HatMusic.stop(level, this, HatType.WHITE);
                // Dodges refill only here, at the end of a full flash, so a wild mob regains all
                // six charges after each round.
                this.dodges = DODGE_CHARGES;
                // 仍有敌人就直接开下一轮
                if (HatAbilities.findNearestEnemy(this) != null) {
                    startWildCharge(level, true);
                }
            }
            return;
        }
        if (this.cycleCharge > 0) {
            wander(level, this.homeX, this.homeZ, this.homeY);
            if (--this.cycleCharge <= 0) {
                // Charge and flash lengths come from HatSettings; max(1) makes sure a setting of 0
                // still gives one flash tick, so the cycle always moves forward.
                this.cycleFlash = Math.max(1, HatSettings.flashTicks(HatType.WHITE));
                level.playSound(null, this.getX(), this.getY(), this.getZ(),
                        SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 0.7f, 1.6f);
            }
            return;
        }
        // 空闲：游荡，发现敌人就开始蓄力
        wander(level, this.homeX, this.homeZ, this.homeY);
        if (HatAbilities.findNearestEnemy(this) != null) {
            startWildCharge(level, true);
        }
    }

    /** 开一轮蓄力；{@code withMusic} 时同时播放音乐并等待开播回执。 */
    private void startWildCharge(ServerLevel level, boolean withMusic) {
        this.cycleFlash = 0;
        // Same clamp as the flash: a charge setting of 0 becomes a one-step charge.
        this.cycleCharge = Math.max(1, HatSettings.chargeTicks(HatType.WHITE));
        if (withMusic) {
            HatMusic.play(level, this, HatType.WHITE);
            // Setting this pauses tickWild until noteMusicStarted is called or
            // WILD_MUSIC_ACK_TIMEOUT passes. The loop in tickWild also checks it, so no further
            // steps run in the same tick.
            this.wildMusicPending = true;
            this.wildMusicWait = 0;
        }
    }

    /** 音乐开播回执到了，解除等待。 */
    void noteMusicStarted() {
        this.wildMusicPending = false;
        this.wildMusicWait = 0;
    }

    /** 瞬移中：珍珠消失或等待超时后在目标点现身。 */
    private void tickBlink(ServerLevel level) {
        Entity pearl = this.blinkPearl >= 0 ? level.getEntity(this.blinkPearl) : null;
        // A pearl id of -1, an entity no longer in the level, or a removed pearl all count as
        // gone, and the mob reappears at once without waiting for the timer.
        boolean pearlGone = pearl == null || pearl.isRemoved();
        if (!pearlGone) {
            // Counts down only while the pearl is still flying. With BLINK_WAIT_TICKS at 20, the
            // mob reappears after at most about 20 ticks even if the pearl never lands.
            if (--this.blinkWait > 0) {
                return;
            }
        }
        this.blinkPending = false;
        this.blinkPearl = -1;
        // The pitch is reset to 0 and the yaw kept. After moving, the invisibility set by
        // beginBlink is cleared.
        this.moveTo(this.blinkX, this.blinkY, this.blinkZ, this.getYRot(), 0.0f);
        this.setInvisible(false);
        Vec3 beam = this.position().add(0.0, this.getBbHeight() * 0.6, 0.0);
        level.sendParticles(ParticleTypes.END_ROD,
                beam.x, beam.y, beam.z, 10, 0.25, 0.35, 0.25, 0.02);
        level.sendParticles(ParticleTypes.PORTAL,
                beam.x, beam.y, beam.z, 18, 0.3, 0.4, 0.3, 0.25);
        if (this.blinkLethal) {
            level.sendParticles(ParticleTypes.EXPLOSION, beam.x, beam.y, beam.z, 1, 0.0, 0.0, 0.0, 0.0);
            this.blinkLethal = false;
        }
    }

    private void fireBeams(ServerLevel level, double anchorX, double anchorZ, double anchorY) {
        // 只打非玩家的最近敌人
        List<LivingEntity> beamTargets = new ArrayList<>();
        // Players are dropped after the nearest BEAM_LANES enemies are chosen. If one of the two
        // nearest is a player, only one lane fires that tick; if both are, none does.
        for (LivingEntity candidate : HatAbilities.findNearestEnemies(this, BEAM_LANES)) {
            if (candidate instanceof Player) {
                continue;
            }
            beamTargets.add(candidate);
        }
        int[] ids = new int[beamTargets.size()];
        for (int i = 0; i < beamTargets.size(); i++) {
            ids[i] = beamTargets.get(i).getId();
        }
        // The target list is sent on every firing tick, even when it is empty, so clients always
        // get the current lanes. BEAM_LANES is sent along as the lane count.
        HatNetwork.sendBeamTarget(this, true, ids, BEAM_LANES);
        this.entityData.set(DATA_BEAMING, true);
        // moveWander only moves and does not turn, so the facing set just below toward the first
        // target is kept.
        moveWander(level, anchorX, anchorZ, anchorY);
        if (!beamTargets.isEmpty()) {
            LivingEntity initTarget = beamTargets.get(0);
            faceTowards(initTarget.getX(), initTarget.getZ());
        }
        if (beamTargets.isEmpty()) {
            return;
        }

        DamageSource source = HatSettings.damageSource(level, this, HatType.WHITE);
        // Spreads LANE_DAMAGE evenly over the flash. For example, a 95-tick flash gives 475 / 95 =
        // 5 per target per tick. A setting of 0 is clamped to 1, so all 475 lands in one tick.
        float perShot = LANE_DAMAGE / Math.max(1, HatSettings.flashTicks(HatType.WHITE));
        for (LivingEntity target : beamTargets) {
            HatAbilities.damageBeamTick(level, this, HatType.WHITE, source, perShot, 0.0f, true, target);
        }
    }

    private void stopBeams() {
        // Returns early when beams are already off. stopBeams runs every idle tick, and this way
        // the stop packet is sent only once per firing run.
        if (!this.entityData.get(DATA_BEAMING)) {
            return;
        }
        this.entityData.set(DATA_BEAMING, false);
        if (this.level() instanceof ServerLevel) {
            HatNetwork.sendBeamTarget(this, false, new int[0], 0);
        }
    }

    private void wander(ServerLevel level, LivingEntity owner) {
        wander(level, owner.getX(), owner.getZ(), owner.getY());
    }

    private void moveWander(ServerLevel level, LivingEntity owner) {
        moveWander(level, owner.getX(), owner.getZ(), owner.getY());
    }

    /** 绕 {@code (cx,cz)} 游荡，并朝向游荡点。 */
    private void wander(ServerLevel level, double cx, double cz, double cy) {
        moveWander(level, cx, cz, cy);
        faceTowards(this.wanderX, this.wanderZ);
    }

    /** 绕 {@code (cx,cz)} 游荡，只移动不转头。 */
    private void moveWander(ServerLevel level, double cx, double cz, double cy) {
        // Picks a new target every WANDER_PERIOD (40) ticks, or earlier once the mob is within 0.5
        // blocks of it (squared distance < 0.25). Only X/Z are compared, because Y is set from cy
        // on every step anyway.
        if (--this.wanderCountdown <= 0 || this.distanceToSqr(this.wanderX, this.getY(), this.wanderZ) < 0.25) {
            this.wanderCountdown = WANDER_PERIOD;
            double angle = random.nextDouble() * Math.PI * 2.0;
            // The distance falls in [1.5, 5.0): for example, a random value of 0.5 gives 1.5 + 0.5
            // * 3.5 = 3.25 blocks from the centre.
            double distance = 1.5 + random.nextDouble() * (WANDER_RADIUS - 1.5);
            this.wanderX = cx + Math.cos(angle) * distance;
            this.wanderZ = cz + Math.sin(angle) * distance;
        }
        stepToward(this.wanderX, cy, this.wanderZ, 0.4);
    }

    private void follow(ServerLevel level, LivingEntity owner) {
        double dist = this.distanceTo(owner);
        // Beyond 28 blocks the mob jumps instead of walking. At owner yaw 0 (sin 0, cos 1), it
        // lands at (x - 1.4, z + 1.8) and takes the owner's yaw.
        if (dist > FOLLOW_TELEPORT) {
            // 离得太远：直接传送到主人身后
            double yaw = Math.toRadians(owner.getYRot());
            double side = -1.4;
            this.moveTo(owner.getX() - Math.sin(yaw) * 1.8 + Math.cos(yaw) * side,
                    owner.getY(),
                    owner.getZ() + Math.cos(yaw) * 1.8 + Math.sin(yaw) * side, owner.getYRot(), 0.0f);
            return;
        }
        // Within 3 blocks the mob stays put and does not even turn, so it holds still while close
        // to the owner.
        if (dist <= FOLLOW_STOP) {
            return;
        }

        // 目标点 = 主人身后 1.8 格、侧向 0.9 格
        double yaw = Math.toRadians(owner.getYRot());
        // At owner yaw 0 this gives (x - 0.9, z + 1.8). The offset turns with the owner's yaw, so
        // the mob keeps the same place relative to the owner's facing.
        double tx = owner.getX() - Math.sin(yaw) * 1.8 - Math.cos(yaw) * 0.9;
        double tz = owner.getZ() + Math.cos(yaw) * 1.8 - Math.sin(yaw) * 0.9;
        stepToward(tx, owner.getY(), tz, 1.5);
        faceTowards(owner.getX(), owner.getZ());
    }

    /** 走向 (tx,tz)，停在距它 stop 格内；到了就刹住。 */
    private void stepToward(double tx, double ty, double tz, double stop) {
        double dx = tx - this.getX();
        double dz = tz - this.getZ();
        double d = Math.sqrt(dx * dx + dz * dz);
        // Also catches a target at almost zero distance before dividing by d. Even when stopping,
        // Y is snapped to ty so the mob keeps the requested height.
        if (d <= stop || d < 0.0001) {
            this.setPos(this.getX(), ty, this.getZ());
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }
        // Moves at most FOLLOW_SPEED (0.30) per call and never past the stop ring. For example,
        // with a target 2 blocks away and stop 0.4, the step is min(0.30, 1.6) = 0.30. Setting the
        // motion to zero keeps the entity from drifting on between calls.
        double step = Math.min(FOLLOW_SPEED, d - stop);
        this.setPos(this.getX() + dx / d * step, ty, this.getZ() + dz / d * step);
        this.setDeltaMovement(Vec3.ZERO);
    }

    private void faceTowards(double lookX, double lookZ) {
        // Converts the X/Z direction into a yaw. A target straight along +Z (dx 0, dz 1) gives
        // atan2 = 90 degrees, minus 90 = 0, which is the yaw for facing +Z. Yaw, head and body are
        // all set so the client shows one turn.
        float yaw = (float) (Mth.atan2(lookZ - this.getZ(), lookX - this.getX()) * (180.0 / Math.PI)) - 90.0f;
        this.setYRot(yaw);
        this.yHeadRot = yaw;
        this.yBodyRot = yaw;
    }

    // ---- 疼 & 死 ----

    /** 主人还戴着白帽（或全帽）且帽子链有效。 */
    private boolean ownerChainAlive(LivingEntity owner) {
        HatType type = HatItems.typeOf(HatAbilities.hatStack(owner));
        // Both conditions are needed: a white or all hat in the hat slot, and a valid hat chain.
        // Failing either one counts as orphaned in tick.
        return (type == HatType.WHITE || type == HatType.ALL) && HatAbilities.chainAlive(owner);
    }

    /**
     * 友方（主人及其友军）的伤害直接忽略；否则先用闪避次数瞬移躲开，
     * 次数用完后第一次致命伤害由保命闪避躲开。
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Order of checks: removed or no damage, then client side, then blinking, then friendly
        // attackers, then dodge charges, then the lethal dodge, and only then real damage.
        if (this.isRemoved() || amount <= 0.0f) {
            return false;
        }
        if (this.level().isClientSide) {
            return false;
        }
        if (this.blinkPending) {
            return false;  // 瞬移中不受伤
        }
        ServerLevel level = (ServerLevel) this.level();
        Entity attacker = source.getEntity();
        LivingEntity livingAttacker = attacker instanceof LivingEntity a ? a : null;
        LivingEntity owner = getOwner();
        // Only living attackers are checked. Damage from a source with no entity, or when the mob
        // has no owner, is never treated as friendly and goes on to the dodge logic.
        boolean ownerFriendly = livingAttacker != null && livingAttacker != this && owner != null
                && (livingAttacker == owner || HatAbilities.isFriendlyTo(owner, livingAttacker));
        if (ownerFriendly) {
            return false;
        }
        if (this.dodges > 0) {
            // The charge is spent even when beginBlink finds no landing spot. The hit is still
            // fully ignored in that case; only the smoke effect plays.
            this.dodges--;
            beginBlink(level, source, false);
            return false;
        }
        // Only applies once the charges are gone. For example, at 30 health, a hit of 30 or more
        // is dodged the first time; lethalDodgeUsed is saved, so this does not reset on reload.
        if (!this.lethalDodgeUsed && amount >= this.getHealth()) {
            this.lethalDodgeUsed = true;  // 一局一次：第二次真正濒死就正常承伤。
            beginBlink(level, source, true);
            SyveTia.LOGGER.info("[syvetia] 唐嘉琦（白色）用掉了保命闪避（剩余闪避 0）");
            return false;
        }
        return super.hurt(source, amount);
    }

    /** 开始瞬移：找落点、扫伤路径、隐身并飞出珍珠；找不到落点就原地冒烟。 */
    private void beginBlink(ServerLevel level, DamageSource source, boolean lethal) {
        Vec3 start = this.position();
        Vec3 spot = pickBlinkSpot(source.getEntity());
        if (spot == null) {
            Vec3 at = start.add(0.0, this.getBbHeight() * 0.5, 0.0);
            level.sendParticles(ParticleTypes.CLOUD, at.x, at.y, at.z, 12, 0.3, 0.35, 0.3, 0.05);
            level.playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 0.55f, 1.6f);
            return;
        }

        // Path damage is dealt before the mob hides, using the start and landing points, so
        // enemies between the two take the hit even if the pearl later stops early.
        sweepPath(level, start, spot);
        this.setInvisible(true);
        // Beams are stopped for the blink. tick skips the beam code while blinkPending is set, so
        // they start again only after the mob reappears.
        stopBeams();
        this.blinkPearl = launchPearl(level, start, spot);
        this.blinkPending = true;
        this.blinkLethal = lethal;
        this.blinkWait = BLINK_WAIT_TICKS;
        this.blinkX = spot.x;
        this.blinkY = spot.y;
        this.blinkZ = spot.z;

        Vec3 p = start.add(0.0, this.getBbHeight() * 0.45, 0.0);
        level.sendParticles(ParticleTypes.CLOUD, p.x, p.y, p.z, 12, 0.3, 0.35, 0.3, 0.05);
        level.sendParticles(ParticleTypes.PORTAL, p.x, p.y, p.z, 24, 0.35, 0.5, 0.35, 0.2);
        long now = level.getGameTime();
        // Starting lastDodgeSound at Long.MIN_VALUE / 2 keeps now - lastDodgeSound from
        // overflowing, so the first dodge always plays. After that, rapid dodges within 4 ticks
        // stay silent. Lethal dodges use a louder, lower sound.
        if (now - this.lastDodgeSound >= 4) { // 每 4 tick 最多响一次
            this.lastDodgeSound = now;
            level.playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, lethal ? 1.0f : 0.55f,
                    lethal ? 0.6f : 1.6f);
        }
    }

    /** 朝落点飞出一枚无重力珍珠，并沿路撒下短命珍珠；返回主珍珠的 id。 */
    private int launchPearl(ServerLevel level, Vec3 from, Vec3 to) {
        double height = this.getBbHeight() * 0.45;
        Vec3 eye = new Vec3(from.x, from.y + height, from.z);
        Vec3 aim = new Vec3(to.x, to.y + 0.12, to.z);
        Vec3 dash = aim.subtract(eye);
        ThrownEnderpearl pearl = new ThrownEnderpearl(EntityType.ENDER_PEARL, level);
        pearl.setPos(eye.x, eye.y, eye.z);
        pearl.setNoGravity(true);
        // With no gravity, the pearl flies straight at a quarter of the eye-to-landing offset per
        // tick at launch.
        pearl.setDeltaMovement(dash.scale(0.25));
        level.addFreshEntity(pearl);
        // The main pearl lives at most 22 ticks, a little longer than BLINK_WAIT_TICKS (20), so
        // the blink times out before this lifetime would remove the pearl.
        this.spawnedPearls.put(pearl.getId(), 22);
        for (int i = 0; i < 9; i++) {
            // Nine trail points with t from 0.15 to 1.0 in steps of 0.10625, so the trail starts a
            // little in front of the mob and ends at the landing point. Each trail pearl falls at
            // -0.16 to -0.22 per tick and lives GHOST_PEARL_TTL ticks.
            double t = 0.15 + 0.85 * i / 8.0;
            Vec3 at = eye.add(dash.scale(t));
            spawnPearl(level, at, (random.nextDouble() - 0.5) * 0.03, -0.16 - random.nextDouble() * 0.06,
                    (random.nextDouble() - 0.5) * 0.03, GHOST_PEARL_TTL);
        }
        return pearl.getId();
    }

    private void spawnPearl(ServerLevel level, Vec3 at, double vx, double vy, double vz, int ttl) {
        ThrownEnderpearl pearl = new ThrownEnderpearl(EntityType.ENDER_PEARL, level);
        pearl.setPos(at.x, at.y, at.z);
        pearl.setDeltaMovement(vx, vy, vz);
        level.addFreshEntity(pearl);
        // Every pearl the mob spawns is recorded by entity id, so tickSpawnedPearls can end it
        // without keeping a reference to the entity.
        this.spawnedPearls.put(pearl.getId(), ttl);
    }

    /** 自己生成的珍珠逐 tick 减寿，到期即移除。 */
    private void tickSpawnedPearls(ServerLevel level) {
        if (this.spawnedPearls.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<Integer, Integer>> iterator = this.spawnedPearls.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> entry = iterator.next();
            Entity pearl = level.getEntity(entry.getKey());
            if (pearl == null || pearl.isRemoved()) {
                iterator.remove();
                continue;
            }
            // A lifetime of 3 becomes 2, then 1, and on the third aging pass reaches 0 and is
            // discarded. Pearls that are already gone are simply dropped from the map.
            int left = entry.getValue() - 1;
            if (left <= 0) {
                pearl.discard();
                iterator.remove();
                continue;
            }
            entry.setValue(left);
        }
    }

    /** 背向攻击者（无攻击者则随机方向）找一个能站下的落点；试 8 次都不行返回 null。 */
    private @Nullable Vec3 pickBlinkSpot(@Nullable Entity attacker) {
        double baseAngle = attacker != null
                ? Math.atan2(this.getZ() - attacker.getZ(), this.getX() - attacker.getX())
                : random.nextDouble() * Math.PI * 2.0;
        for (int i = 0; i < 8; i++) {
            // Each try picks a direction within 90 degrees either side of the line pointing away
            // from the attacker. The distance is (4 to 7) * 1.5, which is 6.0 up to 10.5 blocks.
            double angle = baseAngle + (random.nextDouble() - 0.5) * Math.PI;
            double dist = (4.0 + random.nextDouble() * 3.0) * BLINK_DISTANCE_SCALE;
            double x = this.getX() + Math.cos(angle) * dist;
            double z = this.getZ() + Math.sin(angle) * dist;
            BlockPos at = BlockPos.containing(x, this.getY(), z);
            // Only the block at the mob's current Y and the block above it must be empty. The
            // ground below is not checked, since the mob has no gravity.
            if (this.level().isEmptyBlock(at) && this.level().isEmptyBlock(at.above())) {
                return new Vec3(x, this.getY(), z);
            }
        }
        return null;
    }

    /** 瞬移路径上的非玩家敌人各受一次路径伤害。 */
    private void sweepPath(ServerLevel level, Vec3 a, Vec3 b) {
        // The box spans from the start to the landing point, widened by 1.2 horizontally and 1.0
        // vertically, so mobs near the path are also hit.
        AABB swept = new AABB(a, b).inflate(1.2, 1.0, 1.2);
        DamageSource ds = HatSettings.damageSource(level, this, HatType.WHITE);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, swept)) {
            if (e == this || !e.isAlive() || e.isRemoved()
                    || e instanceof Player || !HatAbilities.isEnemy(e, this)) {
                continue;
            }
            // Each enemy in the box takes DODGE_PATH_DAMAGE (15) once per blink, whatever its
            // distance from the actual line.
            e.hurt(ds, DODGE_PATH_DAMAGE);
        }
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // Never despawns because of player distance; disappear and normal death are the only
        // exits.
        return false;
    }

    @Override
    public void checkDespawn() {
        // 不自行消散——消散由 disappear() 决定。
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /** 散场。 */
    public void disappear(ServerLevel level) {
        // Public entry with a default reason; the reason only goes to the log.
        disappear(level, "未说明");
    }

    /** 开启 forceBreak 时，服务端上非自身散场、非被杀的移除一律拦下。 */
    @Override
    public void remove(Entity.RemovalReason reason) {
        // With forceBreak on, every server-side removal is ignored unless disappear set
        // syvetiaSelfRemoval or the reason is KILLED. On the client, removals always go through.
        if (HatSettings.forceBreak() && !this.syvetiaSelfRemoval && reason != Entity.RemovalReason.KILLED
                && this.level() instanceof ServerLevel) {
            return;
        }
        // Marks the removal as approved for HatGuard while super.remove runs. The finally block
        // clears the mark even if removal throws.
        HatGuard.beginApprovedRemoval();
        try {
            super.remove(reason);
        } finally {
            HatGuard.endApprovedRemoval();
        }
    }

    /**
     * 散场：停光、停音乐、冒烟并移除。
     *
     * @param why 只进日志
     */
    void disappear(ServerLevel level, String why) {
        // Running it twice is harmless: an already removed mob returns before sending stop
        // packets, logging or making particles again.
        if (this.isRemoved()) return;
        stopBeams();
        HatMusic.stop(level, this, HatType.WHITE);
        SyveTia.LOGGER.info("[syvetia] 唐嘉琦（白色）退场（{}，剩余闪避 {}，保命闪避{}）",
                why, this.dodges, this.lethalDodgeUsed ? "已用" : "未用");
        level.sendParticles(ParticleTypes.CLOUD,
                this.getX(), this.getY() + this.getBbHeight() * 0.5, this.getZ(), 16, 0.35, 0.7, 0.35, 0.03);
        // The record is dropped here, before the entity is removed, so ownedBy stops counting it
        // at once.
        rememberOwner(this.getUUID(), null);
        // Must be set before discard, because discard goes through the overridden remove, which
        // would otherwise block the removal when forceBreak is on.
        this.syvetiaSelfRemoval = true;
        this.discard();
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Normal death also stops the music for this hat type; beam state is not touched here.
        if (this.level() instanceof ServerLevel level) {
            HatMusic.stop(level, this, HatType.WHITE);
        }
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        // Uses the standard player hurt and death sounds.
        return SoundEvents.PLAYER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PLAYER_DEATH;
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        // No idle sound, so the mob is silent except when hurt, dying or dodging.
        return null;
    }
}
