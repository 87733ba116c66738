package com.syvetia.client;

import com.syvetia.BrainrotCycle;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Hides Jade's overlay (alpha 0) during the brainrot QTE's Teto focus window and restores the
 * previous alpha afterwards.
 *
 * Jade is reached by reflection so it stays an optional dependency; any failure turns this
 * class off for the rest of the session.
 */
@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class JadeHush {
    private static boolean hushed;

    private static float savedAlpha;
    private static Method getOverlay;
    private static Method getAlpha;
    private static Method setAlpha;
    private static boolean unavailable;

    private JadeHush() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // No player means want is false, so leaving the world brings the saved alpha back.
        boolean want = mc.player != null
                && BrainrotQteClient.active()
                && BrainrotCycle.tetoFocusWindow(BrainrotQteClient.age());
        setHushed(want);
    }

    private static void setHushed(boolean want) {
        // Only transitions act. Calling it again while hushed would overwrite savedAlpha with 0.
        if (unavailable || want == hushed) return;
        try {
            if (getOverlay == null) {
                // Lookup runs once; only the Method objects are kept between calls.
                Class<?> iwaila = Class.forName("snownee.jade.api.config.IWailaConfig");
                Object config = iwaila.getMethod("get").invoke(null);
                // getOverlay comes from the interface; the alpha accessors from the overlay's runtime class.
                getOverlay = iwaila.getMethod("getOverlay");
                Object overlay = getOverlay.invoke(config);
                getAlpha = overlay.getClass().getMethod("getAlpha");
                setAlpha = overlay.getClass().getMethod("setAlpha", float.class);
            }
            // The config and overlay are fetched again on each transition; the overlay from the
            // lookup above is not reused.
            Object overlay = getOverlay.invoke(Class.forName("snownee.jade.api.config.IWailaConfig").getMethod("get").invoke(null));
            if (want) {
                savedAlpha = (float) getAlpha.invoke(overlay);
                setAlpha.invoke(overlay, 0.0f);
            } else {
                setAlpha.invoke(overlay, savedAlpha);
            }
            // Only updated after every reflective call has succeeded.
            hushed = want;
        } catch (Throwable t) {
            // Jade missing or its API changed: stop trying.
            unavailable = true;
            hushed = false;
        }
    }
}
