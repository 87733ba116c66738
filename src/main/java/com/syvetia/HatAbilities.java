package com.syvetia;

import com.syvetia.guard.HatGuard;
import com.syvetia.guard.ProtectedListPurge;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * 帽子能力：戴帽效果、敌友判定、光束伤害、白帽链、怨灵定身、破防守护，以及帽子相关的游戏事件钩子。
 *
 * <p>客户端也会加载本类（{@link #hatStack}、{@link #isGhostMob} 在客户端跑），
 * 所以静态初始化只建空表，不碰任何服务端对象。</p>
 */
@EventBusSubscriber(modid = "syvetia")
public final class HatAbilities {

    /** 找敌人的范围（格），与召唤物的 FOLLOW_RANGE 一致。 */
    static final double ENEMY_RANGE = 32.0;
    /** 脑子帽旁边多少格内的玩家也免疫蜘蛛网（与 ClientWebImmunity 一致）。 */
    static final double WEB_SHELTER_RANGE = 24.0;
    /** 影子光束占路线单束伤害的比例：一圈四只，合起来等于一束。 */
    static final float SHADE_BEAM_SHARE = 0.25F;
    /** 反击的最低伤害。 */
    static final float RETALIATE_MIN = 20.0F;
    /** 反击伤害占凶手最大生命的比例。 */
    static final float RETALIATE_RATIO = 0.5F;
    /** 找自己影子圈的范围（摘帽时收场用）。 */
    private static final double SHADE_RANGE = HatSummons.SEARCH_RANGE;
    /** 看守名单里多久没刷新就当作已卸载（tick）。 */
    private static final int WATCH_STALE_TICKS = 100;

    /** 怨灵（另一个模组的恐怖幽灵）的类名与实体命名空间。 */
    private static final String GHOST_CLASS = "cn.blockforge.generated.mod3bd0b4a0.KitsuneGhostEntity";
    private static final String GHOST_NAMESPACE = "maid_dismemberment";

    /** 实体类型 → 是否怨灵，客户端也会读，用并发表。 */
    private static final Map<EntityType<?>, Boolean> GHOST_TYPES = new ConcurrentHashMap<>();
    /** 反射找字段的缓存：「类名|字段类型名」→ 字段（空 = 找不到）。 */
    private static final Map<String, Optional<Field>> FIELD_CACHE = new ConcurrentHashMap<>();

    /** 白帽链：主人 UUID → 状态。 */
    private static final Map<UUID, Chain> CHAINS = new HashMap<>();
    /** 被定身的怨灵：UUID → 定身状态。 */
    private static final Map<UUID, Pin> PINS = new HashMap<>();
    /** 破防下看守的召唤物：UUID → 最近一次登记。 */
    private static final Map<UUID, Watch> WATCHED = new HashMap<>();
    /** 已经反击过的受害者（每个受害者只反击一次）。 */
    private static final Set<UUID> RETALIATED = new HashSet<>();

    /**
     * Counts foreign removals seen. Only the first five get a warning, so a summon removed over
     * and over cannot flood the log.
     */
    private static int foreignRemovalLogged;

    private HatAbilities() {
    }

    // ---- 戴着的帽子 ----

    /** 头上戴的帽子；没戴帽子（或戴的不是帽子）就是 {@link ItemStack#EMPTY}。客户端可用。 */
    public static ItemStack hatStack(LivingEntity entity) {
        if (entity == null) return ItemStack.EMPTY;
        ItemStack head = entity.getItemBySlot(EquipmentSlot.HEAD);
        return HatItems.isHat(head) ? head : ItemStack.EMPTY;
    }

    /** 头上帽子的种类；没戴就是 null。 */
    @Nullable
    private static HatType hatType(LivingEntity entity) {
        return HatItems.typeOf(hatStack(entity));
    }

    /** 白帽链认的帽子：白帽或全帽。 */
    private static boolean chainHat(@Nullable HatType type) {
        return type == HatType.WHITE || type == HatType.ALL;
    }

    // ---- 怨灵 ----

    /** 是不是怨灵（maid_dismemberment 的狐鬼）。按类名或实体 id 判定，客户端可用。 */
    public static boolean isGhostMob(LivingEntity entity) {
        if (entity == null) return false;
        if (GHOST_CLASS.equals(entity.getClass().getName())) return true;
        // The registry lookup runs once per entity type and its answer, false included, is cached.
        // The map is concurrent because both the client and the server call this.
        return GHOST_TYPES.computeIfAbsent(entity.getType(), HatAbilities::ghostType);
    }

    private static boolean ghostType(EntityType<?> type) {
        try {
            ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            // Both the namespace and a path containing "ghost" are required. Any throw during the
            // lookup counts as not a ghost, and that false is cached like any other.
            return key != null && GHOST_NAMESPACE.equals(key.getNamespace()) && key.getPath().contains("ghost");
        } catch (Throwable t) {
            return false;
        }
    }

    // ---- 敌友 ----

    /**
     * 从 {@code viewer} 的角度看 {@code target} 该不该打。召唤物（影子、Teto、唐嘉琦）按主人算。
     * <p>玩家、主人自己、主人的友军与召唤物、子弹天使、死掉或已移除的都不算；
     * 敌对怪物、以及正盯着主人（或主人友军）的生物算。</p>
     */
    static boolean isEnemy(Entity target, LivingEntity viewer) {
        if (!(target instanceof LivingEntity living) || viewer == null) return false;
        // isDeadOrDying also drops mobs at zero health that are still in the world during their
        // death animation.
        if (living == viewer || living.isRemoved() || !living.isAlive() || living.isDeadOrDying()) return false;
        if (living instanceof Player) return false;
        if (Teto.isBulletAngel(living)) return false;
        // A summon whose owner cannot be found counts as its own side, so only direct friendship
        // with the summon protects a mob.
        LivingEntity owner = sideOf(viewer);
        if (living == owner) return false;
        if (isFriendlyTo(owner, living)) return false;
        // When the viewer is a summon, mobs friendly to the summon itself are spared as well as
        // the owner's friends.
        if (owner != viewer && isFriendlyTo(viewer, living)) return false;
        // This comes before the Enemy test, so a companion type is never a target even if it also
        // implements Enemy.
        if (isOwnCompanion(living)) return false;     // 本模组的伙伴（别人的也一样）不当靶子
        if (living instanceof Enemy) return true;
        if (living instanceof Mob mob) {
            LivingEntity aim = mob.getTarget();
            // A mob that is not hostile counts only while it is aiming at the owner, the viewer or
            // one of the owner's friends.
            if (aim != null && aim.isAlive()
                    && (aim == owner || aim == viewer || isFriendlyTo(owner, aim))) {
                return true;
            }
        }
        return false;
    }

    /**
     * {@code other} 是否站在 {@code owner} 这边：同队 / 结盟、归属于主人（驯服、召唤）、
     * 或归属于主人的盟友。正盯着主人的生物永远不算。
     */
    static boolean isFriendlyTo(LivingEntity owner, LivingEntity other) {
        if (owner == null || other == null) return false;
        if (other == owner) return true;
        // This runs before the team and ownership checks, so even a teammate or a tamed pet that
        // targets the owner is not friendly.
        if (other instanceof Mob mob && mob.getTarget() == owner) return false;
        if (other.isAlliedTo(owner) || owner.isAlliedTo(other)) return true;
        UUID otherOwner = ownerUuid(other);
        UUID ownersOwner = ownerUuid(owner);
        if (otherOwner != null) {
            if (otherOwner.equals(owner.getUUID())) return true;
            // If the owner has no master, ownersOwner is null and equals(null) is false, so this
            // never matches for a plain player.
            if (otherOwner.equals(ownersOwner)) return true;   // 同一个主人的召唤物之间
            // Looking up the master lets summons of an allied player count as friendly.
            LivingEntity master = findEntity(other.level(), otherOwner);
            if (master != null && master != other && (master.isAlliedTo(owner) || owner.isAlliedTo(master))) {
                return true;
            }
        }
        // The reverse case: other is the owner's own master.
        return ownersOwner != null && ownersOwner.equals(other.getUUID());
    }

    /** 本模组的伙伴实体。 */
    private static boolean isOwnCompanion(Entity entity) {
        return entity instanceof HatSummon || entity instanceof Teto
                || entity instanceof TangJiaqi || entity instanceof TangJiaqiWhite;
    }

    @Nullable
    private static UUID ownerUuid(Entity entity) {
        return entity instanceof OwnableEntity ownable ? ownable.getOwnerUUID() : null;
    }

    /** 召唤物按主人算阵营；找不到主人（或没有主人）就算它自己。 */
    private static LivingEntity sideOf(LivingEntity viewer) {
        UUID owner = ownerUuid(viewer);
        if (owner == null) return viewer;
        LivingEntity found = findEntity(viewer.level(), owner);
        return found != null ? found : viewer;
    }

    @Nullable
    private static LivingEntity findEntity(Level level, UUID uuid) {
        if (level == null || uuid == null) return null;
        // Only a ServerLevel can find any entity by UUID. The player lookups after it cover the
        // client, and the server player list also finds players in other dimensions.
        Entity e = level instanceof ServerLevel sl ? sl.getEntity(uuid) : null;
        if (e == null) e = level.getPlayerByUUID(uuid);
        if (e == null && level.getServer() != null) {
            e = level.getServer().getPlayerList().getPlayer(uuid);
        }
        return e instanceof LivingEntity living ? living : null;
    }

    /** 范围内最近的敌人；没有就是 null。 */
    @Nullable
    static LivingEntity findNearestEnemy(LivingEntity self) {
        List<LivingEntity> list = findNearestEnemies(self, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 最近的至多 {@code max} 个敌人，由近到远。 */
    static List<LivingEntity> findNearestEnemies(LivingEntity self, int max) {
        if (self == null || max <= 0 || self.level() == null) return new ArrayList<>();
        // inflate gives a cube, and the squared-distance filter trims it to a 32-block sphere
        // (range2 = 1024).
        double range2 = ENEMY_RANGE * ENEMY_RANGE;
        List<LivingEntity> found = new ArrayList<>(self.level().getEntitiesOfClass(LivingEntity.class,
                self.getBoundingBox().inflate(ENEMY_RANGE),
                e -> e != self && self.distanceToSqr(e) <= range2 && isEnemy(e, self)));
        found.sort(Comparator.comparingDouble(self::distanceToSqr));
        // The sub-list is copied, so callers never hold a view backed by the larger list.
        return found.size() > max ? new ArrayList<>(found.subList(0, max)) : found;
    }

    // ---- 光束 ----

    /**
     * 光束打一 tick：{@code perTick + healthRatio × 目标当前血量}。
     * <p>受击冷却不吞掉逐 tick 的伤害：打之前把冷却清零，打完还原，别的伤害来源照旧。
     * {@code companion} = 伙伴发出的光（不吃连击加成）；戴帽者自己的光吃 {@link BrainrotQte#damageMultiplier}。
     * 破防下先把目标从外部 boss 的保护名单里摘掉。</p>
     */
    static void damageBeamTick(ServerLevel level, LivingEntity source, HatType type, DamageSource damageSource,
                               float perTick, float healthRatio, boolean companion, LivingEntity target) {
        if (level == null || target == null || damageSource == null) return;
        if (target.isRemoved() || !target.isAlive() || target == source) return;
        if (source != null && isFriendlyTo(sideOf(source), target)) return;   // 绝不打自己人
        // Every input is clamped at zero. For example, perTick 2 plus ratio 0.01 on a target at
        // 500 health gives 2 + 5 = 7.
        float amount = Math.max(0.0F, perTick) + Math.max(0.0F, healthRatio) * Math.max(0.0F, target.getHealth());
        if (!companion && source != null) {
            amount *= BrainrotQte.damageMultiplier(source);
        }
        // The negated test also rejects NaN coming out of the multiplier.
        if (!(amount > 0.0F)) return;
        if (HatSettings.forceBreak()) {
            ProtectedListPurge.wipe(target);
        }
        // The hit cooldown is zeroed so each beam tick lands. Afterwards the lower of the old and
        // the new value is kept, so this hit never lengthens the window that other damage sources
        // see.
        int cooldown = target.invulnerableTime;
        target.invulnerableTime = 0;
        try {
            target.hurt(damageSource, amount);
        } finally {
            if (!target.isRemoved()) target.invulnerableTime = Math.min(cooldown, target.invulnerableTime);
        }
        // Particles go out only every fourth game tick, to keep the packet count down.
        if (level.getGameTime() % 4 == 0) {
            level.sendParticles(type == HatType.BLACK ? ParticleTypes.SQUID_INK : ParticleTypes.END_ROD,
                    target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                    3, 0.2, 0.3, 0.2, 0.01);
        }
    }

    /** 影子光束打一 tick：按影子路线（{@link HatSummon#route()}）取 HatSettings 的数值，一圈四只平分一束。 */
    static void damageShadeBeam(ServerLevel level, HatSummon summon, LivingEntity target) {
        HatType route = summon.route();
        DamageSource source = HatSettings.damageSource(level, summon, route);
        // Four shades each deal 0.25, so a full ring adds up to one beam. For example, perTick 8
        // becomes 2 per shade.
        damageBeamTick(level, summon, route, source,
                HatSettings.damagePerTick(route) * SHADE_BEAM_SHARE,
                HatSettings.healthDamageRatio(route) * SHADE_BEAM_SHARE,
                true, target);
    }

    // ---- 白帽链 ----

    /** 一条白帽链：蓄力 → 闪 → 蓄力 …… */
    private static final class Chain {
        final LivingEntity owner;
        boolean flashing;
        /**
         * Ticks left in the current phase. flashing tells which phase that is.
         */
        int left;

        Chain(LivingEntity owner, int left) {
            this.owner = owner;
            this.left = left;
        }
    }

    /** 主人的白帽链是否还在（戴着白帽 / 全帽且链已开）。 */
    static boolean chainAlive(LivingEntity owner) {
        if (owner == null) return false;
        Chain chain = CHAINS.get(owner.getUUID());
        // A map entry alone is not enough. The owner must still wear a white or all hat, because
        // the entry lingers until the next tickChains pass.
        return chain != null && chainHat(hatType(owner));
    }

    /** 主人的白帽链是否正处在闪（光束）段。 */
    static boolean isFlashing(LivingEntity owner) {
        if (owner == null) return false;
        Chain chain = CHAINS.get(owner.getUUID());
        return chain != null && chain.flashing;
    }

    /** 开白帽链：放音乐、带出白唐嘉琦，从蓄力段开始。 */
    private static void startChain(ServerLevel level, LivingEntity owner) {
        // A repeated start does nothing, so the music and the white Tang are never started twice.
        if (CHAINS.containsKey(owner.getUUID())) return;
        // The clamp keeps every phase at least one tick long, even when the setting is zero or
        // negative.
        CHAINS.put(owner.getUUID(), new Chain(owner, Math.max(1, HatSettings.chargeTicks(HatType.WHITE))));
        HatMusic.play(level, owner, HatType.WHITE);
        HatSummons.spawnTangWhite(level, owner);
    }

    /** 收白帽链：停音乐。白唐嘉琦看到链断会自己散场。 */
    private static void endChain(LivingEntity owner) {
        Chain chain = CHAINS.remove(owner.getUUID());
        if (chain == null) return;
        if (chain.owner.level() instanceof ServerLevel level) {
            HatMusic.stop(level, chain.owner, HatType.WHITE);
        }
    }

    private static void tickChains() {
        if (CHAINS.isEmpty()) return;
        for (Iterator<Chain> it = CHAINS.values().iterator(); it.hasNext(); ) {
            Chain chain = it.next();
            LivingEntity owner = chain.owner;
            boolean over = owner.isRemoved() || owner.isDeadOrDying() || !chainHat(hatType(owner))
                    || !(owner.level() instanceof ServerLevel);
            if (over) {
                it.remove();
                if (owner.level() instanceof ServerLevel level) HatMusic.stop(level, owner, HatType.WHITE);
                continue;
            }
            // This cast is safe because the over test above already rejected levels that are not
            // ServerLevel.
            ServerLevel level = (ServerLevel) owner.level();
            // The decrement comes first, so a phase set to n flips on the n-th tick after it was
            // set.
            if (--chain.left > 0) continue;
            if (chain.flashing) {
                chain.flashing = false;
                chain.left = Math.max(1, HatSettings.chargeTicks(HatType.WHITE));
            } else {
                chain.flashing = true;
                chain.left = Math.max(1, HatSettings.flashTicks(HatType.WHITE));
                level.playSound(null, owner.getX(), owner.getY(), owner.getZ(),
                        SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.7F, 1.6F);
                Teto.commentOnBeam(owner, level);
            }
        }
    }

    /** 野生白唐嘉琦这一 tick 该推进几步，跟着它自己的音乐时钟（HatMusic）走。 */
    static int musicSteps(UUID entity) {
        return HatMusic.steps(entity);
    }

    /** 卡拉格：目标是正在放大招的戴帽者（白帽闪，或脑蚀轮的光束段）时要撤。 */
    static boolean mustFlee(Mob mob) {
        if (mob == null) return false;
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive() || hatStack(target).isEmpty()) return false;
        return isFlashing(target) || BrainrotCycle.beamWindow(target);
    }

    // ---- 定身 ----

    /** 定身状态：钉在 (x,y,z) 直到 {@code until}（Long.MAX_VALUE = 永久）。 */
    private static final class Pin {
        final LivingEntity mob;
        final double x, y, z;
        long until;
        final boolean hadNoAi;

        Pin(LivingEntity mob, long until) {
            this.mob = mob;
            this.x = mob.getX();
            this.y = mob.getY();
            this.z = mob.getZ();
            this.until = until;
            // Recorded at the first pin only, so release turns back on only the AI that the pin
            // itself turned off.
            this.hadNoAi = mob instanceof Mob m && m.isNoAi();
        }
    }

    /** 把怨灵钉住 {@code ticks} tick（已有更长的定身就不缩短）。 */
    static void pinInPlace(ServerLevel level, LivingEntity mob, int ticks) {
        pin(level, mob, level.getGameTime() + Math.max(1, ticks));
    }

    /** 把怨灵永久钉住。 */
    static void pinInPlaceForever(ServerLevel level, LivingEntity mob) {
        pin(level, mob, Long.MAX_VALUE);
    }

    private static void pin(ServerLevel level, LivingEntity mob, long until) {
        if (mob == null || mob.isRemoved()) return;
        Pin pin = PINS.get(mob.getUUID());
        // The same UUID with a different object means the entity was reloaded. The stale pin is
        // replaced and takes the new object's position.
        if (pin == null || pin.mob != mob) {
            pin = new Pin(mob, until);
            PINS.put(mob.getUUID(), pin);
        } else if (until > pin.until) {
            pin.until = until;
        }
        freeze(pin);
    }

    private static void freeze(Pin pin) {
        LivingEntity mob = pin.mob;
        if (mob instanceof Mob m) {
            m.setNoAi(true);
            m.setTarget(null);
        }
        mob.setDeltaMovement(Vec3.ZERO);
        // The mob is moved back only when it drifts more than 0.01 block (1e-4 squared), not on
        // every tick.
        if (mob.distanceToSqr(pin.x, pin.y, pin.z) > 1.0E-4) {
            mob.setPos(pin.x, pin.y, pin.z);
        }
    }

    private static void tickPins() {
        if (PINS.isEmpty()) return;
        for (Iterator<Pin> it = PINS.values().iterator(); it.hasNext(); ) {
            Pin pin = it.next();
            LivingEntity mob = pin.mob;
            if (mob.isRemoved() || !mob.isAlive()) {
                // 随区块卸载或换维度走的先留着：它以新对象回来时由 onJoin 接上，AI 才能照时放开
                if (mob.getRemovalReason() == null || mob.getRemovalReason().shouldDestroy()) it.remove();
                continue;
            }
            // Long.MAX_VALUE is never reached, so a forever pin ends only by removal or shutdown.
            if (mob.level().getGameTime() >= pin.until) {
                it.remove();
                if (mob instanceof Mob m && !pin.hadNoAi) m.setNoAi(false);
                continue;
            }
            freeze(pin);
        }
    }

    // ---- 破防守护 ----

    private static final class Watch {
        final Entity entity;
        long seen;

        Watch(Entity entity, long seen) {
            this.entity = entity;
            this.seen = seen;
        }
    }

    /** 破防下每 tick 登记一次召唤物；没走自家流程就被移除的，视作外部删除并反击。 */
    static void watchSummon(Entity summon) {
        if (summon == null || summon.level() == null || summon.level().isClientSide()) return;
        long now = summon.level().getGameTime();
        Watch watch = WATCHED.get(summon.getUUID());
        // The same UUID on a new object replaces the old entry rather than refreshing it.
        if (watch == null || watch.entity != summon) {
            WATCHED.put(summon.getUUID(), new Watch(summon, now));
        } else {
            watch.seen = now;
        }
    }

    /** 自家遣散：从看守名单里拿掉。 */
    static void forgetSummon(Entity summon) {
        if (summon != null) WATCHED.remove(summon.getUUID());
    }

    private static void tickWatched() {
        if (WATCHED.isEmpty()) return;
        List<LivingEntity> victims = new ArrayList<>();
        for (Iterator<Watch> it = WATCHED.values().iterator(); it.hasNext(); ) {
            Watch watch = it.next();
            Entity entity = watch.entity;
            if (entity.isRemoved()) {
                it.remove();
                Entity.RemovalReason reason = entity.getRemovalReason();
                if (reason == null || !reason.shouldDestroy()) continue;   // 卸载、换维度不算
                if (foreignRemovalLogged++ < 5) {
                    SyveTia.LOGGER.warn("[syvetia] 破防：守护中的 {} 被外部移除（{}）",
                            entity.getType().toShortString(), reason);
                }
                if (entity instanceof LivingEntity living) victims.add(living);
                continue;
            }
            // Entries not refreshed for over 100 ticks are dropped, so watchSummon must run more
            // often than that to keep a summon guarded.
            if (entity.level().getGameTime() - watch.seen > WATCH_STALE_TICKS) it.remove();
        }
        // 反击可能打死别的召唤物、又改动看守名单，所以放到遍历之后
        for (LivingEntity victim : victims) retaliate(victim, victim.getLastHurtByMob());
    }

    /**
     * 反击杀死（或移除）召唤物的家伙。凶手为 null 时找受害者最后的攻击者；
     * 每个受害者只反击一次；主人和主人的友军、本模组伙伴、子弹天使都不打。
     */
    static void retaliate(LivingEntity victim, @Nullable Entity killer) {
        if (victim == null || !(victim.level() instanceof ServerLevel level)) return;
        // add returns false for a UUID already present, which limits retaliation to once per
        // victim.
        if (!RETALIATED.add(victim.getUUID())) return;
        // Past 1024 entries the whole set is cleared, after which earlier victims could be avenged
        // again. The current victim is added back.
        if (RETALIATED.size() > 1024) {
            RETALIATED.clear();
            RETALIATED.add(victim.getUUID());
        }
        Entity who = killer != null ? killer : victim.getLastHurtByMob();
        if (!(who instanceof LivingEntity foe) || foe == victim || foe.isRemoved() || !foe.isAlive()) return;
        if (isOwnCompanion(foe) || Teto.isBulletAngel(foe)) return;
        if (foe instanceof Player p && (p.isCreative() || p.isSpectator())) return;
        LivingEntity side = sideOf(victim);
        // The foe is checked against both the victim's side and the victim itself.
        if (foe == side || isFriendlyTo(side, foe) || isFriendlyTo(victim, foe)) return;

        // For example, a foe with 30 max health takes max(20, 15) = 20, and one with 300 takes
        // 150.
        float amount = Math.max(RETALIATE_MIN, foe.getMaxHealth() * RETALIATE_RATIO);
        if (HatSettings.forceBreak()) ProtectedListPurge.wipe(foe);
        level.sendParticles(ParticleTypes.SONIC_BOOM, foe.getX(), foe.getY() + foe.getBbHeight() * 0.5, foe.getZ(),
                1, 0.0, 0.0, 0.0, 0.0);
        level.playSound(null, foe.getX(), foe.getY(), foe.getZ(), SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.PLAYERS, 0.8F, 1.2F);
        // The cooldown is zeroed so the hit is not swallowed. It is not restored afterwards.
        foe.invulnerableTime = 0;
        foe.hurt(HatSettings.damageSource(level, victim, HatType.BLACK), amount);
        SyveTia.LOGGER.info("[syvetia] {} 倒下，反击 {}（{}）", victim.getType().toShortString(),
                foe.getName().getString(), amount);
    }

    /** 硬删除：discard 没生效时（别的守护或模组拦下了），直接走实体的移除回调。 */
    static void forceRemoveEntity(Entity entity) {
        if (entity == null || entity.isRemoved()) return;
        // The approved window is closed in finally, so a throwing discard or reflection call
        // cannot leave it open.
        HatGuard.beginApprovedRemoval();
        try {
            entity.discard();
            if (entity.isRemoved()) return;
            Field callbackField = fieldOfType(Entity.class, EntityInLevelCallback.class);
            Field reasonField = fieldOfType(Entity.class, Entity.RemovalReason.class);
            // The reason is set only if it is empty, so isRemoved reports true without overwriting
            // a reason that is already there.
            if (reasonField != null && reasonField.get(entity) == null) {
                reasonField.set(entity, Entity.RemovalReason.DISCARDED);
            }
            if (callbackField != null) {
                Object callback = callbackField.get(entity);
                // The callback is swapped to NULL before the old one runs, so any removal
                // triggered inside onRemove hits the no-op callback.
                callbackField.set(entity, EntityInLevelCallback.NULL);
                if (callback instanceof EntityInLevelCallback cb) {
                    // Teto 的 GuardedCallback 会认出自家移除并放行
                    cb.onRemove(Entity.RemovalReason.DISCARDED);
                }
            }
        } catch (Throwable t) {
            SyveTia.LOGGER.warn("[syvetia] 硬删除 {} 失败：{}", entity.getType().toShortString(), t.toString());
        } finally {
            HatGuard.endApprovedRemoval();
        }
    }

    /** {@code owner} 里第一个类型恰为 {@code fieldType} 的非静态字段，已 setAccessible；找不到或失败为 null。有缓存。 */
    @Nullable
    static Field fieldOfType(Class<?> owner, Class<?> fieldType) {
        if (owner == null || fieldType == null) return null;
        String key = owner.getName() + "|" + fieldType.getName();
        // A miss is cached as an empty Optional because computeIfAbsent cannot store null. A
        // failed lookup is therefore never retried.
        return FIELD_CACHE.computeIfAbsent(key, ignored -> {
            try {
                for (Field f : owner.getDeclaredFields()) {
                    // Only the class's own declared fields are searched, not superclasses, and the
                    // type must match exactly.
                    if (f.getType() == fieldType && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        return Optional.of(f);
                    }
                }
            } catch (Throwable t) {
                // 反射不让用就当找不到
            }
            return Optional.empty();
        }).orElse(null);
    }

    /** 破防开着且戴着帽子的玩家受 HatGuard 保护。 */
    public static boolean isGuardedPlayer(ServerPlayer player) {
        return player != null && HatSettings.forceBreak() && !hatStack(player).isEmpty();
    }

    /** 调用栈中第一个不属于本模组、原版、加载器或 JDK 的类；没有就是「原版流程」。 */
    public static String foreignCaller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // Starts at 1 to skip this method's own frame, and looks at frames 1 to 23 at most.
        for (int i = 1; i < Math.min(stack.length, 24); i++) {
            String cls = stack[i].getClassName();
            if (!cls.startsWith("com.syvetia.") && !cls.startsWith("net.minecraft.")
                    && !cls.startsWith("net.minecraftforge.") && !cls.startsWith("net.neoforged.")
                    && !cls.startsWith("java.") && !cls.startsWith("jdk.") && !cls.startsWith("sun.")) {
                return cls;
            }
        }
        return "原版流程";
    }

    // ---- 事件钩子 ----

    /** 头上换帽：先收掉旧帽带来的，再开新帽的。同种帽子（只是耐久、组件变了）不算换。 */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getSlot() != EquipmentSlot.HEAD) return;
        LivingEntity wearer = event.getEntity();
        // Only players on the server trigger hat effects.
        if (!(wearer instanceof Player) || !(wearer.level() instanceof ServerLevel level)) return;
        HatType from = HatItems.typeOf(event.getFrom());
        HatType to = HatItems.typeOf(event.getTo());
        // Equal types, including null on both sides, mean no change. For example, a repaired or
        // renamed hat does nothing here.
        if (from == to) return;
        // Taking off runs first. Going from white to all keeps the chain, because to is still a
        // chain hat and the following startChain is a no-op.
        if (from != null) takeOff(level, wearer, from, to);
        if (to != null) putOn(level, wearer, to);
    }

    /** 戴上帽子：Teto 评论；路线帽放影子圈、记路线；白帽 / 全帽开白帽链；脑子帽开一轮自然的脑蚀轮。 */
    private static void putOn(ServerLevel level, LivingEntity wearer, HatType type) {
        Teto.commentOnHat(wearer, level, type);
        if (type == HatType.WHITE || type == HatType.BLACK || type == HatType.BRAIN) {
            HatSummons.summonAll(level, wearer, HatSummons.SHADE_LIFE_TICKS, type);
            HatAchievements.noteRoute(wearer, type);
        }
        if (chainHat(type)) startChain(level, wearer);
        if (type == HatType.BRAIN) BrainrotCycle.start(wearer, true);
    }

    /** 摘下帽子：收掉影子圈；不再戴白帽 / 全帽就收白帽链。脑蚀轮自己会发现帽子没了并收场。 */
    private static void takeOff(ServerLevel level, LivingEntity wearer, HatType from, @Nullable HatType to) {
        if (chainHat(from) && !chainHat(to)) endChain(wearer);
        // Only shades within SHADE_RANGE of the wearer are dismissed here.
        List<HatSummon> ring = level.getEntitiesOfClass(HatSummon.class,
                wearer.getBoundingBox().inflate(SHADE_RANGE), s -> s.isOwnedBy(wearer) && !s.isRemoved());
        for (HatSummon shade : ring) shade.syvetiaDismiss();
    }

    /** 每个玩家 tick：Teto 的随机来访。 */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            TetoVisit.tick(player);
        }
    }

    /** 每个服务器 tick：重建蜘蛛网免疫名单，推进白帽链、定身和看守。 */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        rebuildWebImmunity(server);
        tickChains();
        tickPins();
        // The watch list is only processed while force break is on, and its entries stay put while
        // it is off.
        if (HatSettings.forceBreak()) tickWatched();
    }

    /** 脑子帽戴着的玩家，以及同一世界里离他 24 格内的玩家，都免疫蜘蛛网（与 ClientWebImmunity 一致）。 */
    private static void rebuildWebImmunity(MinecraftServer server) {
        // The list is rebuilt from scratch every tick, so protection ends one tick after the hat
        // comes off or a player leaves range.
        WebImmunity.clearServer();
        if (server == null) return;
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        double range2 = WEB_SHELTER_RANGE * WEB_SHELTER_RANGE;
        for (ServerPlayer wearer : players) {
            if (!hatStack(wearer).is(HatItems.BRAIN_HAT.get())) continue;
            WebImmunity.protect(wearer);
            for (ServerPlayer other : players) {
                // The other player must be in the same level, and range2 = 576 (24 squared).
                if (other != wearer && other.level() == wearer.level() && other.distanceToSqr(wearer) <= range2) {
                    WebImmunity.protect(other);
                }
            }
        }
    }

    /** 下线：忘掉 Teto 的说话冷却，收掉白帽链。 */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        TetoTalk.forget(player.getUUID());
        endChain(player);
    }

    /** 怨灵进入世界：交给 GhostGuard 看看要不要就地按住。 */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel() instanceof ServerLevel level && event.getEntity() instanceof LivingEntity living
                && isGhostMob(living)) {
            Pin pin = PINS.get(living.getUUID());
            // The same UUID on a different object means the ghost left while pinned and has now
            // come back.
            if (pin != null && pin.mob != living) {
                // 定身中离开又回来：先照原样恢复 AI，没到期的接着定
                PINS.remove(living.getUUID());
                // AI is restored on the new object before re-pinning. That way the new Pin records
                // the real AI state, not the frozen one saved with the entity.
                if (living instanceof Mob m && !pin.hadNoAi) m.setNoAi(false);
                if (level.getGameTime() < pin.until) pin(level, living, pin.until);
            }
            GhostGuard.handleGhostJoin(level, living);
        }
    }

    /** 脑蚀轮里的戴帽者挨打：还有闪避次数就躲开这一下，客户端闪一下。/kill 之类的不躲。 */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity wearer = event.getEntity();
        if (!(wearer.level() instanceof ServerLevel)) return;
        // Damage that bypasses invulnerability is never dodged, and a dodge is not spent on it.
        if (event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return;
        if (!BrainrotCycle.isRunning(wearer)) return;
        if (!BrainrotQte.consumeDodge(wearer)) return;
        event.setCanceled(true);
        if (wearer instanceof ServerPlayer sp) HatNetwork.sendDodge(sp);
    }

    /** 关服：清掉所有服务端状态。 */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        CHAINS.clear();
        for (Pin pin : PINS.values()) {
            // Released here so frozen ghosts are not saved with their AI switched off.
            if (pin.mob instanceof Mob m && !pin.hadNoAi) m.setNoAi(false);   // 存档前放开定身
        }
        PINS.clear();
        WATCHED.clear();
        RETALIATED.clear();
        WebImmunity.clearServer();
    }
}
