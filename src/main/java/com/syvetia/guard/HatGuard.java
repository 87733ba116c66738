package com.syvetia.guard;

import com.syvetia.HatAbilities;
import com.syvetia.HatSettings;
import com.syvetia.HatSummon;
import com.syvetia.TangJiaqi;
import com.syvetia.TangJiaqiWhite;
import com.syvetia.Teto;

import java.lang.reflect.Field;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 破防状态下的保护判定层，供各 mixin 入口调用；本类只含判定逻辑。
 */
public final class HatGuard {
    /**
     * Each counter below allows the first five warnings (values 0 to 4 pass the check), so a
     * caller retrying every tick cannot flood the log.
     */
    private static final Logger LOGGER = LogManager.getLogger("SyveTia/Guard");

    /** 门控总开关，由 {@link #syncSwitch()} 置位；关闭时各入口直接放行。 */
    public static volatile boolean ACTIVE;
    /** 线程局部放行标记：置位期间本线程的 remove/setRemoved 不被拦截。 */
    private static final ThreadLocal<Boolean> APPROVED_REMOVAL = ThreadLocal.withInitial(() -> false);
    /** 线程局部放行标记：置位期间本线程的血量写入不被拦截。 */
    private static final ThreadLocal<Boolean> APPROVED_HEALTH = ThreadLocal.withInitial(() -> false);
    /** DATA_HEALTH_ID 访问器的反射缓存（null=未查 / healthAccessorFailed=找不到，均停用该层）。 */
    private static volatile Object healthAccessor;
    /**
     * Written only under the class lock; once true, the health-data layer stays off, since nothing
     * here resets it.
     */
    private static boolean healthAccessorFailed;
    /** 反查 SynchedEntityData 所属实体的字段缓存。 */
    private static volatile Field dataOwnerField;
    private static boolean dataOwnerFailed;
    private static int removeLogged;
    private static int healthLogged;

    private HatGuard() {
    }

    /** 按设置同步门控开关。 */
    public static void syncSwitch() {
        // ACTIVE is written only here, so a settings change takes effect at the next call.
        ACTIVE = HatSettings.forceBreak();
    }

    /**
     * 拦截 {@code LivingEntity.setHealth}：破防下，把保护实体血量写成 NaN、负值，
     * 或在当前血量大于 0 时写成 0 的调用一律取消，其余写入原样放行。
     *
     * @return true 表示应取消本次 setHealth（入口自取消）
     */
    public static boolean blockHealth(LivingEntity entity, float incoming) {
        // Checked before any entity lookup so a disabled gate or an approved write costs only two
        // reads.
        if (!ACTIVE || APPROVED_HEALTH.get()) {
            return false;
        }
        try {
            // Client-side worlds are never guarded; only the server copy decides.
            if (entity == null || entity.level() == null || entity.level().isClientSide()) {
                return false;
            }
            if (!isProtected(entity)) {
                return false;
            }
            boolean lethal = isLethalWrite(incoming, entity.getHealth());
            if (lethal) {
                logHealth(entity, incoming);
            }
            return lethal;
        } catch (Throwable t) {
            return false; // 判定崩溃绝不影响正常血量，绝不拖垮游戏
        }
    }

    /**
     * 拦截 {@code SynchedEntityData.set} 对 DATA_HEALTH_ID 的写入，判定规则同 {@link #blockHealth}。
     *
     * @return true 表示应取消本次数据写入（入口自取消）
     */
    public static boolean blockHealthData(SynchedEntityData data, EntityDataAccessor<?> key, Object value) {
        if (!ACTIVE || APPROVED_HEALTH.get()) {
            return false;
        }
        try {
            if (data == null || key == null) {
                return false;
            }
            Object h = healthAccessor();
            // Accessors are shared static instances, so an identity comparison picks out the
            // health slot.
            if (h == null || key != h) {
                return false; // 只管血量这一槽，不碰实体其他数据
            }
            Entity owner = dataOwner(data);
            if (!(owner instanceof LivingEntity living) || living.level() == null || living.level().isClientSide()) {
                return false;
            }
            if (!isProtected(living)) {
                return false;
            }
            // A value that is not a Float counts as NaN, so an unexpected type written to the
            // health slot is blocked as lethal.
            float incoming = value instanceof Float f ? f : Float.NaN;
            boolean lethal = isLethalWrite(incoming, living.getHealth());
            if (lethal) {
                logHealth(living, incoming);
            }
            return lethal;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 拦截 {@code LivingEntity.hurt}：保护实体在破防状态下拒绝一切伤害（返回 true 由入口取消）。
     */
    public static boolean blockHurt(LivingEntity entity, DamageSource source, float amount) {
        // Unlike the health and removal checks, there is no approval flag here: while active,
        // every hurt on a protected entity is refused.
        if (!ACTIVE) {
            return false;
        }
        try {
            if (entity == null || entity.level() == null || entity.level().isClientSide()) {
                return false;
            }
            return isProtected(entity);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 拦截 {@code Entity.remove}：仅当保护目标被以 KILLED/DISCARDED 原因下线时取消。
     * 其他原因（CHANGED_DIMENSION 等）放行。
     */
    public static boolean blockRemove(Entity entity, Entity.RemovalReason reason) {
        return blockRemoval(entity, reason, "remove");
    }

    /**
     * 拦截 {@code Entity.setRemoved}，判定规则同 {@link #blockRemove}。
     */
    public static boolean blockSetRemoved(Entity entity, Entity.RemovalReason reason) {
        return blockRemoval(entity, reason, "setRemoved");
    }

    private static boolean blockRemoval(Entity entity, Entity.RemovalReason reason, String entry) {
        if (!ACTIVE || APPROVED_REMOVAL.get()) {
            return false;
        }
        try {
            // Every other reason, such as unloading or changing dimension, passes untouched.
            if (reason != Entity.RemovalReason.KILLED && reason != Entity.RemovalReason.DISCARDED) {
                return false;
            }
            if (entity == null || entity.level() == null || entity.level().isClientSide()) {
                return false;
            }
            boolean blocked;
            if (entity instanceof ServerPlayer sp) {
                // 玩家只在血量仍大于 0 时拦截。
                blocked = HatAbilities.isGuardedPlayer(sp) && sp.getHealth() > 0;
            } else {
                blocked = entity instanceof Teto || entity instanceof HatSummon
                        || entity instanceof TangJiaqi || entity instanceof TangJiaqiWhite;
            }
            if (blocked && removeLogged++ < 5) {
                LOGGER.warn("[syvetia] 破防：拦下 {} 的 {}({})，调用方 {}",
                        entity.getType().toShortString(), entry, reason, HatAbilities.foreignCaller());
            }
            return blocked;
        } catch (Throwable t) {
            return false;
        }
    }

    /** 开启本线程的 remove/setRemoved 放行。 */
    public static void beginApprovedRemoval() {
        // Pair with endApprovedRemoval, ideally in a finally block; while the flag stays set,
        // removals on this thread are never checked.
        APPROVED_REMOVAL.set(true);
    }

    /** 与 {@link #beginApprovedRemoval()} 成对，关闭本线程的放行。 */
    public static void endApprovedRemoval() {
        APPROVED_REMOVAL.set(false);
    }

    /** 开启本线程的血量写入放行。 */
    public static void beginApprovedHealth() {
        APPROVED_HEALTH.set(true);
    }

    /**
     * Pairs with beginApprovedHealth; until called, setHealth and health-data writes on this
     * thread are not checked.
     */
    public static void endApprovedHealth() {
        APPROVED_HEALTH.set(false);
    }

    private static boolean isProtected(Entity entity) {
        if (entity instanceof ServerPlayer sp) {
            // 玩家是否受保护由 HatAbilities 判定。
            return HatAbilities.isGuardedPlayer(sp);
        }
        return entity instanceof Teto || entity instanceof HatSummon
                || entity instanceof TangJiaqi || entity instanceof TangJiaqiWhite;
    }

    /** 判定致死写入：NaN、负值，或当前血量大于 0 时写 0。 */
    private static boolean isLethalWrite(float incoming, float current) {
        // Examples as (incoming, current): (NaN, 20) true; (-1, 0) true; (0, 5) true; (0, 0)
        // false, so writing 0 to an entity already at 0 passes; (3, 20) false.
        return Float.isNaN(incoming) || incoming < 0 || (incoming <= 0 && current > 0);
    }

    private static void logHealth(Entity entity, float incoming) {
        if (healthLogged++ < 5) {
            LOGGER.warn("[syvetia] 破防：拦下对 {} 的写血 {}（当前 {}），调用方 {}",
                    entity.getType().toShortString(), Float.isNaN(incoming) ? "NaN" : Float.toString(incoming),
                    entity instanceof LivingEntity le ? Float.toString(le.getHealth()) : "?",
                    HatAbilities.foreignCaller());
        }
    }

    /** 懒反射拿 {@code LivingEntity.DATA_HEALTH_ID} 访问器。先试 mojmap 名，再试 srg 名；
     *  两者皆无即永久停用血量数据层守护，不影响 setHealth/remove 两层。 */
    private static Object healthAccessor() {
        // Double-checked lazy init: after the first success the volatile read returns the cached
        // accessor without locking.
        Object accessor = healthAccessor;
        if (accessor != null || healthAccessorFailed) {
            return accessor;
        }
        synchronized (HatGuard.class) {
            if (healthAccessor == null && !healthAccessorFailed) {
                for (String name : new String[] {"DATA_HEALTH_ID", "f_20961_"}) {
                    try {
                        Field f = LivingEntity.class.getDeclaredField(name);
                        f.setAccessible(true);
                        // The field is static, hence get(null); a null value leaves the cache
                        // unset and the lookup is retried on the next call.
                        healthAccessor = f.get(null);
                        return healthAccessor;
                    } catch (NoSuchFieldException ignored) {
                        // 名字不对试下一个
                    } catch (Throwable t) {
                        break; // 反射异常（模块限制等）直接停用
                    }
                }
                healthAccessorFailed = true;
                LOGGER.warn("[syvetia] 破防：找不到 LivingEntity.DATA_HEALTH_ID，血量数据层守护停用（setHealth / remove 层仍然生效）");
            }
            return healthAccessor;
        }
    }

    /** 由 SynchedEntityData 反查所属实体（字段名也过 srg）。失败后永久停用血量数据层。 */
    private static Entity dataOwner(SynchedEntityData data) {
        // Cached fast path; a read failure returns null, which makes the caller let the write
        // through.
        Field f = dataOwnerField;
        if (f != null) {
            try {
                return (Entity) f.get(data);
            } catch (Throwable t) {
                return null;
            }
        }
        if (dataOwnerFailed) {
            return null;
        }
        synchronized (HatGuard.class) {
            if (dataOwnerField != null) {
                try {
                    return (Entity) dataOwnerField.get(data);
                } catch (Throwable t) {
                    return null;
                }
            }
            if (!dataOwnerFailed) {
                for (String name : new String[] {"entity", "f_135344_"}) {
                    try {
                        Field field = SynchedEntityData.class.getDeclaredField(name);
                        // Accepts a field declared as Entity or any supertype of it; a wrong
                        // runtime value fails the cast and is caught below.
                        if (!field.getType().isAssignableFrom(Entity.class)) {
                            continue;
                        }
                        field.setAccessible(true);
                        dataOwnerField = field;
                        return (Entity) field.get(data);
                    } catch (NoSuchFieldException ignored) {
                        // 名字不对试下一个
                    } catch (Throwable t) {
                        break;
                    }
                }
                dataOwnerFailed = true;
                LOGGER.warn("[syvetia] 破防：找不到 SynchedEntityData 的实体回引，血量数据层守护停用（setHealth / remove 层仍然生效）");
            }
            return null;
        }
    }
}
