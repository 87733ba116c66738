package com.syvetia.client;

import com.syvetia.BrainrotBeats;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Removes effect and potion particles from the particle engine every tick while the brainrot QTE
 * has a speech beat running.
 *
 * The engine's particle map is reached by reflection; if it cannot be read this turns itself off.
 * If no particle matches for too many ticks in a row, every particle is cleared instead.
 */
@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class PotionHush {
    private static Field particlesField;
    private static boolean unavailable;

    private PotionHush() {
    }

    /** Consecutive sweeps without a removal before switching to clearing everything. */
    private static final int BLIND_LIMIT = 20;
    /**
     * Counts only sweeps made during speech beats, since no sweep runs outside them.
     */
    private static int blindTicks;
    /** Once set, sweeps clear every particle instead of only effect particles. */
    private static boolean nukeAll;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !BrainrotQteClient.active()) {
            return;
        }

        int age = BrainrotQteClient.age();
        // A negative age or speech anchor means no speech beat is running, so nothing is swept.
        if (age < 0) return;
        int anchor = BrainrotBeats.speechAnchor(age);
        if (anchor < 0) return;
        sweep(mc);
    }

    private static void sweep(Minecraft mc) {
        if (unavailable) {
            return;
        }
        try {
            if (particlesField == null) {
                // Looked up by field name; if it is missing, the exception below turns this class
                // off.
                Field field = ParticleEngine.class.getDeclaredField("particles");
                field.setAccessible(true);
                particlesField = field;
            }
            Object raw = particlesField.get(mc.particleEngine);
            if (!(raw instanceof Map<?, ?> map)) {
                unavailable = true;
                return;
            }
            int removed = 0;
            for (Object queue : map.values()) {
                if (queue instanceof Queue<?>) {
                    // Map values that are not queues are skipped without counting.
                    @SuppressWarnings("unchecked")
                    Queue<Particle> particles = (Queue<Particle>) queue;
                    int before = particles.size();
                    if (nukeAll) particles.clear(); else particles.removeIf(PotionHush::isEffectParticle);
                    removed += before - particles.size();
                }
            }
            if (nukeAll) {
                return;
            }
            // Pre-increment: the 21st empty sweep in a row sets nukeAll. Nothing in this class
            // clears it, so it lasts for the session.
            if (removed > 0) {
                blindTicks = 0;
            } else if (++blindTicks > BLIND_LIMIT) {
                nukeAll = true;
            }
        } catch (Throwable ignored) {
            unavailable = true;
        }
    }

    /** True if the particle's class or any superclass has "effect" or "potion" in its simple name. */
    private static boolean isEffectParticle(Particle particle) {
        // Walks up to Object, whose superclass is null. The lowercased names match mixed case such
        // as "Potion".
        for (Class<?> type = particle.getClass(); type != null; type = type.getSuperclass()) {
            String name = type.getSimpleName().toLowerCase(Locale.ROOT);
            if (name.contains("effect") || name.contains("potion")) {
                return true;
            }
        }
        return false;
    }
}
