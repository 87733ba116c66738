// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** 有 AI 的生物。替身：构造时（服务端）调 registerGoals；每刻（非 NoAI）运行 goalSelector / targetSelector。 */
public abstract class Mob extends LivingEntity {
    private static final EntityDataAccessor<Byte> DATA_MOB_FLAGS_ID = SynchedEntityData.defineId(Mob.class, EntityDataSerializers.BYTE);
    private static final int MOB_FLAG_NO_AI = 1;
    protected final GoalSelector goalSelector;
    protected final GoalSelector targetSelector;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    @Nullable
    private LivingEntity target;
    private boolean persistenceRequired;
    public int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
        this.goalSelector = new GoalSelector();
        this.targetSelector = new GoalSelector();
        this.lookControl = new LookControl(this);
        this.navigation = this.createNavigation(level);
        if (level != null && !level.isClientSide) {
            this.registerGoals();
        }
    }

    protected void registerGoals() {
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_MOB_FLAGS_ID, (byte) 0);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    @Override
    protected void serverAiStep() {
        ++this.noActionTime;
        if (this.isNoAi()) {
            return;
        }
        // Unlike Minecraft, both selectors run a full tick on every tick, where Minecraft does so
        // only every other tick. There is also no sensing, move-control or jump-control step here.
        this.targetSelector.tick();
        this.goalSelector.tick();
        this.navigation.tick();
        this.lookControl.tick();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!this.level().isClientSide && this.isAlive() && this.random.nextInt(1000) < this.ambientSoundTime++) {
            this.ambientSoundTime = -this.getAmbientSoundInterval();
            this.playAmbientSound();
        }
    }

    /** NoAI 的生物不受位移和重力影响（同原版）。 */
    @Override
    public void travel(net.minecraft.world.phys.Vec3 travelVector) {
        if (!this.isNoAi()) {
            super.travel(travelVector);
        }
    }

    public int getAmbientSoundInterval() {
        return 80;
    }

    public void playAmbientSound() {
        SoundEvent sound = this.getAmbientSound();
        if (sound != null) {
            this.playSound(sound, this.getSoundVolume(), this.getVoicePitch());
        }
    }

    @Nullable
    protected SoundEvent getAmbientSound() {
        return null;
    }

    public boolean doHurtTarget(Entity target) {
        // Unlike Minecraft, the damage is not adjusted by enchantments, and no knockback or
        // post-attack enchantment effects follow a hit.
        float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource source = this.damageSources().mobAttack(this);
        boolean hurt = target.hurt(source, damage);
        if (hurt) {
            this.setLastHurtMob(target);
        }
        return hurt;
    }

    // ---- NoAI / 持久化 / 消失 ----

    public void setNoAi(boolean noAi) {
        byte b = this.entityData.get(DATA_MOB_FLAGS_ID);
        this.entityData.set(DATA_MOB_FLAGS_ID, noAi ? (byte) (b | MOB_FLAG_NO_AI) : (byte) (b & ~MOB_FLAG_NO_AI));
    }

    public boolean isNoAi() {
        return (this.entityData.get(DATA_MOB_FLAGS_ID) & MOB_FLAG_NO_AI) != 0;
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public boolean requiresCustomPersistence() {
        return false;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    /** 原版规则：离最近玩家超过类别消失距离就移除；32 格外闲置过久随机移除。（替身世界的 tick 不会自动调它。） */
    @Override
    public void checkDespawn() {
        // Unlike Minecraft, mobs that should despawn in peaceful difficulty are not removed here.
        if (this.isPersistenceRequired() || this.requiresCustomPersistence()) {
            this.noActionTime = 0;
            return;
        }
        Entity player = this.level().getNearestPlayer(this, -1.0);
        if (player != null) {
            double d = player.distanceToSqr(this);
            int far = this.getType().getCategory().getDespawnDistance();
            if (d > (double) (far * far) && this.removeWhenFarAway(d)) {
                this.discard();
            }
            int near = this.getType().getCategory().getNoDespawnDistance();
            if (this.noActionTime > 600 && this.random.nextInt(800) == 0 && d > (double) (near * near) && this.removeWhenFarAway(d)) {
                this.discard();
            } else if (d < (double) (near * near)) {
                this.noActionTime = 0;
            }
        }
    }

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                        @Nullable SpawnGroupData spawnGroupData) {
        // Returns its input untouched; Minecraft also gives the mob a random follow-range bonus
        // and picks left-handedness at random.
        return spawnGroupData;
    }

    // ---- 装备 ----

    public void setDropChance(EquipmentSlot slot, float chance) {
    }

    // ---- 存档 ----

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Only these two flags are written; Minecraft also saves equipment, drop chances, loot
        // pickup, leash and handedness.
        compound.putBoolean("PersistenceRequired", this.persistenceRequired);
        if (this.isNoAi()) {
            compound.putBoolean("NoAI", true);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        this.persistenceRequired = compound.getBoolean("PersistenceRequired");
        this.setNoAi(compound.getBoolean("NoAI"));
    }
}
