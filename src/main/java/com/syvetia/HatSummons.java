/*
 * Registers five entity types on the mod bus, supplies their attributes, and provides static
 * server-side helpers that place, find and remove entities tied to an owner. Most spawn helpers
 * follow the same path: check an ownership guard, create the entity from its registered type, and
 * position it on a circle or offset derived from the owner's yaw. They then initialise it with the
 * owner, add it to the level, and emit particles and sound. Removal helpers walk Teto.ownedBy or
 * TangJiaqi.ownedBy and call dismiss, disappear or release on each match. register(IEventBus) has
 * to run before any holder's get() is used.
 */
package com.syvetia;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.Nullable;

/**
 * 召唤物注册 + 召唤 / 回收的辅助。
 */
@EventBusSubscriber(modid = "syvetia", bus = EventBusSubscriber.Bus.MOD)
public final class HatSummons {
    /** 每次召唤的生物数量。 */
    public static final int SUMMON_COUNT = 4;
    /** 查找自己召唤物时的搜索范围（格）。 */
    public static final double SEARCH_RANGE = 48.0;
    /** 召唤物的寿命（tick）。 */
    public static final int SHADE_LIFE_TICKS = 200;

    /**
     * Holds the five entity types below; none of them exists in the game registry until
     * register(IEventBus) attaches this register to the mod bus, and a holder's get() is unbound
     * before that.
     */
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, SyveTia.MOD_ID);

    /**
     * Each builder supplier runs only when the registry fires; sized takes width then height in
     * blocks, so this type is a 0.6 by 1.8 box, and build receives the namespaced id from
     * SyveTia.id.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HatSummon>> SUMMON =
            ENTITY_TYPES.register("hat_summon", () -> EntityType.Builder
                    .<HatSummon>of(HatSummon::new, MobCategory.CREATURE)
                    .sized(0.6F, 1.8F)
                    .clientTrackingRange(10)
                    .build(SyveTia.id("hat_summon").toString()));

    public static final int TETO_COUNT = 4;

    public static final DeferredHolder<EntityType<?>, EntityType<Teto>> TETO =
            ENTITY_TYPES.register("backrooms_teto", () -> EntityType.Builder
                    .<Teto>of(Teto::new, MobCategory.CREATURE)
                    .sized(1.33F, 2.4F)
                    .clientTrackingRange(10)
                    .build(SyveTia.id("backrooms_teto").toString()));

    /**
     * Width 2.4 against height 1.0875 makes this the only type here that is wider than it is tall.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TangJiaqi>> TANG =
            ENTITY_TYPES.register("tang_jiaqi", () -> EntityType.Builder
                    .<TangJiaqi>of(TangJiaqi::new, MobCategory.CREATURE)
                    .sized(2.4F, 1.0875F)
                    .clientTrackingRange(10)
                    .build(SyveTia.id("tang_jiaqi").toString()));

    /**
     * Unlike the other four types, this one is registered under MobCategory.MISC rather than
     * CREATURE.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Khragg>> KHRAGG =
            ENTITY_TYPES.register("khragg", () -> EntityType.Builder
                    .<Khragg>of(Khragg::new, MobCategory.MISC)
                    .sized(0.6F, 1.8F)
                    .clientTrackingRange(10)
                    .build(SyveTia.id("khragg").toString()));

    public static final DeferredHolder<EntityType<?>, EntityType<TangJiaqiWhite>> TANG_WHITE =
            ENTITY_TYPES.register("tang_jiaqi_white", () -> EntityType.Builder
                    .<TangJiaqiWhite>of(TangJiaqiWhite::new, MobCategory.CREATURE)
                    .sized(1.4F, 2.2F)
                    .clientTrackingRange(10)
                    .build(SyveTia.id("tang_jiaqi_white").toString()));

    /** 每位玩家最多的 Teto 数。 */
    public static final int TETO_MAX_PER_PLAYER = 4;
    /** 基础召唤一次放出的 Teto 数。 */
    public static final int BASE_TETOS = 1;
    /** 额外追加的 Teto 数。 */
    public static final int BEAM_EXTRA_TETOS = 3;

    private HatSummons() {
    }

    /**
     * Call with the mod event bus during mod construction, so the types are registered before
     * createAttributes or any spawn helper calls get().
     */
    public static void register(IEventBus bus) {
        ENTITY_TYPES.register(bus);
    }

    /**
     * Runs on the mod bus per the class annotation; each of the five registered types gets its
     * attribute set here, and a type added to ENTITY_TYPES without a matching put gets no
     * attributes from this handler.
     */
    @SubscribeEvent
    public static void createAttributes(EntityAttributeCreationEvent event) {
        event.put(SUMMON.get(), HatSummon.createAttributes().build());
        event.put(TETO.get(), Teto.createAttributes().build());
        event.put(TANG.get(), TangJiaqi.createAttributes().build());
        event.put(TANG_WHITE.get(), TangJiaqiWhite.createAttributes().build());
        event.put(KHRAGG.get(), Khragg.createAttributes().build());
    }

    /** 在 {@code owner} 周身召唤一圈 {@link #SUMMON_COUNT} 只召唤物。{@code lifeTicks} 决定持续时间。 */
    static void summonAll(ServerLevel level, LivingEntity owner, int lifeTicks, HatType route) {
        // A HatSummon used as owner returns at once, so rings cannot chain; the next check then
        // treats any owned summon inside the search box as an existing ring.
        if (owner instanceof HatSummon) return;          // 召唤物自己不再召唤

        // 同一个施法者同一时间最多一圈。
        if (nearest(level, owner) != null) return;

        EntityType<HatSummon> type = SUMMON.get();
        // Ring radius in blocks; with phases 0, π/2, π and 3π/2 the four summons land at x+1.2,
        // z+1.2, x-1.2 and z-1.2 relative to the owner.
        double radius = 1.2;
        double phaseStep = Math.PI / 2.0;     // 四只，刚好围满一圈
        for (int i = 0; i < SUMMON_COUNT; i++) {
            HatSummon summon = type.create(level);
            // A failed create skips only that slot, so fewer than SUMMON_COUNT may appear while
            // the others keep their fixed phases.
            if (summon == null) continue;
            double phase = phaseStep * i;
            summon.moveTo(owner.getX() + Math.cos(phase) * radius,
                    owner.getY(),
                    owner.getZ() + Math.sin(phase) * radius,
                    owner.getYRot(), 0.0F);
            // init receives the same phase used for placement, so each summon is handed the angle
            // it was put at.
            summon.init(owner, lifeTicks, phase, route);
            level.addFreshEntity(summon);
            // Particles go to mid-height of the summon's box whether or not addFreshEntity
            // accepted it.
            level.sendParticles(ParticleTypes.SQUID_INK,
                    summon.getX(), summon.getY() + summon.getBbHeight() * 0.5, summon.getZ(),
                    10, 0.25, 0.45, 0.25, 0.02);
        }
        // One sound for the whole ring at the owner's position, played even if every create
        // failed; a null player means no one is left out of hearing it.
        level.playSound(null, owner.getX(), owner.getY(), owner.getZ(),
                SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 0.9F, 0.6F);
    }

    /** 找到最近的一只属于 {@code owner} 的召唤物；没有就是 null。 */
    @Nullable
    static HatSummon nearest(ServerLevel level, LivingEntity owner) {
        // The search area is the owner's box grown by 48 blocks on every side, a box rather than a
        // sphere, so a summon beyond it does not block a new ring in summonAll.
        AABB box = owner.getBoundingBox().inflate(SEARCH_RANGE);
        // The predicate keeps only summons that are alive, not removed, and accepted by isOwnedBy
        // for this owner.
        List<HatSummon> list = level.getEntitiesOfClass(HatSummon.class, box,
                summon -> summon.isAlive() && !summon.isRemoved() && summon.isOwnedBy(owner));
        HatSummon best = null;
        double bestDistance = Double.MAX_VALUE;
        for (HatSummon summon : list) {
            double distance = summon.distanceToSqr(owner);
            // Squared distances avoid a square root; the strict less-than keeps the first of
            // equally distant summons in list order.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = summon;
            }
        }
        return best;
    }

    /**
     * 先遣散 {@code owner} 名下没坐着的 Teto，再在视线正前方投放 {@link #BASE_TETOS} 只 Teto。
     * <p>返回实际成功 {@code level.addFreshEntity} 加入的数量。</p>
     */
    static int spawnTetos(ServerLevel level, LivingEntity owner) {
        if (Teto.hasSitting(owner)) return 0;        // 有坐着的 Teto 就不放

        EntityType<Teto> type = TETO.get();
        List<Teto> strays = new ArrayList<>();
        for (Teto previous : Teto.ownedBy(owner)) {
            if (!previous.isSitting()) strays.add(previous);   // 坐着的不碰；先收集再统一遣散，避免边遍历边移除
        }
        for (Teto stray : strays) stray.syvetiaDismiss();
        int count = 0;
        // Teto.orbitRadius sets the spawn circle, the same radius spawnOneTeto and adoptFreeTeto
        // use, unlike the fixed 2.5 for extras.
        double radius = Teto.orbitRadius();
        double step = Math.PI / 2.0;
        // 起点取视线正前方：yRot 换成弧度再加 90° 后，(cos, sin) 正好是朝向的水平方向。
        double frontAngle = Math.toRadians(owner.getYRot()) + Math.PI / 2.0;
        // BASE_TETOS is 1, so the loop runs once with phase equal to frontAngle; at yaw 0 that is
        // π/2, cos 0 and sin 1, placing the Teto orbitRadius blocks along +Z.
        for (int i = 0; i < BASE_TETOS; i++) {
            Teto entity = type.create(level);
            if (entity == null) continue;
            double phase = frontAngle + step * i;
            entity.moveTo(owner.getX() + Math.cos(phase) * radius,
                    owner.getY(),
                    owner.getZ() + Math.sin(phase) * radius,
                    owner.getYRot(), 0.0F);
            entity.init(owner, phase);
            // count rises only when the level accepts the entity; the particles below are sent at
            // its position either way.
            if (level.addFreshEntity(entity)) count++;
            // 诊断：前几次记下刚放进去的 Teto 的位置、是否已移除、是否在同一层以及附近的 Teto 数。
            if (SPAWN_WARNINGS < 5) {
                // Counts every Teto in an 8-block box around the owner, with no ownership filter.
                int nearby = level.getEntitiesOfClass(
                        Teto.class, owner.getBoundingBox().inflate(8.0)).size();
                // Coordinates are rounded to one decimal by scaling by 10, rounding and dividing
                // back, so 12.345 logs as 12.3.
                SyveTia.LOGGER.warn("[syvetia] Teto 刚放进去：pos=({},{},{}) removed={} 同层={} 8格内={}",
                        Math.round(entity.getX() * 10) / 10.0,
                        Math.round(entity.getY() * 10) / 10.0,
                        Math.round(entity.getZ() * 10) / 10.0,
                        entity.isRemoved(),
                        entity.level() == level,
                        nearby);
            }
            level.sendParticles(ParticleTypes.SCULK_SOUL,
                    entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(),
                    12, 0.3, 0.7, 0.3, 0.01);
        }
        level.playSound(null, owner.getX(), owner.getY(), owner.getZ(),
                SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.PLAYERS, 0.7F, 1.4F);
        // Short-circuit evaluation means the counter increments only when fewer than BASE_TETOS
        // were added, and the warning fires while its pre-increment value is below 10.
        if (count < BASE_TETOS && SPAWN_WARNINGS++ < 10) {    // 头几次有掉线就记一笔，别刷屏
            SyveTia.LOGGER.warn("[syvetia] Teto 只放进去了 {} / {} 只（位置 {},{},{}，主人 {}）",
                    count, BASE_TETOS,
                    Math.round(owner.getX()), Math.round(owner.getY()), Math.round(owner.getZ()),
                    owner.getName().getString());
        }
        // Returns the number of accepted Tetos; 0 when a sitting Teto blocked the spawn or every
        // create or add failed.
        return count;
    }

    /**
     * Static counter shared by both log guards in spawnTetos; nothing in this class resets it.
     */
    private static int SPAWN_WARNINGS;

    /**
     * 在 {@code owner} 视线正前方追加放 <b>1</b> 只 Teto。
     * <p>已有坐着的 Teto → 不放。</p>
     */
    static void spawnOneTeto(ServerLevel level, LivingEntity owner) {
        if (Teto.hasSitting(owner)) return;
        EntityType<Teto> type = TETO.get();
        Teto entity = type.create(level);
        // A failed create returns silently with no particles or sound.
        if (entity == null) return;
        double radius = Teto.orbitRadius();
        double frontAngle = Math.toRadians(owner.getYRot()) + Math.PI / 2.0;    // 视线正前方，与 spawnTetos 同一基准
        entity.moveTo(owner.getX() + Math.cos(frontAngle) * radius,
                owner.getY(),
                owner.getZ() + Math.sin(frontAngle) * radius,
                owner.getYRot(), 0.0F);
        entity.init(owner, frontAngle);
        // Effects play only when the level accepts the entity, unlike spawnTetos, which sends
        // particles regardless.
        if (level.addFreshEntity(entity)) {
            level.sendParticles(ParticleTypes.SCULK_SOUL,
                    entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(),
                    12, 0.3, 0.7, 0.3, 0.01);
            level.playSound(null, owner.getX(), owner.getY(), owner.getZ(),
                    SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.PLAYERS, 0.7F, 1.4F);
        }
    }

    /**
     * 在 {@code owner} 身前一侧放一只 {@link TangJiaqi}。
     * <p>同一个施法者身边最多一只。</p>
     */
    static void spawnTang(ServerLevel level, LivingEntity owner) {
        if (TangJiaqi.anyOwnedBy(owner)) return;   // 已经有一只就不再放
        EntityType<TangJiaqi> type = TANG.get();
        TangJiaqi entity = type.create(level);
        if (entity == null) return;
        double yaw = Math.toRadians(owner.getYRot());       // 身前 1.8、侧向 0.9
        // (-sin, cos) is the facing direction and (cos, sin) its perpendicular; at yaw 0 the
        // offset is x+0.9, z+1.8, and at yaw 90 it is x-1.8, z+0.9.
        entity.moveTo(owner.getX() - Math.sin(yaw) * 1.8 + Math.cos(yaw) * 0.9,
                owner.getY(),
                owner.getZ() + Math.cos(yaw) * 1.8 + Math.sin(yaw) * 0.9,
                owner.getYRot(), 0.0F);
        entity.init(owner);
        // A rejected entity produces no particles or sound.
        if (!level.addFreshEntity(entity)) return;
        level.sendParticles(ParticleTypes.CLOUD,
                entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(),
                14, 0.3, 0.7, 0.3, 0.02);
        level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.6F, 1.4F);
    }

    /** 收走 {@code owner} 名下所有的 {@link TangJiaqi}。 */
    static void clearTang(ServerLevel level, LivingEntity owner) {
        for (TangJiaqi entity : TangJiaqi.ownedBy(owner)) {
            // 实体所在的不是 ServerLevel 时退回传入的 level。
            ServerLevel world = entity.level() instanceof ServerLevel sl ? sl : level;
            // Every entity ownedBy reports is removed, with the reason string passed along; its
            // level is not compared with the passed one.
            entity.disappear(world, "脑蚀链路收场");
        }
    }

    /**
     * 在 {@code owner} 身前另一侧放一只 {@link TangJiaqiWhite}。
     * <p>同一个施法者身边最多一只。</p>
     */
    static void spawnTangWhite(ServerLevel level, LivingEntity owner) {
        if (TangJiaqiWhite.anyOwnedBy(owner)) return;
        EntityType<TangJiaqiWhite> type = TANG_WHITE.get();
        TangJiaqiWhite entity = type.create(level);
        if (entity == null) return;
        double yaw = Math.toRadians(owner.getYRot());      // 身前 1.8、与 spawnTang 相反的一侧 0.9
        // Same forward vector as spawnTang with the perpendicular subtracted: at yaw 0 this gives
        // x-0.9, z+1.8, mirroring the Tang at x+0.9.
        entity.moveTo(owner.getX() - Math.sin(yaw) * 1.8 - Math.cos(yaw) * 0.9,
                owner.getY(),
                owner.getZ() + Math.cos(yaw) * 1.8 - Math.sin(yaw) * 0.9,
                owner.getYRot(), 0.0F);
        entity.init(owner);
        if (!level.addFreshEntity(entity)) return;
        level.sendParticles(ParticleTypes.CLOUD,
                entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(),
                14, 0.3, 0.7, 0.3, 0.02);
        level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.6F, 1.4F);
    }

    /**
     * 在主 Teto 之后再补放 {@link #BEAM_EXTRA_TETOS} 只额外 Teto。
     * <p>有坐着的 Teto 或已经有额外的 Teto 时不放。</p>
     */
    static void spawnBeamExtras(ServerLevel level, LivingEntity owner) {
        if (Teto.hasSitting(owner)) return;
        // The owned list is fetched once and reused both for the extra check and for the base
        // angle.
        List<Teto> owned = Teto.ownedBy(owner);
        boolean exists = false;
        for (Teto entity : owned) {
            if (entity.isExtra()) {
                exists = true;
                break;
            }
        }
        // One extra already present blocks the whole batch, so extras are never topped up after
        // only some of them are gone.
        if (exists) return;
        EntityType<Teto> type = TETO.get();
        // 以主 Teto 当前的环绕角度为基准，额外的依次隔 90° 排开
        double base = 0.0;
        for (Teto main : owned) {
            if (!main.isExtra()) {
                base = main.orbitAngleNow();
                break;
            }
        }
        double step = Math.PI / 2.0;
        for (int i = 0; i < BEAM_EXTRA_TETOS; i++) {
            Teto entity = type.create(level);
            if (entity == null) continue;
            // i + 1 skips the base slot held by the main Teto: with base 0 the extras land at π/2,
            // π and 3π/2, that is z+2.5, x-2.5 and z-2.5.
            double phase = base + step * (i + 1);
            // Extras use a fixed 2.5-block radius rather than Teto.orbitRadius.
            entity.moveTo(owner.getX() + Math.cos(phase) * 2.5,
                    owner.getY(),
                    owner.getZ() + Math.sin(phase) * 2.5,
                    owner.getYRot(), 0.0F);
            entity.initExtra(owner, phase);
            // The result of addFreshEntity is not checked, and the particles below are sent either
            // way.
            level.addFreshEntity(entity);
            level.sendParticles(ParticleTypes.SCULK_SOUL,
                    entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(),
                    10, 0.3, 0.7, 0.3, 0.01);
        }
    }

    /**
     * 把同一层里 32 格内最近的一只未被召唤、没坐着的自家 Teto 重新收回，放到视线正前方。
     * @return 找到并收回了就是 true
     */
    static boolean adoptFreeTeto(ServerLevel level, LivingEntity owner) {
        Teto best = null;
        double bestDistance = 1024.0;    // 32 格的平方
        for (Teto entity : Teto.ownedBy(owner)) {
            // Only Tetos that are not summoned, not sitting and in this same level are candidates.
            if (entity.isSummoned() || entity.isSitting() || entity.level() != level) continue;
            double distance = entity.distanceToSqr(owner);
            // The comparison is inclusive, so a Teto exactly 32 blocks away still qualifies, and
            // among equal distances the later one in the list wins.
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = entity;
            }
        }
        if (best == null) return false;
        double frontAngle = Math.toRadians(owner.getYRot()) + Math.PI / 2.0;
        // Adoption runs before the move, and the move uses the same front angle, so at yaw 0 the
        // Teto lands orbitRadius blocks along +Z.
        best.syvetiaAdopt(owner, frontAngle);
        best.moveTo(owner.getX() + Math.cos(frontAngle) * Teto.orbitRadius(),
                owner.getY(),
                owner.getZ() + Math.sin(frontAngle) * Teto.orbitRadius(),
                owner.getYRot(), 0.0F);
        return true;
    }

    /** 遣散 {@code owner} 名下所有额外的 Teto。 */
    static void clearBeamExtras(ServerLevel level, LivingEntity owner) {
        // Selects on isExtra alone; Tetos without the extra flag are left untouched.
        for (Teto entity : Teto.ownedBy(owner)) {
            if (entity.isExtra()) entity.syvetiaDismiss();
        }
    }

    /**
     * Removes every summoned Teto without keeping one.
     */
    static void clearTetos(ServerLevel level, LivingEntity owner) {
        clearTetos(level, owner, false);
    }

    /**
     * 收掉 {@code owner} 召唤出来的 Teto。
     * <p>{@code keepOne} 为 true 时留下一只同层的非额外 Teto，放开召唤状态后继续跟着主人。</p>
     */
    static void clearTetos(ServerLevel level, LivingEntity owner, boolean keepOne) {
        Teto kept = null;
        for (Teto entity : Teto.ownedBy(owner)) {
            // Tetos that are not summoned are skipped in both modes, so free followers survive.
            if (!entity.isSummoned()) continue;
            // Only the first qualifying Teto in ownedBy order is kept; extras and Tetos in another
            // level are always removed.
            if (keepOne && kept == null && !entity.isExtra() && entity.level() == level) {
                kept = entity;
                continue;
            }
            // Falls back to the passed level when the entity's level is not a ServerLevel, as
            // clearTang does.
            ServerLevel world = entity.level() instanceof ServerLevel sl ? sl : level;
            entity.disappear(world, keepOne ? "曲终/摘帽清场（留一只）" : "曲终/摘帽清场");
        }
        // Release comes after the loop, once every other summoned Teto has been sent away; kept
        // stays null when keepOne is false or nothing qualified, and then nothing is logged.
        if (kept != null) {
            kept.syvetiaRelease(owner);
            SyveTia.LOGGER.info("[syvetia] 脑蚀链路收场：留了一只 Teto 继续跟着 {}",
                    owner.getName().getString());
        }
    }
}
