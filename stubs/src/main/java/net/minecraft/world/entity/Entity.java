// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;

/** 实体基类。替身：全局计数的 id；移除经 setRemoved 调 levelCallback.onRemove；无方块碰撞，落到“虚拟地面”为止（见 move）。 */
public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final TagKey<DamageType> BYPASSES_INVULNERABILITY =
            TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("bypasses_invulnerability"));
    private static final int FLAG_SHIFT_KEY_DOWN = 1;
    public static final int FLAG_INVISIBLE = 5;
    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Optional<Component>> DATA_CUSTOM_NAME = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.OPTIONAL_COMPONENT);
    private static final EntityDataAccessor<Boolean> DATA_SILENT = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    protected UUID uuid;
    protected String stringUUID;
    protected final RandomSource random;
    protected final SynchedEntityData entityData;
    private EntityInLevelCallback levelCallback = EntityInLevelCallback.NULL;
    @Nullable
    private Entity.RemovalReason removalReason;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private EntityDimensions dimensions;
    private float eyeHeight;
    public int tickCount;
    public float fallDistance;
    public boolean hurtMarked;
    public boolean noPhysics;
    /**
     * Starts true here; the game's field starts false until a move lands.
     */
    private boolean onGround = true;
    /** 替身：虚拟地面高度（见 move）。 */
    private double standInFloorY;
    public boolean verticalCollision;
    public int invulnerableTime;
    private boolean invulnerable;
    private int remainingFireTicks = -1;
    private int portalCooldown;
    protected Vec3 stuckSpeedMultiplier = Vec3.ZERO;

    public Entity(EntityType<?> entityType, Level level) {
        this.type = entityType;
        this.level = level;
        this.dimensions = entityType.getDimensions();
        // Seeded from the level's random when there is a level, so UUIDs follow that seed; the
        // game gives each entity an unseeded random.
        this.random = level != null ? RandomSource.create(level.random.nextLong()) : RandomSource.create();
        this.uuid = createUUID(this.random);
        this.stringUUID = this.uuid.toString();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        builder.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        builder.define(DATA_CUSTOM_NAME, Optional.empty());
        builder.define(DATA_SILENT, false);
        builder.define(DATA_NO_GRAVITY, false);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.eyeHeight = this.dimensions.eyeHeight();
        this.bb = this.dimensions.makeBoundingBox(0.0, 0.0, 0.0);
        this.setPos(0.0, 0.0, 0.0);
    }

    private static UUID createUUID(RandomSource random) {
        long most = random.nextLong() & -61441L | 16384L;
        long least = random.nextLong() & 4611686018427387903L | Long.MIN_VALUE;
        return new UUID(most, least);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    // ---- 身份 ----

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
        this.stringUUID = uuid.toString();
    }

    public String getScoreboardName() {
        return stringUUID;
    }

    public Level level() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return level().damageSources();
    }

    // ---- 移除 ----

    public final boolean isRemoved() {
        return removalReason != null;
    }

    @Nullable
    public Entity.RemovalReason getRemovalReason() {
        return removalReason;
    }

    public final void discard() {
        this.remove(Entity.RemovalReason.DISCARDED);
    }

    public void remove(Entity.RemovalReason reason) {
        this.setRemoved(reason);
    }

    /**
     * Unlike the game, riders and vehicle are not dismounted here; only the reason, the level
     * callback and the hook are handled.
     */
    public final void setRemoved(Entity.RemovalReason reason) {
        if (this.removalReason == null) {
            this.removalReason = reason;
        }
        this.levelCallback.onRemove(reason);
        this.onRemovedFromLevel();
    }

    /** NeoForge 钩子。 */
    public void onRemovedFromLevel() {
    }

    protected void unsetRemoved() {
        this.removalReason = null;
    }

    public void setLevelCallback(EntityInLevelCallback levelCallback) {
        this.levelCallback = levelCallback;
    }

    public boolean isAlive() {
        return !this.isRemoved();
    }

    public void checkDespawn() {
    }

    // ---- 每刻 ----

    public void tick() {
        this.baseTick();
    }

    /**
     * Fire only counts down here and never hurts. Water, lava, portals and freezing, which the
     * game's baseTick handles, are not checked.
     */
    public void baseTick() {
        if (this.remainingFireTicks > 0) {
            this.remainingFireTicks--;
        }
        if (this.portalCooldown > 0) {
            this.portalCooldown--;
        }
        this.checkBelowWorld();
    }

    public void checkBelowWorld() {
        if (level != null && this.getY() < (double) (level.getMinBuildHeight() - 64)) {
            this.onBelowWorld();
        }
    }

    protected void onBelowWorld() {
        this.discard();
    }

    /**
     * Only rotations are saved here; the game also copies the position into the old-position
     * fields.
     */
    public void setOldPosAndRot() {
        this.yRotO = this.getYRot();
        this.xRotO = this.getXRot();
    }

    // ---- 位置 ----

    public final double getX() {
        return position.x;
    }

    public final double getY() {
        return position.y;
    }

    public final double getZ() {
        return position.z;
    }

    public final Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return blockPosition;
    }

    public final void setPosRaw(double x, double y, double z) {
        if (this.position.x != x || this.position.y != y || this.position.z != z) {
            this.position = new Vec3(x, y, z);
            this.blockPosition = BlockPos.containing(x, y, z);
            this.levelCallback.onMove();
        }
    }

    public void setPos(double x, double y, double z) {
        this.applyPos(x, y, z);
        this.standInFloorY = y;
    }

    private void applyPos(double x, double y, double z) {
        this.setPosRaw(x, y, z);
        this.setBoundingBox(this.makeBoundingBox());
    }

    protected void reapplyPosition() {
        this.setPos(this.position.x, this.position.y, this.position.z);
    }

    public void moveTo(double x, double y, double z) {
        this.moveTo(x, y, z, this.getYRot(), this.getXRot());
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.setPosRaw(x, y, z);
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.setOldPosAndRot();
        this.reapplyPosition();
    }

    public void teleportTo(double x, double y, double z) {
        if (this.level() instanceof ServerLevel) {
            this.moveTo(x, y, z, this.getYRot(), this.getXRot());
        }
    }

    /** 替身物理：不检测方块碰撞；“虚拟地面”是最后一次 setPos/moveTo 的高度，下落不低于它。 */
    public void move(MoverType type, Vec3 movement) {
        if (this.noPhysics) {
            this.applyPos(this.getX() + movement.x, this.getY() + movement.y, this.getZ() + movement.z);
            return;
        }
        if (this.stuckSpeedMultiplier.lengthSqr() > 1.0E-7) {
            movement = movement.multiply(this.stuckSpeedMultiplier);
            this.stuckSpeedMultiplier = Vec3.ZERO;
            this.setDeltaMovement(Vec3.ZERO);
        }
        double ny = this.getY() + movement.y;
        boolean landed = false;
        // Example: floor 64, y 65, movement.y -3 gives ny 62, which is clamped to 64 with onGround
        // set and fallDistance cleared. Landing deals no fall damage here, whereas the game's move
        // collides with blocks and calls checkFallDamage. Upward moves never land.
        if (movement.y <= 0.0 && ny <= this.standInFloorY) {
            ny = this.standInFloorY;
            landed = true;
        }
        this.applyPos(this.getX() + movement.x, ny, this.getZ() + movement.z);
        this.verticalCollision = landed;
        this.onGround = landed;
        if (landed) {
            this.fallDistance = 0.0F;
        } else if (movement.y < 0.0) {
            this.fallDistance -= (float) movement.y;
        }
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) {
            this.xRot = xRot;
        }
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.setDeltaMovement(new Vec3(x, y, z));
    }

    /**
     * Unlike the game, no impulse flag is set here.
     */
    public void push(double x, double y, double z) {
        this.setDeltaMovement(this.getDeltaMovement().add(x, y, z));
    }

    protected void markHurt() {
        this.hurtMarked = true;
    }

    public boolean onGround() {
        return onGround;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0F;
    }

    public void makeStuckInBlock(BlockState state, Vec3 motionMultiplier) {
        this.resetFallDistance();
        this.stuckSpeedMultiplier = motionMultiplier;
    }

    // ---- 尺寸 ----

    public final AABB getBoundingBox() {
        return bb;
    }

    public final void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    protected AABB makeBoundingBox() {
        return this.dimensions.makeBoundingBox(this.position.x, this.position.y, this.position.z);
    }

    public final float getBbWidth() {
        return this.dimensions.width();
    }

    public final float getBbHeight() {
        return this.dimensions.height();
    }

    public final float getEyeHeight() {
        return this.eyeHeight;
    }

    public final Vec3 getEyePosition() {
        return new Vec3(this.getX(), this.getEyeY(), this.getZ());
    }

    public final double getEyeY() {
        return this.position.y + (double) this.eyeHeight;
    }

    public float distanceTo(Entity entity) {
        float dx = (float) (this.getX() - entity.getX());
        float dy = (float) (this.getY() - entity.getY());
        float dz = (float) (this.getZ() - entity.getZ());
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.getX() - x;
        double dy = this.getY() - y;
        double dz = this.getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity entity) {
        return this.distanceToSqr(entity.position());
    }

    public double distanceToSqr(Vec3 vec) {
        return this.distanceToSqr(vec.x, vec.y, vec.z);
    }

    // ---- 标志 ----

    protected boolean getSharedFlag(int flag) {
        return (this.entityData.get(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0;
    }

    protected void setSharedFlag(int flag, boolean set) {
        byte b = this.entityData.get(DATA_SHARED_FLAGS_ID);
        this.entityData.set(DATA_SHARED_FLAGS_ID, (byte) (set ? b | 1 << flag : b & ~(1 << flag)));
    }

    public boolean isInvisible() {
        return this.getSharedFlag(FLAG_INVISIBLE);
    }

    public void setInvisible(boolean invisible) {
        this.setSharedFlag(FLAG_INVISIBLE, invisible);
    }

    public boolean isShiftKeyDown() {
        return this.getSharedFlag(FLAG_SHIFT_KEY_DOWN);
    }

    public void setShiftKeyDown(boolean down) {
        this.setSharedFlag(FLAG_SHIFT_KEY_DOWN, down);
    }

    public boolean isNoGravity() {
        return this.entityData.get(DATA_NO_GRAVITY);
    }

    public void setNoGravity(boolean noGravity) {
        this.entityData.set(DATA_NO_GRAVITY, noGravity);
    }

    public boolean isSilent() {
        return this.entityData.get(DATA_SILENT);
    }

    public void setSilent(boolean silent) {
        this.entityData.set(DATA_SILENT, silent);
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    /**
     * Fire immunity and fall-damage-immune entity types are not checked here, unlike the game.
     * Only removal and the invulnerable flag, with its two exceptions, count.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return this.isRemoved()
                || this.invulnerable && !source.is(BYPASSES_INVULNERABILITY) && !source.isCreativePlayer();
    }

    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source)) {
            return false;
        }
        this.markHurt();
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void clearFire() {
        this.setRemainingFireTicks(0);
    }

    // ---- 名字、队伍 ----

    public Component getName() {
        Component custom = this.getCustomName();
        return custom != null ? custom : this.getTypeName();
    }

    protected Component getTypeName() {
        return this.type.getDescription();
    }

    public Component getDisplayName() {
        return this.getName();
    }

    @Nullable
    public Component getCustomName() {
        return this.entityData.get(DATA_CUSTOM_NAME).orElse(null);
    }

    @Nullable
    public PlayerTeam getTeam() {
        return this.level().getScoreboard().getPlayersTeam(this.getScoreboardName());
    }

    public boolean isAlliedTo(Entity entity) {
        return this.isAlliedTo(entity.getTeam());
    }

    public boolean isAlliedTo(@Nullable Team team) {
        return this.getTeam() != null && this.getTeam().isAlliedTo(team);
    }

    // ---- 声音、事件 ----

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!this.isSilent()) {
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(), sound, this.getSoundSource(), volume, pitch);
        }
    }

    public void handleEntityEvent(byte id) {
    }

    // ---- 维度 ----

    /** 换维度：在目标世界建一个同类型副本（restoreFrom 复制存档数据，UUID 相同），旧的以 CHANGED_DIMENSION 移除。 */
    @Nullable
    public Entity changeDimension(DimensionTransition transition) {
        if (!(this.level() instanceof ServerLevel) || this.isRemoved()) {
            return null;
        }
        ServerLevel target = transition.newLevel();
        Entity copy = this.getType().create(target);
        if (copy == null) {
            return null;
        }
        copy.restoreFrom(this);
        copy.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        copy.setDeltaMovement(transition.speed());
        this.removeAfterChangingDimensions();
        target.addDuringTeleport(copy);
        transition.postDimensionTransition().onTransition(copy);
        return copy;
    }

    protected void removeAfterChangingDimensions() {
        this.setRemoved(Entity.RemovalReason.CHANGED_DIMENSION);
    }

    public void restoreFrom(Entity entity) {
        CompoundTag tag = entity.saveWithoutId(new CompoundTag());
        this.load(tag);
        this.portalCooldown = entity.portalCooldown;
    }

    // ---- 存档（替身：位置等用平铺的键） ----

    public CompoundTag saveWithoutId(CompoundTag compound) {
        compound.putDouble("PosX", this.getX());
        compound.putDouble("PosY", this.getY());
        compound.putDouble("PosZ", this.getZ());
        compound.putDouble("MotionX", this.deltaMovement.x);
        compound.putDouble("MotionY", this.deltaMovement.y);
        compound.putDouble("MotionZ", this.deltaMovement.z);
        compound.putFloat("Yaw", this.getYRot());
        compound.putFloat("Pitch", this.getXRot());
        compound.putFloat("FallDistance", this.fallDistance);
        compound.putInt("Fire", this.remainingFireTicks);
        compound.putBoolean("OnGround", this.onGround);
        compound.putBoolean("Invulnerable", this.invulnerable);
        compound.putInt("PortalCooldown", this.portalCooldown);
        compound.putUUID("UUID", this.getUUID());
        if (this.isSilent()) {
            compound.putBoolean("Silent", true);
        }
        if (this.isNoGravity()) {
            compound.putBoolean("NoGravity", true);
        }
        this.addAdditionalSaveData(compound);
        return compound;
    }

    public void load(CompoundTag compound) {
        this.setDeltaMovement(compound.getDouble("MotionX"), compound.getDouble("MotionY"), compound.getDouble("MotionZ"));
        this.fallDistance = compound.getFloat("FallDistance");
        this.remainingFireTicks = compound.getInt("Fire");
        this.onGround = compound.getBoolean("OnGround");
        this.invulnerable = compound.getBoolean("Invulnerable");
        this.portalCooldown = compound.getInt("PortalCooldown");
        if (compound.hasUUID("UUID")) {
            this.setUUID(compound.getUUID("UUID"));
        }
        this.setPosRaw(compound.getDouble("PosX"), compound.getDouble("PosY"), compound.getDouble("PosZ"));
        this.setYRot(compound.getFloat("Yaw"));
        this.setXRot(compound.getFloat("Pitch"));
        this.setOldPosAndRot();
        this.reapplyPosition();
        this.setSilent(compound.getBoolean("Silent"));
        this.setNoGravity(compound.getBoolean("NoGravity"));
        this.readAdditionalSaveData(compound);
    }

    protected abstract void readAdditionalSaveData(CompoundTag compound);

    protected abstract void addAdditionalSaveData(CompoundTag compound);

    // ---- 其它 ----

    @Override
    public boolean equals(Object o) {
        return o instanceof Entity e && e.id == this.id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]",
                this.getClass().getSimpleName(), this.getName().getString(), this.id, this.getX(), this.getY(), this.getZ());
    }

    /**
     * Only shouldDestroy exists here; the game's reasons also carry a shouldSave flag.
     */
    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() {
            return this.destroy;
        }
    }
}
