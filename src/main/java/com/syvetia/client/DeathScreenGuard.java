package com.syvetia.client;

import com.syvetia.HatAbilities;
import com.syvetia.SyveTia;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client-side death-flow safety net.
 *
 * Every client tick (when force-break is on), if the local hat wearer is still alive but was
 * pulled out of the client world, re-add them (un-remove + re-addEntity), and close a death
 * screen still shown over a living player. Methods are resolved by reflection under both the
 * Mojmap and the SRG names.
 */
@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class DeathScreenGuard {

    private DeathScreenGuard() {}

    /**
     * Compared by reference. A new instance counts as a level change.
     */
    private static ClientLevel lastLevel;
    /**
     * Ticks left before any rescue may run in this level; 60 ticks is 3 s at 20 Hz.
     */
    private static int levelGrace;
    /**
     * Shared by both rescue branches, and only the first three rescues in total are logged.
     */
    private static int rescued;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        rescue();
    }

    private static void rescue() {
        if (!ClientHatSettings.forceBreak()) return;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer self = mc.player;
        // Clearing this makes the next level seen, even the same one, start a fresh grace window.
        if (self == null || mc.level == null) { lastLevel = null; return; }

        // Only rescue a player wearing a hat — the vanilla death screen stays intact for
        // everyone else.
        if (HatAbilities.hatStack(self).isEmpty()) return;

        // New world/dimension resets the grace window (reference compare).
        if (mc.level != lastLevel) {
            lastLevel = mc.level;
            levelGrace = 60;
        }
        // No rescue runs during the first 60 ticks after a level change.
        if (levelGrace > 0) { levelGrace--; return; }

        float hp = self.getHealth();
        // NaN, infinite, zero and negative health all count as dead.
        boolean alive = !Float.isNaN(hp) && !Float.isInfinite(hp) && hp > 0f;
        if (!alive) return;   // genuinely dead — don't fight the real death flow

        // Pulled out of the client world → reinsert.
        if (self.isRemoved()) {
            // The removal flag is cleared before re-adding. Both calls give up silently if no
            // candidate name resolves.
            unsetRemoved(self);
            addEntity(mc, self);
            if (rescued++ < 3)
                SyveTia.LOGGER.warn("[SyveTia] 本地玩家被从客户端世界里摘掉了，已塞回去");
        }
        // Close the death screen on the living player so the game isn't stuck under it.
        Screen screen = mc.screen;
        if (screen != null && isDeathScreen(screen)) {
            mc.setScreen(null);
            if (rescued++ < 3)
                SyveTia.LOGGER.warn("[SyveTia] 血已经回来了，关掉还挂着的死亡界面");
        }
    }

    private static void unsetRemoved(Entity e) {
        // Tries each name in turn and walks up the superclasses, because getDeclaredMethod sees
        // only the class's own methods.
        for (String name : new String[]{"unsetRemoved", "m_146912_"}) {
            Class<?> c = e.getClass();
            while (c != null && c != Object.class) {
                try {
                    Method m = c.getDeclaredMethod(name);
                    m.setAccessible(true);
                    m.invoke(e);
                    return;
                } catch (NoSuchMethodException ignored) {
                    c = c.getSuperclass();
                } catch (Throwable t) {
                    // Any failure other than a missing method ends the attempt without trying the
                    // next name.
                    return;
                }
            }
        }
    }

    private static void addEntity(Minecraft mc, LocalPlayer self) {
        String[] names = {"addEntity", "m_104639_"};
        for (String name : names) {
            try {
                // getMethod finds public methods only, including inherited ones.
                Method m = mc.level.getClass().getMethod(name, Entity.class);
                m.setAccessible(true);
                m.invoke(mc.level, self);
                return;
            } catch (NoSuchMethodException ignored) {
                // fall to the next candidate name
            } catch (Throwable t) {
                return;
            }
        }
    }

    private static boolean isDeathScreen(Screen screen) {
        String n = screen.getClass().getName();
        // Exact class-name match, so a subclass of the death screen is not closed.
        return n.equals("net.minecraft.client.gui.screens.DeathScreen");
    }
}
