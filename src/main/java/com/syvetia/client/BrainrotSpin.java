package com.syvetia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLivingEvent;

/**
 * Spins a wearer's whole body (and hat) about the Y axis while flagged, at a tick-locked speed
 * regardless of FPS. Pure client-side pose transform: the rotation is multiplied onto the PoseStack
 * per render, no entity rotation state is touched.
 */
@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class BrainrotSpin {

    /** Full spin speed, in degrees per game tick. */
    private static final float DEGREES_PER_TICK = 18.0f;
    /** Length of the ease-in ramp, in game ticks. */
    private static final int RAMP_TICKS = 8;

    /** Wearer ids currently spinning. */
    private static final Set<Integer> SPINNING = new HashSet<>();
    /** Level game time at which each wearer's spin started, so the rotation runs off the game's
     *  tick counter and stops advancing when the level stops ticking. */
    private static final Map<Integer, Long> STARTED = new HashMap<>();
    /**
     * Sentinel for "not yet anchored"; level game time never takes this value.
     */
    private static final long START_UNKNOWN = Long.MIN_VALUE;

    private BrainrotSpin() {}

    public static void set(int wearerId, boolean spinning) {
        if (spinning) {
            // add() is false when the wearer is already spinning, so a repeated set(true) keeps
            // the running start and does not restart the ramp.
            if (SPINNING.add(wearerId)) {
                // The real start game time is stamped on the next render frame.
                STARTED.put(wearerId, START_UNKNOWN);
            }
        } else {
            SPINNING.remove(wearerId);
            STARTED.remove(wearerId);
        }
    }

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity living = event.getEntity();
        // Matched by entity id only, so any rendered entity with that id spins.
        if (!SPINNING.contains(living.getId())) return;

        PoseStack poseStack = event.getPoseStack();

        int id = living.getId();
        // set() adds to SPINNING and STARTED together, so the default only covers an id missing
        // from STARTED.
        long startGameTime = STARTED.getOrDefault(id, START_UNKNOWN);
        if (startGameTime == START_UNKNOWN) {
            // First rendered frame since this spin began — anchor the start time here.
            startGameTime = living.level().getGameTime();
            STARTED.put(id, startGameTime);
        }
        long gameTime = living.level().getGameTime();                  // discrete tick count
        // Tied to level game time: while the level stops ticking, only the partial tick moves the
        // angle.
        long elapsed = gameTime - startGameTime;                      // whole game ticks since start
        float fracTicks = elapsed + event.getPartialTick();            // + within-tick fraction (smooth)
        poseStack.mulPose(Axis.YP.rotationDegrees(easedDegrees(fracTicks)));
    }

    /** The rotation angle for {@code fracTicks} ticks since the spin started: a quadratic ease-in
     *  over {@link #RAMP_TICKS}, then linear at {@link #DEGREES_PER_TICK}, continuous at the join. */
    private static float easedDegrees(float fracTicks) {
        if (fracTicks <= 0f) return 0f;
        float half = RAMP_TICKS * 0.5f;
        if (fracTicks < RAMP_TICKS) {
            // Quadratic ramp. At tick 4 this gives 18°, and at tick 8 it gives 72°, the same as
            // the linear branch there.
            return DEGREES_PER_TICK * fracTicks * fracTicks / (2f * RAMP_TICKS);
        }
        // After the ramp the spin has lost half a ramp (4 ticks) against full speed. Tick 20 gives
        // 18*16 = 288°.
        return DEGREES_PER_TICK * (fracTicks - half);
    }

}
