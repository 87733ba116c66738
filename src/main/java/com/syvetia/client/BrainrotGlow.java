package com.syvetia.client;

import com.syvetia.BrainrotBeats;
import com.syvetia.HatAbilities;
import com.syvetia.HatItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Beat-sync glow (HUD overlay, GUI-space).
 *
 * A screen-edge vignette built from a handful of alpha bands at increasing inset, so the border is
 * bright and the inside stays clear. Its brightness pulses onto the beat (bright at the beat,
 * settling to a dim floor mid-beat), read from {@link BrainrotBeats} via the local clock, and swells
 * with the tap surge.
 */
@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class BrainrotGlow {

    /** Purple glow colour. */
    private static final int GLOW_RGB = 0xB03CFF;
    /**
     * Peak band alpha at strength 1. Strength can push it higher, and render caps the result at
     * 180.
     */
    private static final int GLOW_MAX_ALPHA = 70;
    /** Falloff bands: innermost is barely there, outermost hugs the border. */
    private static final int BANDS = 5;
    /**
     * Each band reaches BAND_STEP further in (band i covers 12*(i+1) GUI px), so the outer 12 px
     * lie under all five bands.
     */
    private static final int BAND_STEP = 12;

    private BrainrotGlow() {}

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        render(event.getGuiGraphics());
    }

    public static void render(GuiGraphics g) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !BrainrotQteClient.active()) return;
        // Only the wearer sees their own vignette.
        if (!HatAbilities.hatStack(mc.player).is(HatItems.BRAIN_HAT.get()))
            return;
        // The vignette only shows while the wearer is being beamed.
        if (!BeamTargets.isBeaming(mc.player.getId())) return;
        int age = BrainrotQteClient.age();
        // age() is -1 only while the clock is inactive.
        if (age < 0) return;

        // Rhythmic pulse: 1.0 right on the beat, easing to 0 away from it.
        int[] beatDelta = new int[1];
        BrainrotBeats.nearest(age, beatDelta);
        // Distance to the nearest beat in ticks. Delta 0 gives 1, delta 4 gives about 0.55, and
        // delta 9 or more gives 0.
        float pulse = 1.0f - Math.min(1f, Math.abs(beatDelta[0]) / 8.86f);

        // Tap surge swells the glow on top of the pulse.
        float[] surge = new float[2];
        BrainrotQteClient.surgeScale(surge);
        // Off-beat with no surge this is 0.35 (alpha 25). On-beat at the start of a PERFECT surge
        // (radius 1.8) it is 1.72 (alpha 120).
        float strength = 0.35f + 0.65f * pulse + (surge[1] - 1.0f) * 0.9f;
        int maxA = Math.min(180, Math.round(GLOW_MAX_ALPHA * strength));
        vignette(g, GLOW_RGB, maxA);

        // Inner wash: a faint full-screen tint while the surge is running.
        if (surge[1] > 1.0f) {
            // At the start of a PERFECT surge this is 0.8*70 = 56, so it is capped to 30.
            int washA = Math.min(30, Math.round((surge[1] - 1.0f) * 70f));
            if (washA > 0)
                g.fill(0, 0, g.guiWidth(), g.guiHeight(), (washA << 24) | 0x7A2BD8);
        }
    }

    /** Four-edge vignette: concentric bands, alpha ∝ (BANDS-i), stacked so the border is brightest. */
    private static void vignette(GuiGraphics g, int rgb, int maxA) {
        int w = g.guiWidth(), h = g.guiHeight();
        for (int i = 0; i < BANDS; i++) {
            // Integer alpha per band. With maxA 70 the bands get 23, 18, 14, 9 and 4, and they
            // stack where they overlap near the edge.
            int a = maxA * (BANDS - i) / (BANDS * 3);
            if (a <= 0) continue;
            int inset = BAND_STEP * (i + 1);
            int c = (a << 24) | rgb;
            // The top/bottom and left/right strips overlap at the corners, so each corner gets
            // roughly double alpha.
            g.fill(0, 0, w, inset, c);                 // top
            g.fill(0, h - inset, w, h, c);             // bottom
            g.fill(0, 0, inset, h, c);                 // left
            g.fill(w - inset, 0, w, h, c);             // right
        }
    }
}
