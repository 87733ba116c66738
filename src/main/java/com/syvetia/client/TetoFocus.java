/*
 * Steers the client player's camera during the brainrot QTE, run once per client tick by
 * onClientTick. While SonicFlash.locking() is true, it fixes a direction toward the nearest living
 * non-Teto entity once per lock and eases toward it. Otherwise, inside BrainrotCycle's focus
 * window, it forces first person and eases toward the player's own Teto nearest the line of sight,
 * snapping fully once the still segment starts. forceFirstPerson and restoreCamera share
 * forcedFirstPerson and savedCameraType so that only a camera change made here is undone.
 */
package com.syvetia.client;

import com.syvetia.BrainrotCycle;
import com.syvetia.Teto;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * 脑腐 QTE 进行中时接管视角：在聚焦窗口内强制第一人称，并把视线转向
 * 玩家正前方的自家泰拓；进入静止段后直接转到位。
 *
 * {@link SonicFlash} 锁定期间改为锁定附近最近的非泰拓活体，逐 tick 转过去。
 * QTE 结束或离开聚焦窗口时还原原来的视角。
 */
@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class TetoFocus {
    // 每 tick 转过目标角差的比例。
    private static final float TURN_PER_TICK = 0.35F;
    /** 闪光锁定期间每 tick 转过目标角差的比例。 */
    private static final float SONIC_TURN_PER_TICK = 0.25F;
    /** 搜索泰拓的距离（格）。 */
    private static final double RANGE = 16.0;
    /** 闪光锁定时搜索活体的距离（格）。 */
    private static final double SONIC_RANGE = 40.0;
    // pitch 夹一下，免得追得太极端。
    private static final float PITCH_LIMIT = 60.0F;

    /** 是否由这里强制切到了第一人称；{@link #savedCameraType} 是切换前的视角。 */
    private static boolean forcedFirstPerson;
    /**
     * Stays null when the player was already in first person, since then nothing is forced.
     */
    private static CameraType savedCameraType;

    /** 本次闪光锁定的瞄准方向是否已经定下。 */
    private static boolean sonicLatched;
    /** 闪光锁定时定下的瞄准方向，锁定期间不再随目标变化。 */
    private static float sonicYaw;
    /**
     * Written only by latchSonic.
     */
    private static float sonicPitch;

    private TetoFocus() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Clearing sonicLatched here makes the next flash lock pick a fresh direction.
        if (player == null || minecraft.level == null || !BrainrotQteClient.active()) {
            sonicLatched = false;
            restoreCamera(minecraft);
            return;
        }
        // A negative age only restores the camera; no steering happens.
        int age = BrainrotQteClient.age();
        if (age < 0) {
            restoreCamera(minecraft);
            return;
        }
        // 闪光锁定期间：首次锁定时定下方向，之后逐 tick 转过去。
        if (SonicFlash.locking()) {
            // The forced camera is undone while the flash lock steers, so the lock runs in
            // whatever view the player had.
            restoreCamera(minecraft);
            if (!sonicLatched) {
                latchSonic(player);
                sonicLatched = true;
            }
            turn(player, sonicYaw, sonicPitch, SONIC_TURN_PER_TICK);
            return;
        }
        // 不在闪光锁定中：下次锁定时重新取方向。
        sonicLatched = false;
        // 不在聚焦窗口：还原视角。
        if (!BrainrotCycle.tetoFocusWindow(age)) {
            restoreCamera(minecraft);
            return;
        }
        forceFirstPerson(minecraft);
        // With no owned Teto in range the view stays first person but is not turned.
        Entity target = mostForwardTeto(player);
        if (target == null) {
            return;
        }
        Vec3 aim = target.getBoundingBox().getCenter();
        float[] want = anglesTo(player, aim);
        // 进入静止段后一步转到目标方向。
        float turnRate = age >= BrainrotCycle.stillStart() ? 1.0F : TURN_PER_TICK;
        turn(player, want[0], want[1], turnRate);
    }

    /**
     * 强制切到第一人称；第一次切换时记下原来的视角，{@link #restoreCamera} 归位时用。
     */
    private static void forceFirstPerson(Minecraft minecraft) {
        // Already in first person: nothing is recorded, so restoreCamera leaves the view alone
        // later.
        if (minecraft.options.getCameraType() == CameraType.FIRST_PERSON) {
            return;
        }
        // Only the first forced switch records the view, so a player who switches away mid-window
        // is put back without the saved type being overwritten.
        if (!forcedFirstPerson) {
            savedCameraType = minecraft.options.getCameraType();
            forcedFirstPerson = true;
        }
        minecraft.options.setCameraType(CameraType.FIRST_PERSON);
    }

    /** 把被强制改过的视角还原。 */
    private static void restoreCamera(Minecraft minecraft) {
        if (!forcedFirstPerson) {
            return;
        }
        forcedFirstPerson = false;
        if (savedCameraType != null) {
            minecraft.options.setCameraType(savedCameraType);
            savedCameraType = null;
        }
    }

    /**
     * 闪光锁定的一瞬间定下瞄准方向：{@link #SONIC_RANGE} 内最近的非泰拓活体，
     * 没有就保持当前朝向。
     */
    private static void latchSonic(LocalPlayer player) {
        LivingEntity nearest = null;
        double bestDist = SONIC_RANGE * SONIC_RANGE;
        for (LivingEntity entity : player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(SONIC_RANGE))) {
            // Skips the player, dead entities and every Teto; strict < keeps the first of equally
            // close entities.
            if (entity == player || !entity.isAlive() || entity instanceof Teto) {
                continue;
            }
            double dist = entity.distanceToSqr(player);
            if (dist < bestDist) {
                bestDist = dist;
                nearest = entity;
            }
        }
        // Falling back to the current angles makes the following turns a no-op.
        if (nearest == null) {
            sonicYaw = player.getYRot();
            sonicPitch = player.getXRot();
            return;
        }
        float[] want = anglesTo(player, nearest.getBoundingBox().getCenter());
        sonicYaw = want[0];
        sonicPitch = want[1];
    }

    /** 从玩家眼睛朝向 aim 的 yaw/pitch，pitch 夹在 ±{@link #PITCH_LIMIT} 内。 */
    private static float[] anglesTo(LocalPlayer player, Vec3 aim) {
        Vec3 eye = player.getEyePosition();
        double dx = aim.x - eye.x;
        double dy = aim.y - eye.y;
        double dz = aim.z - eye.z;
        double flat = Math.sqrt(dx * dx + dz * dz);
        // The angle is converted to degrees and shifted by -90 so that yaw 0 faces +Z: a target
        // straight along +Z gives atan2(1, 0) = 90, then 0.
        float yaw = (float) (Mth.atan2(dz, dx) * 57.29577951308232) - 90.0F;
        // Negated so a target above the eye gives a negative pitch, which looks up; dy equal to
        // flat gives -45.
        float pitch = (float) -(Mth.atan2(dy, flat) * 57.29577951308232);
        return new float[] {yaw, Mth.clamp(pitch, -PITCH_LIMIT, PITCH_LIMIT)};
    }

    /** 向目标角按比例扭一格 —— yaw 走最短弧，pitch 直接按差值。{@code yRotO} 一起跟，补帧插值不留鬼影。 */
    private static void turn(LocalPlayer player, float wantYaw, float wantPitch, float turnRate) {
        // wrapDegrees keeps the step on the short arc: from yaw 170 toward -170 the difference is
        // 20, not -340. At rate 0.25 a 100 degree gap closes 25 degrees this tick and 18.75 the
        // next.
        float deltaYaw = Mth.wrapDegrees(wantYaw - player.getYRot()) * turnRate;
        player.setYRot(player.getYRot() + deltaYaw);
        // Shifting the previous-tick rotations by the same amount keeps render interpolation from
        // sweeping across the turn.
        player.yRotO += deltaYaw;
        float deltaPitch = (wantPitch - player.getXRot()) * turnRate;
        player.setXRot(player.getXRot() + deltaPitch);
        player.xRotO += deltaPitch;
    }

    /** {@link #RANGE} 内属于玩家的泰拓中，水平方向与视线夹角最小的那只。 */
    private static Entity mostForwardTeto(LocalPlayer player) {
        Entity best = null;
        // Starting at 180 and comparing with < excludes a Teto exactly behind the player.
        float bestOffset = 180.0F;
        for (Teto teto : player.level().getEntitiesOfClass(Teto.class,
                player.getBoundingBox().inflate(RANGE))) {
            // The box query is cubic, so the squared distance test trims its corners; ownership
            // limits the choice to the player's own Teto.
            if (teto.distanceToSqr(player) > RANGE * RANGE || !teto.isOwnedBy(player)) {
                continue;
            }
            // Uses feet positions and ignores height, so only horizontal direction decides.
            double dx = teto.getX() - player.getX();
            double dz = teto.getZ() - player.getZ();
            float toYaw = (float) (Mth.atan2(dz, dx) * 57.29577951308232) - 90.0F;
            float offset = Math.abs(Mth.wrapDegrees(toYaw - player.getYRot()));
            if (offset < bestOffset) {
                bestOffset = offset;
                best = teto;
            }
        }
        return best;
    }
}
