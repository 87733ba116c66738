/*
 * Runs a server-side companion mob with two modes. While summoned, it orbits its owner and taunts
 * nearby hostiles, and during aura pulses it debuffs enemies and buffs the owner, sometimes
 * through short particle trails. In follow mode it walks after one player, chats on a timer and
 * pulls hostile aggro onto itself. Ownership lives in synced entity data and is mirrored in a
 * static reverse index, OWNER_OF, which ownedBy reads through a per-owner cache that lasts 10 game
 * ticks. tick() makes all the decisions each server tick, branching on owner presence, sitting and
 * the summoned flag. When HatSettings.forceBreak() is on, removal, relocation, health writes,
 * damage and death are intercepted, and only syvetiaDismiss, by setting syvetiaSelfRemoval first,
 * lets the entity's own removal through those guards.
 */
package com.syvetia;

import com.syvetia.guard.HatGuard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class Teto extends PathfinderMob implements OwnableEntity {
   /**
    * Synced to clients as an Optional. An empty value means no owner, and getOwnerUUID turns that
    * into null.
    */
   private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER =
           SynchedEntityData.defineId(Teto.class, EntityDataSerializers.OPTIONAL_UUID);
   /**
    * Synced action index. Every write goes through setActionIndex, which clamps it into range.
    */
   private static final EntityDataAccessor<Integer> DATA_ACTION =
           SynchedEntityData.defineId(Teto.class, EntityDataSerializers.INT);

   /** 动作下标：0 为本体，合法范围 [0, ACTION_COUNT)。 */
   static final int ACTION_ORIGINAL = 0;
   /**
    * Exclusive upper bound for action indexes, so valid values are 0 to 3. Anything else falls
    * back to ACTION_ORIGINAL.
    */
   static final int ACTION_COUNT = 4;

   private static final double ORBIT_RADIUS = 4.0;
   private static final double ORBIT_LINEAR_SPEED = 0.065;   // 绕行线速度（格/刻）
   /**
    * Angular speed is the linear speed divided by the radius, so the body covers 0.065 blocks per
    * tick on a 4-block circle: 0.065 / 4 = 0.01625 rad per tick, about 387 ticks per unscaled full
    * turn.
    */
   private static final double ORBIT_SPEED = ORBIT_LINEAR_SPEED / ORBIT_RADIUS;  // 0.01625 rad/tick
   private static final double AURA_RADIUS = 12.0;
   private static final int AURA_PERIOD = 10;
   /**
    * The number of aura debuffs grows with cycle age: 5 + age / 40. For example, age 200 gives 5 +
    * 5 = 10, capped at the size of the negative-effect list.
    */
   private static final int AURA_EFFECTS_BASE = 5;
   private static final int AURA_EFFECTS_EVERY = 40;
   private static final int AURA_DURATION = 100;
   /**
    * An aura debuff already on a target is reapplied only when its amplifier is 0 and at most 80
    * of its 100 ticks remain. This keeps the 10-tick pulse from overwriting it every time.
    */
   private static final int AURA_REFRESH_BELOW = 80;
   private static final int AURA_PUFFS_PER_PULSE = 3;
   /**
    * Each 15 debuffs counted in debuffsGiven can be exchanged for one owner buff in
    * maybeBuffOwner.
    */
   private static final int AURA_BUFF_EVERY = 15;
   private static final int AURA_BUFF_DURATION = 200;
   /**
    * Per-owner buff cooldown, measured against the server tick count rather than level game time.
    */
   private static final int AURA_BUFF_COOLDOWN = 300;
   private static final double TAUNT_RADIUS = 24.0;
   private static final int GLOW_PERIOD = 20;
   private static final int GLOW_DURATION = 30;
   private static final int TAUNT_PERIOD = 60;
   /**
    * Built lazily on first use and shared by every instance.
    */
   private static List<Holder<MobEffect>> negativeEffects;
   /**
    * Fixed angular offset added to orbitAngle. It spreads several orbiters around the same circle
    * and is stored as a float.
    */
   private float orbitPhase;
   private double orbitAngle;
   private boolean summoned;   // 召唤物：绕主人环绕，只属于一轮
   private boolean eggGreeted;   // 认主问候已经办过了——读档别重放
   // 批量召唤出的额外实例
   private boolean extra;
   /** 坐下：在原地发愣，不跟随、不环绕、不打怪 */
   private boolean sitting;
   private int freeChatTicks;   // 跟随态自己的闲聊计时
   /**
    * Consecutive ticks spent summoned while the owner's cycle is not running. It resets to 0 on
    * any tick where the cycle runs.
    */
   private int syvetiaOrphanTicks;   // 召唤物不属于任何一轮的连续刻数
   /**
    * 60 ticks is 3 seconds at 20 ticks per second.
    */
   private static final int ORPHAN_GRACE_TICKS = 60;   // 持续缺位 3 秒才散场
   /** 每击伤害封顶（/kill 除外） */
   private static final float TETO_HIT_CAP = 10.0F;
   /**
    * freeChat speaks once this many of its own calls have passed, so sitting, orphaned or orbiting
    * ticks do not advance the counter.
    */
   private static final int FREE_CHAT_PERIOD = 600;   // 30 秒一句
   /**
    * Follow mode stops closing in at 3 blocks, moves at most 0.34 blocks per tick, and jumps
    * straight to the owner beyond 28 blocks.
    */
   private static final double FREE_FOLLOW_STOP = 3.0;
   private static final double FREE_FOLLOW_SPEED = 0.34;
   private static final double FREE_FOLLOW_TELEPORT = 28.0;
   /**
    * drawAggro scans every 20 ticks in a box inflated by 16. It then also requires a squared
    * distance of at most 256 (16²), which trims the box corners.
    */
   private static final int AGGRO_PERIOD = 20;
   private static final double AGGRO_RADIUS = 16.0;

   /**
    * Exposes the unscaled angular speed to package code.
    */
   static double orbitSpeed() {
      return ORBIT_SPEED;
   }

   public Teto(EntityType<? extends Teto> type, Level level) {
      super(type, level);
      // noPhysics stops collision from shoving the body around. Position is written directly in
      // orbit and follow.
      this.noPhysics = true;
   }

   public static AttributeSupplier.Builder createAttributes() {
      // Movement speed 0 means attribute-driven movement does nothing; all motion comes from
      // setPos or moveTo in tick. Knockback resistance 1.0 cancels knockback fully.
      return Mob.createMobAttributes()
              .add(Attributes.MAX_HEALTH, 310.0)
              .add(Attributes.ARMOR, 31.0)
              .add(Attributes.MOVEMENT_SPEED, 0.0)
              .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
              .add(Attributes.FOLLOW_RANGE, 32.0);
   }

   /** 就地改为召唤物并改归属，不发问候 */
   void syvetiaAdopt(LivingEntity owner, double phase) {
      // Converts an existing instance into an orbiter in place. Unlike init, it does not switch
      // off AI or force persistence. Marking it greeted keeps the first-owner greeting in tick
      // from firing.
      summoned = true;
      extra = false;
      sitting = false;
      eggGreeted = true;
      freeChatTicks = 0;
      syvetiaOrphanTicks = 0;
      setOwnerUUID(owner.getUUID());
      orbitPhase = (float) phase;
      // Resetting the angle makes orbitAngleNow start exactly at the new phase.
      orbitAngle = 0.0;
   }

   /** 以跟随态到达主人身边：只认主，不发问候 */
   void syvetiaVisitArrival(LivingEntity owner) {
      // Claims the owner directly so tick never goes through the nearest-player adoption or its
      // greeting.
      setOwnerUUID(owner.getUUID());
      summoned = false;
      extra = false;
      sitting = false;
      eggGreeted = true;
      freeChatTicks = 0;
      syvetiaOrphanTicks = 0;
      orbitAngle = 0.0;
      // Random phase in [0, 2π) so a later orbit does not start from a fixed angle.
      orbitPhase = this.random.nextFloat() * ((float) Math.PI * 2F);
      setPersistenceRequired();
   }

   /** 从召唤物放回跟随态；owner 非空时顺便认主 */
   void syvetiaRelease(@Nullable LivingEntity owner) {
      summoned = false;
      extra = false;
      sitting = false;
      eggGreeted = true;
      freeChatTicks = 0;
      syvetiaOrphanTicks = 0;
      // Clears the no-gravity that setSitting may have left on a hovering Teto.
      setNoGravity(false);
      orbitAngle = 0.0;
      orbitPhase = this.random.nextFloat() * ((float) Math.PI * 2F);
      if (owner != null) {
         setOwnerUUID(owner.getUUID());
      }
   }

   /** 批量召唤的额外实例 */
   void initExtra(LivingEntity owner, double phase) {
      // init does not touch extra, so the flag must be set after it. Extra instances skip the
      // bullet_angel commentary and the chain-death memory in die.
      init(owner, phase);
      extra = true;
   }

   boolean isExtra() {
      return extra;
   }

   static double orbitRadius() {
      return ORBIT_RADIUS;
   }

   double orbitPhase() {
      return this.orbitPhase;
   }

   double orbitAngleNow() {
      // The full angle used for the position in orbit(), exposed for code that lines things up
      // with the body.
      return this.orbitAngle + this.orbitPhase;
   }

   /** 召唤物初始化：钉住主人 id 与起始相位 */
   void init(LivingEntity owner, double phase) {
      setOwnerUUID(owner.getUUID());
      orbitPhase = (float) phase;
      orbitAngle = 0.0;
      // The behaviour here lives in tick() after super.tick(), so switching off AI only stops the
      // vanilla AI step, not this logic.
      setNoAi(true);
      setPersistenceRequired();
      summoned = true;
      sitting = false;
   }

   @Override
   protected void defineSynchedData(SynchedEntityData.Builder builder) {
      super.defineSynchedData(builder);
      // New entities start with no owner and the original action.
      builder.define(DATA_OWNER, Optional.empty());
      builder.define(DATA_ACTION, ACTION_ORIGINAL);
   }

   @Override
   @Nullable
   public UUID getOwnerUUID() {
      return this.entityData.get(DATA_OWNER).orElse(null);
   }

   /** 同步写归属，并维护主人反向索引 */
   public void setOwnerUUID(@Nullable UUID uuid) {
      // Updates the synced value first, then the static reverse index. That index update also
      // clears every cached ownedBy result.
      this.entityData.set(DATA_OWNER, Optional.ofNullable(uuid));
      rememberOwner(getUUID(), uuid);
   }

   @Override
   public void addAdditionalSaveData(CompoundTag tag) {
      super.addAdditionalSaveData(tag);
      UUID owner = getOwnerUUID();
      // The key is left out when there is no owner, so loading leaves the owner unset instead of
      // storing a null.
      if (owner != null) tag.putUUID("Owner", owner);
      tag.putFloat("Phase", orbitPhase);
      tag.putDouble("OrbitAngle", orbitAngle);
      tag.putBoolean("Summoned", summoned);
      tag.putBoolean("Extra", extra);
      tag.putBoolean("Sitting", sitting);
      tag.putBoolean("Greeted", eggGreeted);
      tag.putInt("Action", actionIndex());
   }

   @Override
   public void readAdditionalSaveData(CompoundTag tag) {
      super.readAdditionalSaveData(tag);
      // Going through setOwnerUUID on load also re-registers the entity in the reverse index.
      if (tag.hasUUID("Owner")) setOwnerUUID(tag.getUUID("Owner"));
      orbitPhase = tag.getFloat("Phase");
      orbitAngle = tag.getDouble("OrbitAngle");
      summoned = tag.getBoolean("Summoned");
      extra = tag.getBoolean("Extra");
      sitting = tag.getBoolean("Sitting");
      // 没有 Greeted 键的旧档：认过主的直接判已问候
      eggGreeted = tag.contains("Greeted") ? tag.getBoolean("Greeted") : tag.hasUUID("Owner");
      // Clamped on load; for example, a saved 7 becomes 0.
      setActionIndex(tag.getInt("Action"));
   }

   /**
    * With no goals registered, vanilla AI adds no movement or targeting of its own.
    */
   protected void registerGoals() {
      // 刻意没有任何目标：移动全在 tick 里直接算
   }

   // 只接受发光与增益效果
   @Override
   public boolean canBeAffected(MobEffectInstance effect) {
      // Glowing is allowed through by name. Everything else must be beneficial, so harmful effects
      // such as aura debuffs are refused, and addEffect returns false.
      if (effect.getEffect().is(MobEffects.GLOWING)) return true;
      return effect.getEffect().value().isBeneficial();
   }

   public boolean isOwnedBy(LivingEntity player) {
      // Returns false when there is no owner, because equals(null) is false.
      return player != null && player.getUUID().equals(getOwnerUUID());
   }

   boolean isSummoned() {
      return this.summoned;
   }

   /** 当前动作下标 */
   public int actionIndex() {
      return this.entityData.get(DATA_ACTION);
   }

   /** 置动作——越界落回本体 */
   public void setActionIndex(int action) {
      // Examples: -1 becomes 0, 3 stays 3, 4 becomes 0.
      this.entityData.set(DATA_ACTION, action >= 0 && action < ACTION_COUNT ? action : ACTION_ORIGINAL);
   }

   /** 主人的曲子在跑时不准切动作 */
   boolean canToggleAction() {
      LivingEntity owner = getOwner();
      // With no resolvable owner, toggling is always allowed.
      return owner == null || !BrainrotCycle.isRunning(owner);
   }

   boolean isSitting() {
      return this.sitting;
   }

   /** 坐下 = 原地悬停不动；起身 = 恢复重力 */
   void setSitting(boolean value) {
      // Resetting the chat timer makes a Teto that stands up wait a full period before speaking
      // again.
      this.sitting = value;
      this.freeChatTicks = 0;
      if (value) {
         this.getNavigation().stop();
         this.setDeltaMovement(0.0, 0.0, 0.0);
         this.setPersistenceRequired();
         // Gravity off lets it hover in place; standing up turns gravity back on.
         this.setNoGravity(true);   // 不然会被重力拉下去
      } else {
         this.setNoGravity(false);
      }
   }

   @Nullable
   public LivingEntity ownerEntity(ServerLevel level) {
      UUID id = getOwnerUUID();
      if (id == null) {
         return null;
      }
      // The lookup covers only this level, so an owner in another dimension counts as absent, and
      // so does a dead owner.
      Entity entity = level.getEntity(id);
      return entity instanceof LivingEntity living && living.isAlive() ? living : null;
   }

   // Teto id → 主人 id 的反向索引，归属变更时维护
   private static final Map<UUID, UUID> OWNER_OF = new HashMap<>();
   // 按主人缓存 ownedBy 的结果
   private record OwnedCache(long until, List<Teto> list) {}
   private static final Map<UUID, OwnedCache> OWNED_CACHE = new HashMap<>();

   private static void rememberOwner(@Nullable UUID teto, @Nullable UUID owner) {
      if (teto == null) return;
      if (owner == null) OWNER_OF.remove(teto);
      else OWNER_OF.put(teto, owner);
      // Any ownership change empties the whole cache, not just the affected owner's entry.
      OWNED_CACHE.clear();   // 归属变了，缓存全部作废
   }

   /**
    * Collects live Tetos whose indexed owner is this entity, searching every server level. The
    * result is cached per owner for 10 game ticks.
    */
   static List<Teto> ownedBy(LivingEntity owner) {
      List<Teto> list = new ArrayList<>();
      if (owner == null || OWNER_OF.isEmpty()) return list;
      UUID uuid = owner.getUUID();
      // Long.MIN_VALUE marks "no server game time", which turns off both the cache read and the
      // cache write.
      long now = owner.level() instanceof ServerLevel sl ? sl.getGameTime() : Long.MIN_VALUE;
      if (now != Long.MIN_VALUE) {
         OwnedCache hit = OWNED_CACHE.get(uuid);
         // Example: a list cached at tick 100 has until 110 and is reused for ticks 100 through
         // 109.
         if (hit != null && now < hit.until) return hit.list;
      }
      List<ServerLevel> levels = new ArrayList<>();
      // Prefers searching all of the server's levels, so a Teto in another dimension is still
      // found. It falls back to the owner's own level only when no server is attached.
      if (owner.level() instanceof ServerLevel here && here.getServer() != null) {
         for (ServerLevel l : here.getServer().getAllLevels()) levels.add(l);
      } else if (owner.level() instanceof ServerLevel here) {
         levels.add(here);
      }
      var it = OWNER_OF.entrySet().iterator();
      while (it.hasNext()) {
         var entry = it.next();
         if (!uuid.equals(entry.getValue())) continue;
         Teto found = null;
         for (ServerLevel l : levels) {
            if (l.getEntity(entry.getKey()) instanceof Teto tt && !tt.isRemoved()) { found = tt; break; }
         }
         // Removes the index entry through the iterator, so the map is not changed mid-loop.
         if (found == null) it.remove();   // 所有维度都找不到了才清掉
         else list.add(found);
      }
      if (now != Long.MIN_VALUE) OWNED_CACHE.put(uuid, new OwnedCache(now + 10, list));   // 10 刻内复用
      return list;
   }

   /** 主人放光束时，附近的一只 Teto 插嘴 */
   static void commentOnBeam(LivingEntity soloist, ServerLevel level) {
      // Only the first Teto that is standing, in the same level and within 20 blocks (400 = 20²)
      // gets the line.
      for (Teto teto : ownedBy(soloist)) {
         if (teto.isRemoved() || teto.isSitting() || teto.level() != level) continue;
         if (teto.distanceToSqr(soloist) > 400.0) continue;   // 20 格内才吭声
         TetoTalk.sayCooled(level, teto, 24.0, "beam", 200, TetoSpeech.pick(level.random, TetoSpeech.summonsOf(soloist.getUUID()), "syvetia.teto.beam", 4, 2));
         return;   // 只让一只说话
      }
   }

   /** 主人戴上帽子时，附近的一只 Teto 评论 */
   static void commentOnHat(LivingEntity wearer, ServerLevel level, HatType type) {
      // The first eligible Teto is the only one checked. A recalled hat line wins over the generic
      // wear line, and the method returns after that Teto even if neither line exists.
      for (Teto teto : ownedBy(wearer)) {
         if (teto.isRemoved() || teto.isSitting() || teto.level() != level) continue;
         if (teto.distanceToSqr(wearer) > 400.0) continue;   // 20 格内
         String loyal = TetoRecall.noteHat(wearer.getUUID(), type);
         if (loyal != null) {
            TetoTalk.sayNear(level, teto, 24.0, loyal);
            return;
         }
         String key = TetoSpeech.wearLine(wearer.getUUID(), type);
         if (key != null) TetoTalk.sayNear(level, teto, 24.0, key);
         return;
      }
   }

   /** 主人名下是否有坐着的 Teto */
   static boolean hasSitting(LivingEntity owner) {
      // Reads the field directly; the result comes from ownedBy, so it shares its 10-tick cache.
      for (Teto teto : ownedBy(owner)) if (teto.sitting) return true;
      return false;
   }

   @Override
   public boolean canAttack(LivingEntity target) {
      // A sitting Teto never attacks and is never treated as an enemy, and it never attacks its
      // own owner.
      if (this.sitting) return false;   // 坐着就是不打
      if (isOwnedBy(target)) return false;
      return super.canAttack(target);
   }

   @Override
   public boolean canBeSeenAsEnemy() {
      return !this.sitting && super.canBeSeenAsEnemy();
   }

   @Override
   public PlayerTeam getTeam() {
      // Reports the owner's team, so vanilla team checks treat the Teto as the owner's teammate.
      LivingEntity owner = getOwner();
      return owner != null ? owner.getTeam() : super.getTeam();
   }

   @Override
   public boolean isAlliedTo(Entity other) {
      LivingEntity owner = getOwner();
      // The owner counts as an ally; otherwise alliance is whatever the owner says about the other
      // entity.
      if (other == owner) {
         return true;
      }
      if (owner != null) {
         return owner.isAlliedTo(other);
      }
      return super.isAlliedTo(other);
   }

   // 彩蛋台词的后续句到点时刻，-1 表示没有待说的
   private long eggFollowUpAt = -1L;
   private static final int EGG_FOLLOW_UP_DELAY = 120;   // 120 刻 = 6 秒
   /**
    * Trails fly for 5 updates, and one Teto may start a trail only every 6 ticks.
    */
   private static final int TRAIL_GAP = 6;          // 两道飞行拖尾之间至少隔的刻数
   private static final int TRAIL_LIFE = 5;         // 拖尾飞行刻数
   /**
    * RGB colours packed as 0xRRGGBB, unpacked by colorOf.
    */
   private static final int TRAIL_RED = 0xE0261E;
   private static final int TRAIL_GREEN = 0x2FD35A;

   @Override
   public void tick() {
      // Vanilla ticking runs first; everything after the client check is server-only.
      super.tick();
      if (this.level().isClientSide) return;   // 以下全是服务端逻辑
      if (HatSettings.forceBreak()) {
         // In force-break mode every tick reports this summon to HatAbilities and makes sure the
         // level callback is wrapped.
         HatAbilities.watchSummon(this);
      }
      syvetiaGuardLevelCallback();
      ServerLevel level = (ServerLevel) this.level();
      // The follow-up fires once, and the field is reset before speaking so it cannot repeat.
      if (this.eggFollowUpAt >= 0 && level.getGameTime() >= this.eggFollowUpAt) {
         this.eggFollowUpAt = -1L;
         TetoTalk.sayNear(level, this, 24.0, "syvetia.teto.egg.promaid.after.1");
      }
      // Each Teto calls the static trail ticker, but it advances at most once per game tick.
      tickTrails(level);
      watchBulletAngel(level);
      GhostGuard.watchForTeto(level, this);
      // null when the owner is offline, in another level or dead.
      LivingEntity owner = ownerEntity(level);
      if (owner == null) {
         if (this.sitting) return;   // 坐着的没有主人也照坐
         if (this.summoned) {   // 主人没了（下线/换维度）
            // A summoned Teto whose owner vanished says its leave line and dismisses itself
            // immediately.
            TetoTalk.sayCooled(level, this, 24.0, "leave", 100,
                    TetoSpeech.pick(level.random, TetoSpeech.summonsOf(getOwnerUUID()), "syvetia.teto.leave", 2, 1));
            disappear(level, "主人已不在这个世界（下线/换维度）");
            return;
         }
         // An owned Teto whose owner is only temporarily absent waits instead of adopting someone
         // else.
         if (getOwnerUUID() != null) return;   // 有主而主人暂时不在：不改主
         // An ownerless Teto adopts the nearest player within 32 blocks, or leaves if there is
         // none.
         owner = level.getNearestPlayer(this, 32.0);
         if (owner == null) {
            disappear(level, "32 格内没有可跟随的玩家");
            return;
         }
         // If the candidate's cycle is already running, the free Teto steps aside rather than
         // joining.
         if (BrainrotCycle.isRunning(owner)) {
            TetoTalk.sayNear(level, this, 24.0, TetoSpeech.pick(level.random, TetoSpeech.summonsOf(owner.getUUID()), "syvetia.teto.free.leave", 1, 1));
            disappear(level, "曲子已经响起来了，散养的 Teto 让位");
            return;
         }
         // 无主的跟随最近的玩家
         setOwnerUUID(owner.getUUID());
         this.orbitPhase = this.random.nextFloat() * ((float) Math.PI * 2F);
         // 同一主人只留一只跟随态 Teto：其余静默遣散（先收集再遣散，避免边遍历边移除）
         List<Teto> others = new ArrayList<>();
         for (Entity e : level.getAllEntities()) {
            if (e instanceof Teto other && other != this && !other.isSummoned() && !other.isSitting() && other.isOwnedBy(owner)) {
               others.add(other);
            }
         }
         others.forEach(Teto::syvetiaDismiss);
         // 第一次认主：问候
         if (!this.eggGreeted) {
            this.eggGreeted = true;
            int summons = HatSettings.addTetoSummon(owner.getUUID(), level.getGameTime());
            // 刚被主人打过的，一半几率换成挨打后的问候
            String greeting = HatSettings.tetoHitFresh(owner.getUUID(), level.getGameTime()) && level.random.nextBoolean()
                    ? TetoTalk.pick(level.random, "syvetia.teto.greet.hit", 2)
                    : TetoSpeech.pickGreeting(level.random, summons, TetoMood.tier(TetoMood.mood(owner.getUUID(), level.getGameTime())));
            // A true result from TetoRecall.onMeet means it already handled the meeting, so the
            // normal greeting is skipped.
            if (!TetoRecall.onMeet(level, this, owner)) TetoTalk.sayNear(level, this, 24.0, greeting);
            HatSettings.markTetoMet(owner.getUUID());
         }
      }
      if (this.sitting) {
         // 保持悬停，每 10 刻清掉盯着自己的怪
         if (!this.isNoGravity()) this.setNoGravity(true);
         this.setDeltaMovement(0.0, 0.0, 0.0);
         // Every 10 ticks, any mob targeting the sitting Teto within 48 blocks drops it.
         if (this.tickCount % 10 == 0) clearMobTargets(level);
         return;
      }
      // A summoned Teto whose owner has no running cycle counts orphan ticks. For example, the
      // 60th consecutive such tick dismisses it, and one running tick in between resets the count.
      if (this.summoned && !BrainrotCycle.isRunning(owner)) {
         // 召唤物不属于任何一轮：连续缺位就散场
         if (++this.syvetiaOrphanTicks >= ORPHAN_GRACE_TICKS) {
            disappear(level, "连续 3 秒不属于任何一轮（链路早就收场了）");
         }
         return;
      }
      this.syvetiaOrphanTicks = 0;
      // While the owner is dying, the Teto holds still, and clearing fallDistance keeps fall
      // damage from building up.
      if (owner.isDeadOrDying()) {
         // 主人正在死亡：原地悬停等
         this.setDeltaMovement(0.0, 0.0, 0.0);
         this.fallDistance = 0.0F;
         return;
      }
      // Summoned Tetos orbit and taunt; follow-mode Tetos walk, chat and draw aggro.
      if (this.summoned) {
         orbit(owner);
         tauntNearby(level, owner);
      } else {
         follow(owner);
         freeChat(level);
         drawAggro(level, owner);
      }
      // 台词拍上不放光环
      boolean calm = BrainrotBeats.speechAnchor(BrainrotCycle.ageOf(owner)) >= 0;
      // Aura and both owner-buff checks share the 10-tick pulse and run only for summoned Tetos.
      if (this.summoned && !calm && this.tickCount % AURA_PERIOD == 0) {
         applyAura(level, owner);
         maybeBuffOwner(level, owner);
         maybeComboBuffOwner(level, owner);
      }
      // Glowing lasts 30 ticks and is renewed every 20, so it stays on without gaps during a dark
      // phase.
      if (this.tickCount % GLOW_PERIOD == 0 && BrainrotCycle.isDarkPhase(owner)) {
         addEffect(new MobEffectInstance(MobEffects.GLOWING, GLOW_DURATION, 0, false, false, false));
      }
   }

   // --- 飞行拖尾 ---

   /** 在途的拖尾：飞到后才给目标上效果；目标先没了就作废 */
   private static final List<Trail> TRAILS = new ArrayList<>();
   /**
    * Starting at MIN_VALUE / 2 lets the first check pass, since adding TRAIL_GAP cannot overflow.
    */
   private long lastTrailTick = Long.MIN_VALUE / 2;
   private static long lastTrailUpdateTick = Long.MIN_VALUE / 2;   // 每刻只推进一次所有拖尾
   /**
    * Counts lines spoken in free chat. Meta lines unlock only after META_MIN_IDLE of them.
    */
   private int idleSaid;   // 已说过的闲聊句数
   // 闲聊满这么多句之后才放出 meta 台词
   private static final int META_MIN_IDLE = 5;
   // 闲聊发牌：整副发完才重洗，避免连续重复
   private int[] freeDeck;
   private int freeDeckPos;

   /**
    * One in-flight trail. The from and to points are fixed at firing time, so the path does not
    * follow a moving target. The effects are applied only when the trail lands.
    */
   private static final class Trail {
      private final LivingEntity target;
      private final List<Holder<MobEffect>> effects;
      private final int color;
      private final boolean buff;
      private final Vec3 from;
      private final Vec3 to;
      private int age;

      private Trail(LivingEntity target, List<Holder<MobEffect>> effects, int color, boolean buff, Vec3 from, Vec3 to) {
         this.target = target;
         this.effects = effects;
         this.color = color;
         this.buff = buff;
         this.from = from;
         this.to = to;
      }
   }

   /**
    * Per-instance rate limit: after a slot at tick 100, the next opens at 106. A true result
    * claims the slot whether or not the caller actually fires.
    */
   private boolean takeTrailSlot(ServerLevel level) {
      long now = level.getGameTime();
      if (now < lastTrailTick + TRAIL_GAP) {
         return false;
      }
      lastTrailTick = now;
      return true;
   }

   private void fireTrail(LivingEntity target, List<Holder<MobEffect>> effects, int color, boolean buff) {
      // Flies from this Teto's eyes to where the target's eyes are now.
      TRAILS.add(new Trail(target, effects, color, buff, getEyePosition(), target.getEyePosition()));
   }

   /**
    * Advances every trail once per game tick. Each trail draws particles at 0%, 20%, 40%, 60% and
    * 80% of its path, then lands on the sixth update.
    */
   static void tickTrails(ServerLevel level) {
      if (TRAILS.isEmpty()) {
         return;
      }
      long now = level.getGameTime();
      // Many Tetos call this each tick; this check makes only the first call per tick do any work.
      if (now == lastTrailUpdateTick) {
         return;
      }
      lastTrailUpdateTick = now;
      Iterator<Trail> iterator = TRAILS.iterator();
      while (iterator.hasNext()) {
         Trail trail = iterator.next();
         // A trail whose target was removed or is dying is dropped without applying anything.
         if (!trail.target.isRemoved() && !trail.target.isDeadOrDying()) {
            // Particles go into the target's own level, which may differ from the calling Teto's
            // level.
            ServerLevel at = (ServerLevel) trail.target.level();   // 每道拖尾在它目标所在的维度里飞
            if (trail.age >= TRAIL_LIFE) {
               land(at, trail);
               iterator.remove();
               continue;
            }
            double progress = trail.age / (double) TRAIL_LIFE;
            // Straight-line interpolation; for example, age 2 places the point 40% of the way from
            // 'from' to 'to'.
            Vec3 point = trail.from.add(trail.to.subtract(trail.from).scale(progress));
            at.sendParticles(ParticleTypes.ELECTRIC_SPARK, point.x, point.y, point.z, 3, 0.06, 0.06, 0.06, 0.0);
            at.sendParticles(new DustParticleOptions(colorOf(trail.color), 2.4F), point.x, point.y, point.z, 3,
                    0.05, 0.05, 0.05, 0.0);
            trail.age++;
            continue;
         }
         iterator.remove();
      }
   }

   /**
    * Buff trails give 200-tick effects with visible particles; debuff trails give 100-tick effects
    * with particles hidden.
    */
   private static void land(ServerLevel level, Trail trail) {
      for (Holder<MobEffect> effect : trail.effects) {
         MobEffectInstance instance = trail.buff ? new MobEffectInstance(effect, AURA_BUFF_DURATION, 0, false, true, true)
                 : new MobEffectInstance(effect, AURA_DURATION, 0, false, false, true);
         // If addEffect refuses the instance, it is forced on anyway.
         if (!trail.target.addEffect(instance)) {
            trail.target.forceAddEffect(instance, null);
         }
         puff(level, trail.target, effect);
      }
      if (trail.buff) {
         buffFlash(level, trail.target);
      }
   }

   /**
    * Splits 0xRRGGBB into 0–1 floats; for example, 0xFF8000 becomes (1.0, about 0.5, 0.0).
    */
   private static Vector3f colorOf(int color) {
      return new Vector3f((color >> 16 & 0xff) / 255.0F, (color >> 8 & 0xff) / 255.0F, (color & 0xff) / 255.0F);
   }

   private void orbit(LivingEntity owner) {
      // Orbits around the owner's mid-height.
      Vec3 center = new Vec3(owner.getX(), owner.getY() + owner.getBbHeight() * 0.5, owner.getZ());
      // -1 means "not in a cycle" and skips the opening branch.
      int chainAge = summoned ? BrainrotCycle.ageOf(owner) : -1;
      int stillTick = BrainrotCycle.firstTextTick();
      // During the opening, the angle is set outright from cycle age so one full turn ends exactly
      // at the first text tick. For example, if that tick were 80, age 40 would give π, half a
      // turn.
      if (summoned && chainAge >= 0 && chainAge <= stillTick) {
         // 开场段：在第一句台词前正好转满一圈
         orbitAngle = Math.PI * 2.0 * chainAge / stillTick;
      } else if (!summoned || !BrainrotCycle.tetoOrbitFrozen(owner)) {
         // After the opening, the angle advances each tick by the scaled speed unless the cycle
         // has frozen the orbit.
         orbitAngle += ORBIT_SPEED * (summoned ? BrainrotCycle.orbitSpeedScale(owner) : 1.0);
      }
      double angle = orbitAngle + orbitPhase;
      double radius = summoned ? ORBIT_RADIUS * BrainrotCycle.orbitRadiusScale(owner) : ORBIT_RADIUS;
      double x = center.x + Math.cos(angle) * radius;
      double z = center.z + Math.sin(angle) * radius;
      // Feet are placed so the body centre lines up with the owner's centre, plus a ±0.2 bob
      // running 9.2 times faster than the orbit.
      double y = center.y - getBbHeight() * 0.5 + Math.sin(orbitAngle * 9.2 + orbitPhase) * 0.2;
      setPos(x, y, z);
      // Position is written directly, so leftover velocity is cleared to stop physics from adding
      // drift.
      setDeltaMovement(Vec3.ZERO);
      // Converts radians to degrees. The 90-degree shift matches Minecraft yaw, so the body, head
      // and rotation all face the centre.
      float yaw = (float) (Mth.atan2(center.z - z, center.x - x) * 57.29577951308232) - 90.0F;
      setYRot(yaw);
      yHeadRot = yaw;
      yBodyRot = yaw;
   }

   /** 把周围有敌意的怪的仇恨拉到自己身上 */
   private void tauntNearby(ServerLevel level, LivingEntity owner) {
      // Runs every 60 ticks in a box inflated by 24 blocks.
      if (tickCount % TAUNT_PERIOD != 0) {
         return;
      }
      AABB area = getBoundingBox().inflate(TAUNT_RADIUS);
      for (Entity entity : level.getEntities(this, area)) {
         // Tetos, hat summons, bullet_angel and mobs friendly to the owner are never taunted.
         if (entity instanceof Mob mob && mob != this && !(mob instanceof Teto) && !(mob instanceof HatSummon)
                 && !isBulletAngel(mob) && !HatAbilities.isFriendlyTo(owner, mob)) {
            LivingEntity current = mob.getTarget();
            if (current == this) {
               continue;
            }
            // A mob counts as hostile if it is an Enemy, already has any target, or is an angry
            // neutral mob. Mobs already targeting this Teto are skipped.
            boolean hostile = mob instanceof Enemy || current != null
                    || mob instanceof NeutralMob neutral && neutral.isAngry();
            if (!hostile) {
               continue;
            }
            mob.setTarget(this);
         }
      }
   }

   /**
    * Only mobs targeting this Teto are reset, and their target becomes null.
    */
   private void clearMobTargets(ServerLevel level) {
      for (LivingEntity other : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(48.0),
              entity -> entity instanceof Mob)) {
         Mob mob = (Mob) other;
         if (mob.getTarget() == this) {
            mob.setTarget(null);
         }
      }
   }

   /** 主人换维度时，跟随态的 Teto 一起过去并落在主人身边 */
   static void followThroughDimension(ServerPlayer owner, ServerLevel to) {
      // Moves standing, follow-mode Tetos that are in a different level than the destination.
      for (Teto teto : ownedBy(owner)) {
         if (!teto.isRemoved() && !teto.isSitting() && !teto.isSummoned() && teto.level() != to
                 && teto.level() instanceof ServerLevel) {
            UUID id = teto.getUUID();
            // The end call sits in finally, so the transfer bracket closes even if changeDimension
            // throws.
            TetoSpawnGuard.beginDimensionTransfer(id);
            try {
               Entity moved = teto.changeDimension(new DimensionTransition(to, teto.position(), Vec3.ZERO,
                       teto.getYRot(), teto.getXRot(), DimensionTransition.DO_NOTHING));
               // changeDimension may return a new entity; that copy is placed 2.4 blocks from the
               // owner at a random angle.
               if (moved instanceof Teto copy) {
                  double angle = owner.getRandom().nextDouble() * Math.PI * 2.0;
                  copy.moveTo(owner.getX() + Math.cos(angle) * 2.4, owner.getY(),
                          owner.getZ() + Math.sin(angle) * 2.4, owner.getYRot(), 0.0F);
               }
            } finally {
               TetoSpawnGuard.endDimensionTransfer(id);
            }
         }
      }
   }

   private void follow(LivingEntity owner) {
      // Uses 3D distance for the teleport and stop tests, but the step itself is horizontal.
      double distance = distanceTo(owner);
      if (distance > FREE_FOLLOW_TELEPORT) {
         // 离太远直接瞬移到主人身边
         double angle = random.nextDouble() * Math.PI * 2.0;
         moveTo(owner.getX() + Math.cos(angle) * 2.0, owner.getY(), owner.getZ() + Math.sin(angle) * 2.0,
                 owner.getYRot(), 0.0F);
         return;
      }
      if (distance <= FREE_FOLLOW_STOP) {
         return;
      }
      double dx = owner.getX() - getX();
      double dz = owner.getZ() - getZ();
      double length = Math.sqrt(dx * dx + dz * dz);
      // Avoids dividing by zero when the Teto is directly above or below the owner.
      if (length < 0.0001) {
         return;
      }
      // Example: with a horizontal gap of 5, step = min(0.34, 2) = 0.34; with 3.1, step = 0.1, so
      // it stops right at 3 blocks. Height snaps to the owner's y.
      double step = Math.min(FREE_FOLLOW_SPEED, length - FREE_FOLLOW_STOP);
      setPos(getX() + dx / length * step, owner.getY(), getZ() + dz / length * step);
   }

   /** 跟随态：把附近没有目标（或只盯着别的 Teto）的敌对怪引到自己身上 */
   private void drawAggro(ServerLevel level, LivingEntity owner) {
      if (tickCount % AGGRO_PERIOD != 0) {
         return;
      }
      for (Mob mob : level.getEntitiesOfClass(Mob.class, getBoundingBox().inflate(AGGRO_RADIUS))) {
         if (mob instanceof Enemy && !HatAbilities.isFriendlyTo(owner, mob) && !isBulletAngel(mob)) {
            LivingEntity current = mob.getTarget();
            // Skips mobs already targeting a player or any non-Teto, so only idle mobs or mobs
            // chasing a Teto are pulled. Distance beyond 16 blocks or no line of sight also skips.
            if (current instanceof Player || current != null && !(current instanceof Teto)
                    || mob.distanceToSqr(this) > 256.0 || !mob.hasLineOfSight(this)) {
               continue;
            }
            mob.setTarget(this);
         }
      }
   }

   /**
    * The deck key last used to shuffle; -1 forces a shuffle on first use.
    */
   private int freeDeckKey = -1;

   /**
    * Matched against the registry key string, so the other mod's classes are never referenced.
    */
   private static final String BULLET_ANGEL_ID = "maid_smart:bullet_angel";
   private static final double ANGEL_SIGHT = 24.0;
   private static final String ANGEL_MEET = "syvetia.teto.angel.meet";
   private static final String ANGEL_DUEL = "syvetia.teto.angel.duel";
   private static final String ANGEL_MOBS = "syvetia.teto.angel.mobs";
   /** 光环累计施加的减益次数，攒够就给主人一个增益 */
   private int debuffsGiven;

   /** 整副发完或档位变了才重洗（Fisher–Yates） */
   private String nextIdleLine(List<String> pool, int deckKey) {
      // Reshuffles when there is no deck, the key changed, or every card has been dealt. For
      // example, pool size 3 with deck [2,0,1] deals indexes 2, 0, 1 and then reshuffles. Expects
      // a non-empty pool.
      if (freeDeck == null || freeDeckKey != deckKey || freeDeckPos >= freeDeck.length) {
         freeDeckKey = deckKey;
         freeDeck = new int[pool.size()];
         for (int i = 0; i < pool.size(); i++) freeDeck[i] = i;
         // Fisher–Yates: each position i swaps with a random j in [0, i], giving every order equal
         // odds.
         for (int i = pool.size() - 1; i > 0; i--) {
            int j = this.random.nextInt(i + 1);
            int tmp = freeDeck[i]; freeDeck[i] = freeDeck[j]; freeDeck[j] = tmp;
         }
         freeDeckPos = 0;
      }
      return pool.get(freeDeck[freeDeckPos++]);
   }

   /** 跟随态的日常闲聊 */
   private void freeChat(ServerLevel level) {
      if (this.sitting) return;
      // Counts up to 600 calls and then resets, so at most one line per 30 seconds of follow mode.
      if (++this.freeChatTicks < FREE_CHAT_PERIOD) return;
      this.freeChatTicks = 0;
      ServerPlayer listener = listenerOf(level);
      // Only a player owner gets chatter.
      if (listener == null) return;
      // 按几率自己先走
      if (this.random.nextDouble() < HatSettings.tetoVanishChance()) {
         HatSettings.rememberTeto(listener.getUUID(), TetoSpeech.VANISH);
         TetoTalk.sayNear(level, this, 24.0, TetoSpeech.pick(level.random, TetoSpeech.summonsOf(listener.getUUID()), "syvetia.teto.free.vanish", 3, 2));
         disappear(level, "闲聊时自己先走了（几率消失）");
         return;
      }
      // In order, a shade line, a special line and then a pooled idle line are tried; the first
      // one found is spoken.
      String shadeLine = TetoSpeech.shadeLine(level, listener);
      if (shadeLine != null) {
         TetoTalk.sayCooled(level, this, 24.0, "shade", 1200, shadeLine);
         this.idleSaid++;
         return;
      }
      long moodNow = level.getGameTime();
      int summons = HatSettings.tetoSummons(listener.getUUID());
      String special = TetoSpeech.specialLine(level, listener.getUUID(), summons);
      if (special != null) {
         TetoTalk.sayNear(level, this, 24.0, special, TetoSpeech.memoryArgs(listener.getUUID(), special));
         this.idleSaid++;
         return;
      }
      int tier = TetoSpeech.tierOf(summons);
      boolean allowMeta = this.idleSaid >= META_MIN_IDLE;
      List<String> pool = TetoSpeech.idlePool(summons, listener.getUUID(), allowMeta);
      pool.addAll(TetoSpeech.moodPool(TetoMood.tier(TetoMood.mood(listener.getUUID(), moodNow))));
      // 牌组键：档位、池大小、meta 数任一变化都重洗
      String idle = nextIdleLine(pool, tier * 10000 + pool.size() * 100 + TetoSpeech.metaCount(summons, allowMeta));
      this.idleSaid++;
      if (idle.startsWith("syvetia.teto.egg.")) {
         HatSettings.markTetoSpoken(listener.getUUID(), idle);
         this.eggFollowUpAt = level.getGameTime() + EGG_FOLLOW_UP_DELAY;
      } else if (idle.startsWith("syvetia.teto.boss.")) {
         HatSettings.markTetoSpoken(listener.getUUID(), idle);
         HatSettings.markTetoSpoken(listener.getUUID(), TetoSpeech.ANGEL_TOPIC);
      }
      TetoTalk.sayNear(level, this, 24.0, idle);
   }

   /** 听话的人：在线的玩家主人 */
   private ServerPlayer listenerOf(ServerLevel level) {
      // Returns null for non-player owners and absent owners alike.
      return this.ownerEntity(level) instanceof ServerPlayer sp ? sp : null;
   }

   /**
    * 每 40 刻看一次主人身边有没有 bullet_angel：初见、对决、帮打怪三段台词各只说一次。
    */
   private void watchBulletAngel(ServerLevel level) {
      // Checks every 40 ticks and never for extra instances, so a batch of summons does not repeat
      // the same remarks.
      if (this.tickCount % 40 != 0 || this.extra) return;
      ServerPlayer listener = listenerOf(level);
      if (listener == null) return;
      UUID uuid = listener.getUUID();
      LivingEntity angel = nearestAngel(level, listener);
      if (angel == null) return;
      // Each stage is recorded per player, so the lines play once for that player, and at most one
      // stage speaks per check.
      if (!HatSettings.tetoSpoken(uuid, ANGEL_MEET)) {
         HatSettings.markTetoSpoken(uuid, ANGEL_MEET);
         TetoTalk.sayNear(level, this, 24.0, TetoTalk.pick(level.random, ANGEL_MEET, 3));
         return;   // 一次只说一段
      }
      if (!HatSettings.tetoSpoken(uuid, ANGEL_DUEL) && isDueling(angel, listener)) {
         HatSettings.markTetoSpoken(uuid, ANGEL_DUEL);
         TetoTalk.sayNear(level, this, 24.0, TetoTalk.pick(level.random, ANGEL_DUEL, 3));
         return;
      }
      if (!HatSettings.tetoSpoken(uuid, ANGEL_MOBS) && isBusyWithMobs(angel)) {
         HatSettings.markTetoSpoken(uuid, ANGEL_MOBS);
         TetoTalk.sayNear(level, this, 24.0, TetoTalk.pick(level.random, ANGEL_MOBS, 3));
      }
   }

   @Nullable
   private static LivingEntity nearestAngel(ServerLevel level, ServerPlayer player) {
      LivingEntity best = null;
      // Starts from the squared sight range, 576. Each accepted candidate is at least as close as
      // the previous best.
      double bd = ANGEL_SIGHT * ANGEL_SIGHT;
      for (Entity e : level.getEntitiesOfClass(Entity.class,
              player.getBoundingBox().inflate(ANGEL_SIGHT))) {
         // The box is square, so the squared-distance check drops corner entities beyond 24
         // blocks.
         if (!isBulletAngel(e) || e.distanceToSqr(player) > bd || !(e instanceof LivingEntity le)) continue;
         bd = e.distanceToSqr(player);
         best = le;
      }
      return best;
   }

   /** 主人与它互相打：它盯主人、主人打了它、或它打了主人 */
   private static boolean isDueling(LivingEntity angel, ServerPlayer player) {
      // Any one of the three links counts as a duel.
      if (angel instanceof Mob mob && mob.getTarget() == player) return true;
      if (angel.getLastHurtByMob() == player) return true;
      return player.getLastHurtMob() == angel;
   }

   /** 它在打别的生物（非玩家） */
   private static boolean isBusyWithMobs(LivingEntity angel) {
      if (angel instanceof Mob mob) {
         LivingEntity target = mob.getTarget();
         // Excludes players and the angel itself as targets.
         return target != null && target != angel && !(target instanceof Player);
      }
      return false;
   }

   static boolean isBulletAngel(Entity entity) {
      if (entity == null) return false;
      // Registry lookup by type; a missing key returns false.
      ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
      return key != null && BULLET_ANGEL_ID.equals(key.toString());
   }

   /** 伤害是否来自 bullet_angel（含它的投射物和药云） */
   static boolean fromBulletAngel(DamageSource source) {
      // Besides direct matches, the owner of a projectile or a lingering effect cloud is checked,
      // so indirect hits from bullet_angel count too.
      if (source == null) {
         return false;
      }
      if (!isBulletAngel(source.getEntity()) && !isBulletAngel(source.getDirectEntity())) {
         Entity direct = source.getDirectEntity();
         if (direct instanceof Projectile shot) {
            return isBulletAngel(shot.getOwner());
         }
         if (direct instanceof AreaEffectCloud cloud) {
            return isBulletAngel(cloud.getOwner());
         }
         return false;
      }
      return true;
   }

   /** 光环：给范围内的敌人挂减益，曲子越往后挂得越多 */
   private void applyAura(ServerLevel level, LivingEntity owner) {
      // Effects come in registry order, so the aura always uses the first count entries of that
      // order.
      List<Holder<MobEffect>> effects = negativeEffects();
      if (effects.isEmpty()) return;
      // A negative age (no cycle) is treated as 0, giving the base count.
      int age = Math.max(0, BrainrotCycle.ageOf(owner));
      int count = Math.min(effects.size(), AURA_EFFECTS_BASE + age / AURA_EFFECTS_EVERY);
      AABB area = this.getBoundingBox().inflate(AURA_RADIUS);
      boolean trailFired = false;   // 每次最多一道拖尾
      for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, area)) {
         // Players are never aura targets, whatever HatAbilities.isEnemy reports.
         if (target == this || target.isRemoved() || target.isDeadOrDying() || target instanceof Player) continue;
         if (!HatAbilities.isEnemy(target, owner)) continue;
         // At most one trail per pulse: after the slot is claimed in this tick, later calls to
         // takeTrailSlot return false.
         boolean shoot = !trailFired && takeTrailSlot(level);
         List<Holder<MobEffect>> pending = new ArrayList<>();
         int puffed = 0;
         for (int i = 0; i < count; i++) {
            Holder<MobEffect> effect = effects.get(i);
            MobEffectInstance current = target.getEffect(effect);
            // Counts as given and applies when the effect is missing or is a weak one about to
            // expire.
            if (current == null || current.getAmplifier() <= 0 && current.getDuration() <= AURA_REFRESH_BELOW) {
               this.debuffsGiven++;
               if (shoot) {
                  // Deferred effects are applied when the trail lands, not now.
                  pending.add(effect);   // 随拖尾飞到后再结算
               } else {
                  MobEffectInstance instance = new MobEffectInstance(effect, AURA_DURATION, 0, false, false, true);
                  if (!target.addEffect(instance)) target.forceAddEffect(instance, null);
                  // Particle puffs are capped at 3 per target per pulse.
                  if (puffed++ < AURA_PUFFS_PER_PULSE) {
                     puff(level, target, effect);
                  }
               }
            }
         }
         if (!pending.isEmpty()) {
            trailFired = true;
            fireTrail(target, pending, TRAIL_RED, false);
         }
      }
   }

   /**
    * Static per-owner cooldown deadlines, shared by all of that owner's Tetos.
    */
   private static final Map<UUID, Long> BUFF_READY_AT = new HashMap<>();
   // 连击增益：连击数到 10 起给，每 20 连击多一级（最高 2 级）
   private static final int COMBO_BUFF_MIN = 10;
   private static final int COMBO_BUFF_COOLDOWN = 120;   // 6 秒
   private static final int COMBO_PER_BUFF_LEVEL = 20;
   private static final Map<UUID, Long> COMBO_BUFF_READY_AT = new HashMap<>();
   private static List<Holder<MobEffect>> beneficial;

   private static void puff(ServerLevel level, LivingEntity target, Holder<MobEffect> effect) {
      int color = effectColor(effect);
      level.sendParticles(new DustParticleOptions(new Vector3f((color >> 16 & 0xff) / 255.0F,
              (color >> 8 & 0xff) / 255.0F, (color & 0xff) / 255.0F), 1.4F), target.getX(),
              target.getY() + target.getBbHeight() * 0.7, target.getZ(), 3, 0.3, 0.35, 0.3, 0.0);
   }

   private static int effectColor(Holder<MobEffect> effect) {
      int color = effect.value().getColor();
      // A colour of 0 is replaced with a fixed fallback colour.
      return color == 0 ? 9133302 : color;
   }

   /** 减益攒够 15 次，给主人一个还没有的增益 */
   private void maybeBuffOwner(ServerLevel level, LivingEntity owner) {
      // Needs at least 15 banked debuffs.
      if (debuffsGiven < AURA_BUFF_EVERY) {
         return;
      }
      long now = level.getServer().getTickCount();
      Long readyAt = BUFF_READY_AT.get(owner.getUUID());
      if (readyAt != null && now < readyAt) {
         return;
      }
      // Only buffs the owner does not already have are candidates. With none, the banked count is
      // kept for a later pulse.
      List<Holder<MobEffect>> candidates = beneficialEffects().stream().filter(effect -> !owner.hasEffect(effect))
              .toList();
      if (candidates.isEmpty()) {
         return;
      }
      // Spends exactly 15; for example, 17 banked leaves 2.
      debuffsGiven -= AURA_BUFF_EVERY;
      Holder<MobEffect> buff = candidates.get(level.random.nextInt(candidates.size()));
      BUFF_READY_AT.put(owner.getUUID(), now + AURA_BUFF_COOLDOWN);
      // Without a free trail slot the buff is applied immediately; otherwise it rides a green
      // trail.
      if (!takeTrailSlot(level)) {
         owner.addEffect(new MobEffectInstance(buff, AURA_BUFF_DURATION, 0, false, true, true));
         buffFlash(level, owner);
         return;
      }
      fireTrail(owner, List.of(buff), TRAIL_GREEN, true);
   }

   private void maybeComboBuffOwner(ServerLevel level, LivingEntity owner) {
      int combo = BrainrotQte.comboOf(owner);
      if (combo < COMBO_BUFF_MIN) {
         return;
      }
      long now = level.getServer().getTickCount();
      Long readyAt = COMBO_BUFF_READY_AT.get(owner.getUUID());
      if (readyAt != null && now < readyAt) {
         return;
      }
      List<Holder<MobEffect>> candidates = beneficialEffects().stream().filter(effect -> !owner.hasEffect(effect))
              .toList();
      if (candidates.isEmpty()) {
         return;
      }
      Holder<MobEffect> buff = candidates.get(level.random.nextInt(candidates.size()));
      // Examples: combo 10 gives amplifier 0 for 200 ticks, 25 gives 1 for 260, and 60 gives 2 for
      // 320.
      int amplifier = Math.min(2, combo / COMBO_PER_BUFF_LEVEL);
      int duration = 200 + amplifier * 60;
      // Six-second per-owner cooldown on the server tick count.
      COMBO_BUFF_READY_AT.put(owner.getUUID(), now + COMBO_BUFF_COOLDOWN);
      owner.addEffect(new MobEffectInstance(buff, duration, amplifier, false, true, true));
      buffFlash(level, owner);
      comboFirework(level, owner);
   }

   private static void comboFirework(ServerLevel level, LivingEntity owner) {
      double x = owner.getX();
      double y = owner.getY() + owner.getBbHeight() * 0.9;
      double z = owner.getZ();
      level.sendParticles(ParticleTypes.FIREWORK, x, y, z, 24, 0.35, 0.55, 0.35, 0.12);
      // A ring of 18 particles at radius 0.9 around the owner's head height.
      for (int i = 0; i < 18; i++) {
         double angle = Math.PI * 2.0 * i / 18.0;
         level.sendParticles(ParticleTypes.COMPOSTER, x + Math.cos(angle) * 0.9, y, z + Math.sin(angle) * 0.9, 1,
                 0.0, 0.15, 0.0, 0.02);
      }
      level.playSound(null, x, y, z, SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.PLAYERS, 0.8F, 1.3F);
   }

   private static void buffFlash(ServerLevel level, LivingEntity owner) {
      level.sendParticles(ParticleTypes.HAPPY_VILLAGER, owner.getX(), owner.getY() + owner.getBbHeight() * 0.8,
              owner.getZ(), 14, 0.45, 0.6, 0.45, 0.0);
      // A ring of 10 particles at radius 0.7 near the owner's feet.
      for (int i = 0; i < 10; i++) {
         double angle = Math.PI * 2.0 * i / 10.0;
         level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, owner.getX() + Math.cos(angle) * 0.7,
                 owner.getY() + 0.15, owner.getZ() + Math.sin(angle) * 0.7, 1, 0.0, 0.02, 0.0, 0.0);
      }
      level.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME,
              SoundSource.PLAYERS, 0.7F, 1.45F);
   }

   // 可以给主人的增益（按注册名路径）
   private static final Set<String> COMBAT_BUFFS = new HashSet<>(Arrays.asList("speed", "haste",
           "strength", "jump_boost", "regeneration", "resistance", "fire_resistance", "absorption", "health_boost",
           "water_breathing", "night_vision", "luck", "dolphins_grace", "conduit_power", "saturation",
           "hero_of_the_village", "slow_falling"));
   private int syvetiaTeleportLogged;
   /**
    * Set once by syvetiaDismiss. Every guard checks it so the Teto's own removal is not blocked.
    */
   private boolean syvetiaSelfRemoval;

   private static boolean isRealBuff(MobEffect effect) {
      ResourceLocation key = BuiltInRegistries.MOB_EFFECT.getKey(effect);
      return key != null && COMBAT_BUFFS.contains(key.getPath());
   }

   private static List<Holder<MobEffect>> beneficialEffects() {
      // Built once from the registry contents at first call: beneficial, non-instant and on the
      // allow-list.
      if (beneficial == null) {
         List<Holder<MobEffect>> found = new ArrayList<>();
         for (Holder<MobEffect> holder : BuiltInRegistries.MOB_EFFECT.holders().toList()) {
            MobEffect effect = holder.value();
            if (effect.isBeneficial() && !effect.isInstantenous() && isRealBuff(effect)) {
               found.add(holder);
            }
         }
         beneficial = found;
      }
      return beneficial;
   }

   private static List<Holder<MobEffect>> negativeEffects() {
      // Built once: every non-beneficial, non-instant registered effect.
      if (negativeEffects == null) {
         List<Holder<MobEffect>> found = new ArrayList<>();
         for (Holder<MobEffect> holder : BuiltInRegistries.MOB_EFFECT.holders().toList()) {
            MobEffect effect = holder.value();
            if (!effect.isBeneficial() && !effect.isInstantenous()) {
               found.add(holder);
            }
         }
         negativeEffects = found;
      }
      return negativeEffects;
   }

   public void disappear(ServerLevel level) {
      disappear(level, "未说明");
   }

   public void disappear(ServerLevel level, String why) {
      // Re-entry guard, so the log line and particles appear once per dismissal.
      if (syvetiaSelfRemoval) {
         return;
      }
      if (SyveTia.LOGGER.isWarnEnabled()) {
         SyveTia.LOGGER.warn("[syvetia] Teto 散场（{}，owner={}，血量 {}/{}）",
                 why, getOwner() == null ? "无" : getOwner().getName().getString(),
                 getHealth(), getMaxHealth());
      }
      level.sendParticles(ParticleTypes.SQUID_INK, getX(), getY() + getBbHeight() * 0.5, getZ(), 16, 0.4, 0.8, 0.4,
              0.03);
      syvetiaDismiss();
   }

   /**
    * Never despawns by distance, and the vanilla despawn check does nothing.
    */
   public boolean removeWhenFarAway(double distanceToClosestPlayer) {
      return false;
   }

   public void checkDespawn() {}

   public boolean isPushable() {
      return false;
   }

   @Override
   public void moveTo(double x, double y, double z) {
      // Both moveTo overloads share the same force-break filter.
      if (syvetiaRejectTeleport(x, y, z)) {
         return;
      }
      super.moveTo(x, y, z);
   }

   @Override
   public void moveTo(double x, double y, double z, float yRot, float xRot) {
      if (syvetiaRejectTeleport(x, y, z)) {
         return;
      }
      super.moveTo(x, y, z, yRot, xRot);
   }

   /** 破防模式下拦掉扔进虚空、或把主人身边的它甩到远处的搬移 */
   private boolean syvetiaRejectTeleport(double x, double y, double z) {
      // Outside force-break mode, or during self-removal, any move is accepted.
      if (HatSettings.forceBreak() && !syvetiaSelfRemoval) {
         if (level() instanceof ServerLevel server) {
            LivingEntity owner = getOwner();
            boolean ownerNearby = owner != null && distanceToSqr(owner) < 16384.0;
            boolean intoVoid = y < server.getMinBuildHeight() - 16.0;
            boolean farFromOwner = false;
            if (owner != null) {
               double dx = x - owner.getX();
               double dz = z - owner.getZ();
               // Rejects a move into the void (16 blocks below the minimum build height), or a
               // move that takes a Teto within 128 blocks of its owner (16384 = 128²) more than 96
               // blocks away from the owner horizontally (9216 = 96²).
               farFromOwner = dx * dx + dz * dz > 9216.0;
            }
            if (!intoVoid && (!ownerNearby || !farFromOwner)) {
               return false;
            }
            // Logs only the first 5 rejections per instance.
            if (syvetiaTeleportLogged++ < 5) {
               SyveTia.LOGGER.warn("[syvetia] 拦下对 Teto 的搬移 → ({}, {}, {})（破防模式下不接受位移式删除）",
                       Math.round(x), Math.round(y), Math.round(z));
            }
            return true;
         }
         return false;
      }
      return false;
   }

   private long lastSitCommand = Long.MIN_VALUE / 2;
   private int syvetiaRemovalLogged;
   private Entity syvetiaKiller;
   private int syvetiaHitLogged;
   private static final int TETO_HIT_TALK_TICKS = 200;

   /** 坐下命令去抖：4 刻内只认一次 */
   boolean syvetiaAcceptSitCommand(long now) {
      // Debounce: with lastSitCommand 100, tick 102 is refused and tick 104 is accepted. The
      // halved initial value keeps the subtraction from overflowing.
      if (now - lastSitCommand < 4L) {
         return false;
      }
      lastSitCommand = now;
      return true;
   }

   @Override
   public void remove(Entity.RemovalReason reason) {
      // Unloads, dimension changes, self-removal and client-side calls skip the block and are
      // passed on under the approved-removal bracket.
      if (!syvetiaSelfRemoval && reason != Entity.RemovalReason.UNLOADED_TO_CHUNK
              && reason != Entity.RemovalReason.CHANGED_DIMENSION && level() instanceof ServerLevel) {
         if (!HatSettings.forceBreak()) {
            // Outside force-break mode, removal also goes through, inside HatGuard's approved
            // bracket, closed in finally.
            HatGuard.beginApprovedRemoval();
            try {
               super.remove(reason);
            } finally {
               HatGuard.endApprovedRemoval();
            }
            return;
         }
         // In force-break mode, outside removals are dropped, and the first 5 are logged with the
         // outside caller.
         if (syvetiaRemovalLogged++ < 5) {
            SyveTia.LOGGER.warn("[syvetia] 拦下对 Teto 的 remove({})，调用方 {}",
                    reason, syvetiaForeignCaller() == null ? "原版流程" : syvetiaForeignCaller());
         }
         return;
      }
      HatGuard.beginApprovedRemoval();
      try {
         super.remove(reason);
      } finally {
         HatGuard.endApprovedRemoval();
      }
   }

   /** 破防模式下用 GuardedCallback 包住实体的 levelCallback，拦截外部删除 */
   private void syvetiaGuardLevelCallback() {
      if (HatSettings.forceBreak() && !syvetiaSelfRemoval) {
         try {
            // Finds the Entity field of type EntityInLevelCallback by reflection. It wraps that
            // field once and leaves it alone when it is already wrapped.
            Field field = HatAbilities.fieldOfType(Entity.class, EntityInLevelCallback.class);
            if (field == null) {
               return;
            }
            Object current = field.get(this);
            if (current instanceof GuardedCallback) {
               return;
            }
            if (current instanceof EntityInLevelCallback original) {
               field.set(this, new GuardedCallback(original));
            }
         } catch (Throwable e) {
            // 反射失败就不包
         }
      }
   }

   /**
    * Wraps the level callback: moves are always forwarded, and removals are filtered by the same
    * rules as remove().
    */
   private final class GuardedCallback implements EntityInLevelCallback {
      private final EntityInLevelCallback original;
      private int syvetiaBlocked;

      private GuardedCallback(EntityInLevelCallback original) {
         this.original = original;
      }

      @Override
      public void onMove() {
         original.onMove();
      }

      @Override
      public void onRemove(Entity.RemovalReason reason) {
         // Lets unload, dimension change and self-removal through, and drops other removals only
         // while force-break is on.
         if (!Teto.this.syvetiaSelfRemoval && reason != Entity.RemovalReason.UNLOADED_TO_CHUNK
                 && reason != Entity.RemovalReason.CHANGED_DIMENSION) {
            if (!HatSettings.forceBreak()) {
               original.onRemove(reason);
               return;
            }
            if (syvetiaBlocked++ < 5) {
               SyveTia.LOGGER.warn("[syvetia] 拦下对 Teto 的外部删除（{}），破防模式下不认账", reason);
            }
            return;
         }
         original.onRemove(reason);
      }
   }

   /** 自己发起的移除：清索引、反击凶手，再真正删掉 */
   public void syvetiaDismiss() {
      // The first call sets the flag before anything else, so the guards, isAlive and moveTo allow
      // the removal. It then clears the index entry and strikes back at the stored killer.
      if (!syvetiaSelfRemoval) {
         syvetiaSelfRemoval = true;
         rememberOwner(getUUID(), null);
         HatAbilities.forgetSummon(this);
         HatAbilities.retaliate(this, syvetiaKiller);
      }
      discard();
      // If discard did not take effect, HatAbilities removes the entity another way.
      if (!isRemoved()) {
         HatAbilities.forceRemoveEntity(this);
      }
   }

   /** 调用栈中第一个不属于本模组、原版、加载器或 JDK 的类 */
   private static String syvetiaForeignCaller() {
      StackTraceElement[] stack = new Throwable().getStackTrace();
      // Starts at frame 2 to skip this method and its direct caller, and searches at most 20
      // frames.
      for (int i = 2; i < Math.min(stack.length, 20); i++) {
         String cls = stack[i].getClassName();
         if (!cls.startsWith("com.syvetia.") && !cls.startsWith("net.minecraft.")
                 && !cls.startsWith("net.minecraftforge.") && !cls.startsWith("net.neoforged.")
                 && !cls.startsWith("java.") && !cls.startsWith("jdk.") && !cls.startsWith("sun.")) {
            return cls;
         }
      }
      return null;
   }

   @Override
   public boolean isAlive() {
      // In force-break mode it reports alive until self-removal begins.
      if (HatSettings.forceBreak() && !syvetiaSelfRemoval) {
         return true;
      }
      return super.isAlive();
   }

   @Override
   public void setHealth(float health) {
      // SummonDefense decides whether a health write is refused. Accepted writes run inside
      // HatGuard's approved-health bracket.
      if (SummonDefense.healthWriteBlocked(syvetiaSelfRemoval, health, getHealth())) {
         if (syvetiaHitLogged++ < 5) {
            String caller = syvetiaForeignCaller();
            SyveTia.LOGGER.warn("[syvetia] Teto 被写血 {} -> {}（调用方 {}），破防模式下不认账",
                    Math.round(getHealth()), Math.round(health), caller == null ? "原版流程" : caller);
         }
         return;
      }
      HatGuard.beginApprovedHealth();
      try {
         super.setHealth(health);
      } finally {
         HatGuard.endApprovedHealth();
      }
   }

   /** 攻击者是召唤物、别的 Teto，或主人的友方（玩家除外） */
   private boolean syvetiaAllyStrike(DamageSource source) {
      // Hits with no attacking entity are never ally strikes, and neither are hits from players.
      Entity attacker = source.getEntity();
      if (attacker == null) {
         return false;
      }
      if (!(attacker instanceof HatSummon) && !(attacker instanceof Teto)) {
         if (attacker instanceof Player) {
            return false;
         }
         LivingEntity owner = getOwner();
         return owner != null && attacker instanceof LivingEntity living && HatAbilities.isFriendlyTo(owner, living);
      }
      return true;
   }

   private boolean syvetiaFriendlyStrike(DamageSource source) {
      return SummonDefense.friendlyStrike(source, getOwner());
   }

   @Override
   public boolean hurt(DamageSource source, float amount) {
      // Damage traced to bullet_angel is ignored outright.
      if (fromBulletAngel(source)) return false;
      // In force-break mode all damage is refused; the first 5 hits per instance are logged.
      if (HatSettings.forceBreak()) {
         // 破防模式下免疫一切伤害，只记日志
         if (syvetiaHitLogged++ < 5) {
            String caller = syvetiaForeignCaller();
            SyveTia.LOGGER.warn("[syvetia] Teto 挨了 {} 的一下（{}，{} 点，调用方 {}），破防模式下免疫",
                    source.getEntity() == null ? "未知来源" : source.getEntity().getName().getString(),
                    source.getMsgId(), Math.round(amount), caller == null ? "原版流程" : caller);
         }
         return false;
      }
      // Example: a 25-point hit becomes 10, while genericKill damage is not capped.
      if (!"genericKill".equals(source.getMsgId())) amount = Math.min(amount, TETO_HIT_CAP);   // /kill 不受封顶
      boolean playerHit = source.getEntity() instanceof ServerPlayer;
      // 主人的曲子在跑时，玩家打不动召唤物
      if (playerHit && this.summoned && this.level() instanceof ServerLevel serverLevel) {
         LivingEntity owner = this.ownerEntity(serverLevel);
         if (owner != null && BrainrotCycle.isRunning(owner)) {
            return false;
         }
      }
      boolean hurt = super.hurt(source, amount);
      // Reactions follow only if vanilla accepted the damage.
      if (hurt && this.level() instanceof ServerLevel serverLevel) {
         serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR,
                 this.getX(), this.getY() + this.getBbHeight() * 0.5, this.getZ(),
                 15, this.getBbWidth() * 0.5, this.getBbHeight() * 0.25, this.getBbWidth() * 0.5, 0.1);
         if (source.getEntity() != null && !syvetiaAllyStrike(source)) {
            LivingEntity hitOwner = ownerEntity(serverLevel);
            // Tetos owned by a non-player entity take the hit silently.
            if (hitOwner != null && !(hitOwner instanceof ServerPlayer)) return hurt;
            int summons = hitOwner == null ? 0 : TetoSpeech.summonsOf(hitOwner.getUUID());
            String key = playerHit ? TetoSpeech.pick(serverLevel.random, summons, "syvetia.teto.free.hit", 2, 2) : TetoSpeech.pick(serverLevel.random, summons, "syvetia.teto.hit.other", 3, 2);
            TetoTalk.sayCooled(serverLevel, this, 24.0, "hit", TETO_HIT_TALK_TICKS, key);
            // 主人亲手打的：记下并扣心情
            if (hitOwner instanceof ServerPlayer ownerPlayer && source.getEntity() == ownerPlayer) {
               HatSettings.markTetoHit(ownerPlayer.getUUID(), serverLevel.getGameTime());
               TetoMood.adjust(ownerPlayer.getUUID(), -8, serverLevel.getGameTime());
            }
         }
      }
      return hurt;
   }

   @Override
   public void die(DamageSource source) {
      if (this.level() instanceof ServerLevel serverLevel) {
         serverLevel.sendParticles(ParticleTypes.SQUID_INK, this.getX(), this.getY() + this.getBbHeight() * 0.5, this.getZ(),
                 16, 0.4, 0.8, 0.4, 0.03);
      }
      // genericKill deaths speak a kill line, using the mass variant when TetoMassKill reports
      // one, unless force-break mode is on.
      boolean commandKill = "genericKill".equals(source.getMsgId());
      if (commandKill) {
         if (!HatSettings.forceBreak() && this.level() instanceof ServerLevel killLevel) {
            boolean mass = TetoMassKill.massKill(killLevel.getGameTime());
            TetoTalk.sayCooled(killLevel, this, 128.0, "kill", 60, TetoSpeech.pick(killLevel.random, TetoSpeech.summonsOf(this.getOwnerUUID()),
                    mass ? "syvetia.teto.kill.mass" : "syvetia.teto.kill", 2, mass ? 1 : 2));
         }
      } else if (this.summoned && !this.extra && this.level() instanceof ServerLevel serverLevel) {
         LivingEntity diedOwner = this.ownerEntity(serverLevel);
         if (diedOwner instanceof ServerPlayer diedPlayer) {
            HatSettings.rememberTeto(diedPlayer.getUUID(), TetoSpeech.CHAIN_DIED);
            TetoMood.adjust(diedPlayer.getUUID(), -10, serverLevel.getGameTime());
         }
         if (diedOwner instanceof ServerPlayer && BrainrotCycle.isRunning(diedOwner)) {
            TetoTalk.sayCooled(serverLevel, this, 48.0, "die", 400,
                    TetoSpeech.pick(serverLevel.random, TetoSpeech.summonsOf(this.getOwnerUUID()), "syvetia.teto.die", 2, 2));
         }
      }
      // 跟随态死亡：区分是不是主人下的手
      if (!commandKill && !this.summoned && this.level() instanceof ServerLevel freeLevel) {
         boolean byOwner = source.getEntity() != null && source.getEntity().getUUID().equals(this.getOwnerUUID());
         String base = byOwner ? "syvetia.teto.free.die.player" : "syvetia.teto.free.die.other";
         TetoTalk.sayNear(freeLevel, this, 24.0, TetoSpeech.pick(freeLevel.random, TetoSpeech.summonsOf(this.getOwnerUUID()), base, 2, 1));
      }
      // Kept so syvetiaDismiss or tickDeath can strike back.
      this.syvetiaKiller = source.getEntity();   // 留给移除时反击
      if (SyveTia.LOGGER.isWarnEnabled()) {
         SyveTia.LOGGER.warn("[syvetia] Teto 收到死亡事件（{} 造成，{}）{}",
                 source.getEntity() == null ? "未知来源" : source.getEntity().getName().getString(),
                 source.getMsgId(),
                 HatSettings.forceBreak() ? "，破防模式下忽略" : "");
      }
      // In force-break mode vanilla death handling is skipped entirely.
      if (!HatSettings.forceBreak()) {
         super.die(source);
      }
   }

   @Override
   protected void tickDeath() {
      // Vanilla removes the corpse once deathTime reaches 20 inside super.tickDeath, so 19 is the
      // last tick before that to strike back.
      if (this.deathTime == 19) HatAbilities.retaliate(this, syvetiaKiller);
      super.tickDeath();
   }

   protected SoundEvent getHurtSound(DamageSource source) {
      // Uses the player hurt and death sounds, and has no ambient sound.
      return SoundEvents.PLAYER_HURT;
   }

   protected SoundEvent getDeathSound() {
      return SoundEvents.PLAYER_DEATH;
   }

   @Nullable
   protected SoundEvent getAmbientSound() {
      return null;
   }
}
