// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** 生物基类。替身：生命在同步数据 DATA_HEALTH_ID；hurt/die/tick 按原版流程并发 NeoForge 事件。 */
public abstract class LivingEntity extends Entity {
    private static final TagKey<DamageType> BYPASSES_ARMOR = tag("bypasses_armor");
    private static final TagKey<DamageType> BYPASSES_RESISTANCE = tag("bypasses_resistance");
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipmentItems = new EnumMap<>(EquipmentSlot.class);
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public float yBodyRot;
    public float yHeadRot;
    protected boolean dead;
    protected int noActionTime;
    protected float lastHurt;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;
    @Nullable
    private DamageSource lastDamageSource;
    private float absorptionAmount;

    private static TagKey<DamageType> tag(String path) {
        return TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(path));
    }

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(entityType));
        this.setHealth(this.getMaxHealth());
        this.yHeadRot = this.getYRot();
        this.yBodyRot = this.getYRot();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.MAX_ABSORPTION)
                .add(Attributes.GRAVITY);
    }

    // ---- 属性与生命 ----

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return this.attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return this.attributes.getValue(attribute);
    }

    public int getArmorValue() {
        return Mth.floor(this.getAttributeValue(Attributes.ARMOR));
    }

    public float getHealth() {
        return this.entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        this.entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, this.getMaxHealth()));
    }

    public final float getMaxHealth() {
        return (float) this.getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        // No LivingHealEvent is posted here, unlike NeoForge, so handlers can't change or cancel
        // the amount.
        float health = this.getHealth();
        if (health > 0.0F) {
            this.setHealth(health + amount);
        }
    }

    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        this.absorptionAmount = Mth.clamp(amount, 0.0F, (float) this.getAttributeValue(Attributes.MAX_ABSORPTION));
    }

    public boolean isDeadOrDying() {
        return this.getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.getHealth() > 0.0F;
    }

    // ---- 每刻 ----

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide) {
            this.detectEquipmentUpdates();
        }
        this.aiStep();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (this.isDeadOrDying()) {
            this.tickDeath();
        }
        if (this.hurtTime > 0) {
            --this.hurtTime;
        }
        if (this.invulnerableTime > 0) {
            --this.invulnerableTime;
        }
        this.tickEffects();
        if (this.lastHurtByMob != null) {
            if (!this.lastHurtByMob.isAlive() || this.tickCount - this.lastHurtByMobTimestamp > 100) {
                this.setLastHurtByMob(null);
            }
        }
    }

    /** 替身物理：见 Entity.move（虚拟地面、无方块碰撞）；重力取 GRAVITY 属性，阻力同原版。 */
    public void aiStep() {
        Vec3 d = this.getDeltaMovement();
        double x = Math.abs(d.x) < 0.003 ? 0.0 : d.x;
        double y = Math.abs(d.y) < 0.003 ? 0.0 : d.y;
        double z = Math.abs(d.z) < 0.003 ? 0.0 : d.z;
        this.setDeltaMovement(x, y, z);
        if (!this.isDeadOrDying() && this.isEffectiveAi()) {
            this.serverAiStep();
        }
        this.travel(Vec3.ZERO);
    }

    protected boolean isEffectiveAi() {
        return !this.level().isClientSide;
    }

    protected void serverAiStep() {
    }

    /**
     * The travel vector is ignored and ground friction is fixed at 0.546 (0.6 × 0.91), whereas
     * Minecraft turns input into movement and takes friction from the block below.
     */
    public void travel(Vec3 travelVector) {
        Vec3 d = this.getDeltaMovement();
        this.move(MoverType.SELF, d);
        double dy = this.verticalCollision && d.y < 0.0 ? 0.0 : d.y;
        if (!this.isNoGravity()) {
            dy -= this.getAttributeValue(Attributes.GRAVITY);
        }
        float friction = this.onGround() ? 0.546F : 0.91F;
        this.setDeltaMovement(d.x * friction, dy * 0.98, d.z * friction);
    }

    protected void tickDeath() {
        ++this.deathTime;
        if (this.deathTime >= 20 && !this.level().isClientSide() && !this.isRemoved()) {
            this.level().broadcastEntityEvent(this, (byte) 60);
            this.remove(Entity.RemovalReason.KILLED);
        }
    }

    public void kill() {
        this.hurt(this.damageSources().genericKill(), Float.MAX_VALUE);
    }

    @Override
    protected void onBelowWorld() {
        this.hurt(this.damageSources().fellOutOfWorld(), 4.0F);
    }

    // ---- 装备 ----

    /** 替身：装备直接存在这里（原版由 Mob / Player 各自实现）。 */
    private final java.util.Map<EquipmentSlot, ItemStack> equipment = new java.util.EnumMap<>(EquipmentSlot.class);

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return this.getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return this.getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        this.setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** 同原版 collectEquipmentChanges：和上一刻比较，变了的槽位发 LivingEquipmentChangeEvent。 */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack before = this.lastEquipmentItems.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack now = this.getItemBySlot(slot);
            // Unlike Minecraft, a changed item here neither removes the old item's attribute
            // modifiers nor adds the new one's, and nothing is sent to clients.
            if (!ItemStack.matches(before, now)) {
                NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, before, now));
                this.lastEquipmentItems.put(slot, now.isEmpty() ? ItemStack.EMPTY : now.copy());
            }
        }
    }

    // ---- 状态效果 ----

    protected void tickEffects() {
        // 遍历副本：效果回调（中毒掉血 → 事件处理器）可能改动效果表
        for (MobEffectInstance inst : new java.util.ArrayList<>(this.activeEffects.values())) {
            if (this.activeEffects.get(inst.getEffect()) != inst) {
                continue;
            }
            // The callback given to tick is empty here; Minecraft's calls onEffectUpdated when a
            // hidden weaker effect takes over.
            if (!inst.tick(this, () -> { }) && !this.level().isClientSide
                    && this.activeEffects.get(inst.getEffect()) == inst) {
                this.activeEffects.remove(inst.getEffect());
                this.onEffectRemoved(inst);
            }
        }
    }

    public boolean canBeAffected(MobEffectInstance effectInstance) {
        // Always true here, while Minecraft refuses some effects for some entity types and
        // NeoForge lets an event veto the effect.
        return true;
    }

    public final boolean addEffect(MobEffectInstance effectInstance) {
        return this.addEffect(effectInstance, null);
    }

    public boolean addEffect(MobEffectInstance effectInstance, @Nullable Entity entity) {
        if (!this.canBeAffected(effectInstance)) {
            return false;
        }
        MobEffectInstance existing = this.activeEffects.get(effectInstance.getEffect());
        if (existing == null) {
            this.activeEffects.put(effectInstance.getEffect(), effectInstance);
            this.onEffectAdded(effectInstance, entity);
            return true;
        }
        if (existing.update(effectInstance)) {
            this.onEffectUpdated(existing, true, entity);
            return true;
        }
        return false;
    }

    public void forceAddEffect(MobEffectInstance effectInstance, @Nullable Entity entity) {
        if (this.canBeAffected(effectInstance)) {
            MobEffectInstance old = this.activeEffects.put(effectInstance.getEffect(), effectInstance);
            if (old == null) {
                this.onEffectAdded(effectInstance, entity);
            } else {
                this.onEffectUpdated(effectInstance, true, entity);
            }
        }
    }

    /**
     * Only onEffectStarted runs here; Minecraft also applies the effect's attribute modifiers on
     * add and removes them in onEffectRemoved, which is empty below.
     */
    protected void onEffectAdded(MobEffectInstance effectInstance, @Nullable Entity entity) {
        effectInstance.onEffectStarted(this);
    }

    protected void onEffectUpdated(MobEffectInstance effectInstance, boolean forced, @Nullable Entity entity) {
    }

    protected void onEffectRemoved(MobEffectInstance effectInstance) {
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return this.activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return this.activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return this.activeEffects.values();
    }

    public boolean removeAllEffects() {
        if (this.level().isClientSide || this.activeEffects.isEmpty()) {
            return false;
        }
        for (MobEffectInstance inst : new java.util.ArrayList<>(this.activeEffects.values())) {
            this.activeEffects.remove(inst.getEffect());
            this.onEffectRemoved(inst);
        }
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance inst = this.activeEffects.remove(effect);
        if (inst != null) {
            this.onEffectRemoved(inst);
            return true;
        }
        return false;
    }

    // ---- 伤害与死亡 ----

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source)) {
            return false;
        }
        if (this.level().isClientSide) {
            return false;
        }
        if (this.isDeadOrDying()) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        amount = incoming.getAmount();
        this.noActionTime = 0;
        if (amount < 0.0F) {
            amount = 0.0F;
        }
        boolean fullHit = true;
        if ((float) this.invulnerableTime > 10.0F) {
            if (amount <= this.lastHurt) {
                return false;
            }
            this.actuallyHurt(source, amount - this.lastHurt);
            this.lastHurt = amount;
            fullHit = false;
        } else {
            this.lastHurt = amount;
            this.invulnerableTime = 20;
            this.actuallyHurt(source, amount);
            this.hurtDuration = 10;
            this.hurtTime = this.hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker != null) {
            if (attacker instanceof LivingEntity living) {
                this.setLastHurtByMob(living);
            }
            // 替身：攻击者记下“最后打到的生物”（原版在 doHurtTarget 里记）
            if (attacker instanceof LivingEntity living && attacker != this) {
                living.setLastHurtMob(this);
            }
        }
        if (fullHit) {
            this.markHurt();
            Entity direct = source.getDirectEntity();
            if (direct != null && direct != this) {
                double dx = direct.getX() - this.getX();
                double dz = direct.getZ() - this.getZ();
                // With no horizontal offset this gives no knockback, whereas Minecraft picks a
                // small random direction instead.
                if (dx * dx + dz * dz > 1.0E-8) {
                    this.knockback(0.4, dx, dz);
                }
            }
        }
        if (this.isDeadOrDying()) {
            SoundEvent death = this.getDeathSound();
            if (fullHit && death != null) {
                this.playSound(death, this.getSoundVolume(), this.getVoicePitch());
            }
            this.die(source);
        } else if (fullHit) {
            this.playHurtSound(source);
        }
        this.lastDamageSource = source;
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source)) {
            return;
        }
        amount = this.getDamageAfterArmorAbsorb(source, amount);
        amount = this.getDamageAfterMagicAbsorb(source, amount);
        float afterAbsorb = Math.max(amount - this.getAbsorptionAmount(), 0.0F);
        this.setAbsorptionAmount(this.getAbsorptionAmount() - (amount - afterAbsorb));
        if (afterAbsorb != 0.0F) {
            this.setHealth(this.getHealth() - afterAbsorb);
        }
        // Only the Post event is posted here; NeoForge also posts LivingDamageEvent.Pre before
        // health drops, letting handlers change the amount.
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, afterAbsorb));
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float damage) {
        if (!source.is(BYPASSES_ARMOR)) {
            float armor = (float) this.getArmorValue();
            float toughness = (float) this.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float f = 2.0F + toughness / 4.0F;
            float f1 = Mth.clamp(armor - damage / f, armor * 0.2F, 20.0F);
            damage = damage * (1.0F - f1 / 25.0F);
        }
        return damage;
    }

    /**
     * Protection enchantments aren't counted here, unlike Minecraft, so only the Resistance effect
     * lowers the damage at this step.
     */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float damage) {
        MobEffectInstance resistance = this.getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(BYPASSES_RESISTANCE)) {
            int i = (resistance.getAmplifier() + 1) * 5;
            damage = Math.max(damage * (float) (25 - i) / 25.0F, 0.0F);
        }
        return damage <= 0.0F ? 0.0F : damage;
    }

    public void knockback(double strength, double x, double z) {
        // No LivingKnockBackEvent is posted here, unlike NeoForge, so handlers can't change or
        // cancel the push.
        strength *= 1.0 - this.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength > 0.0) {
            Vec3 v = this.getDeltaMovement();
            double len = Math.sqrt(x * x + z * z);
            double kx = x / len * strength;
            double kz = z / len * strength;
            this.setDeltaMovement(v.x / 2.0 - kx, this.onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - kz);
        }
    }

    public void die(DamageSource damageSource) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, damageSource)).isCanceled()) {
            return;
        }
        // Only the event and the broadcast happen here; Minecraft also handles kill credit, loot,
        // experience and the dying pose.
        if (!this.isRemoved() && !this.dead) {
            this.dead = true;
            this.level().broadcastEntityEvent(this, (byte) 3);
        }
    }

    @Nullable
    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(@Nullable LivingEntity livingEntity) {
        this.lastHurtByMob = livingEntity;
        this.lastHurtByMobTimestamp = this.tickCount;
    }

    @Nullable
    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public void setLastHurtMob(Entity entity) {
        this.lastHurtMob = entity instanceof LivingEntity living ? living : null;
    }

    public boolean canAttack(LivingEntity target) {
        return target.canBeSeenAsEnemy();
    }

    public boolean canBeSeenAsEnemy() {
        return !this.isInvulnerable() && this.canBeSeenByAnyone();
    }

    public boolean canBeSeenByAnyone() {
        return !this.isSpectator() && this.isAlive();
    }

    /** 替身：世界全是空气，同一世界且 128 格内就算看得见。 */
    public boolean hasLineOfSight(Entity entity) {
        return entity.level() == this.level() && entity.position().distanceTo(this.position()) <= 128.0;
    }

    @Override
    public boolean isPushable() {
        return this.isAlive() && !this.isSpectator();
    }

    // ---- 声音 ----

    @Nullable
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        // Null here, where Minecraft gives the generic hurt sound, so no hurt sound plays unless a
        // subclass overrides this.
        return null;
    }

    @Nullable
    protected SoundEvent getDeathSound() {
        // Null here, where Minecraft gives the generic death sound.
        return null;
    }

    protected void playHurtSound(DamageSource source) {
        SoundEvent sound = this.getHurtSound(source);
        if (sound != null) {
            this.playSound(sound, this.getSoundVolume(), this.getVoicePitch());
        }
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    public float getVoicePitch() {
        // Unlike Minecraft, babies get no higher pitch here.
        return (this.random.nextFloat() - this.random.nextFloat()) * 0.2F + 1.0F;
    }

    // ---- 存档 ----

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        // Only these four values are saved here; Minecraft also saves attributes, active effects
        // and more.
        compound.putFloat("Health", this.getHealth());
        compound.putShort("HurtTime", (short) this.hurtTime);
        compound.putShort("DeathTime", (short) this.deathTime);
        compound.putFloat("AbsorptionAmount", this.getAbsorptionAmount());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        this.setAbsorptionAmount(compound.getFloat("AbsorptionAmount"));
        if (compound.contains("Health")) {
            this.setHealth(compound.getFloat("Health"));
        }
        this.hurtTime = compound.getShort("HurtTime");
        this.deathTime = compound.getShort("DeathTime");
    }
}
