/*
 * Draws the client-side HUD for a rhythm quick-time event and turns player input into taps and
 * hold updates for it. On each client tick, queued force-start clicks become network requests,
 * hold-state changes are sent only when they flip, and held ticks are recorded per hold into a
 * bitmask. Beat-key presses and right-clicks become taps through BrainrotQteClient. render reads
 * the client's age, ratings, popups and counters, together with the BrainrotBeats timeline, to
 * draw the scrolling track, notes, holds, bonus hats, stats panel, lyrics, countdown and speech
 * row. HOLD_HELD is written on ticks and read and cleared in render, where a change of epoch
 * resets it along with the latched note colours.
 */
package com.syvetia.client;

import com.syvetia.BrainrotBeats;
import com.syvetia.BrainrotLyrics;
import com.syvetia.HatItems;
import com.syvetia.HatNetwork;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class QteHud {
    /**
     * Read two ways in onClientTick: isDown counts toward holding, and each consumeClick is one
     * tap.
     */
    public static final KeyMapping BEAT_TAP = new KeyMapping(
            "key.syvetia.beat_tap", GLFW.GLFW_KEY_V, "key.categories.syvetia");

    /**
     * Its clicks are drained before the active check in onClientTick, so a force start is sent
     * even while no QTE is running.
     */
    public static final KeyMapping FORCE_START = new KeyMapping(
            "key.syvetia.force_start", GLFW.GLFW_KEY_P, "key.categories.syvetia");

    /**
     * Also bounds how far ahead notes appear: leadTicks = TRACK_HALF / scroll, for example 80 /
     * 2.5 = 32 ticks when scrollFactor is 1.
     */
    private static final int TRACK_HALF = 80;
    /**
     * Base horizontal speed of notes, multiplied each frame by BrainrotBeats.scrollFactor.
     */
    private static final float PIXELS_PER_TICK = 2.5f;
    private static final int BEAM_BAR_RGB = 0x9B6BFF;
    private static final int BEAM_KEY_RGB = 0xB9A0FF;
    private static final int BEAM_KEY_HOT_RGB = 0xE6DBFF;
    private static final int INTRO_VOCAL_KEY_RGB = 0xE89090;
    private static final int INTRO_VOCAL_KEY_HOT_RGB = 0xFFB8B8;
    private static final int INSTRUMENT_KEY_RGB = 0x36C8BE;
    private static final int INSTRUMENT_KEY_HOT_RGB = 0x86F5EA;
    private static final int BEAM_PERFECT_RGB = 0xB15CFF;
    private static final int BEAM_GOOD_RGB = 0xC7A3FF;
    /**
     * The beam palette is chosen from the client's current age, so rating colours switch as soon
     * as the beam section starts or ends.
     */
    private static boolean beamNow() { return BrainrotBeats.inBeam(BrainrotQteClient.age()); }
    /**
     * Codes other than perfect and good, including 0, fall through to the miss colour.
     */
    private static int ratingRgb(int rating) {
        return rating == RATING_PERFECT ? perfectRgb() : (rating == RATING_GOOD ? goodRgb() : 0xFF5555);
    }
    private static int perfectRgb() { return beamNow() ? BEAM_PERFECT_RGB : 0xFFD700; }
    private static int goodRgb() { return beamNow() ? BEAM_GOOD_RGB : 0x55FF55; }
    /**
     * Length of the perfect edge flash and of each rating popup's life.
     */
    private static final int RATING_TICKS = 10;
    private static final int RATING_POP_TICKS = 10;
    /**
     * Number of ticks the dodge edge flash and the dodge text stay on screen.
     */
    private static final int DODGE_TICKS = 14;
    /**
     * -1 means no count has been seen yet, so the first frame cannot be mistaken for a new dodge.
     */
    private static int lastDodgeCount = -1;
    /**
     * Note tick mapped to the colour of its rating, latched while the rating is fresh so passed
     * notes keep that colour afterwards.
     */
    private static final Map<Integer, Integer> JUDGED_RGB = new HashMap<>();
    private static int judgedEpoch = -1;
    /**
     * Wall-clock millisecond deadline for the "+1" shown beside the dodge line, set 1400 ms after
     * a dodge is detected.
     */
    private static long dodgePlusUntil = 0;
    private static final int LEAD_TICKS = 110;
    private static final int RATING_PERFECT = 1;
    private static final int RATING_GOOD = 2;
    private static final int RATING_MISS = 3;

    // x, y, z and the number of ticks the entity has hung motionless in the air
    private static final Map<UUID, double[]> STUCK_POS = new HashMap<>();

    /**
     * Set once a right-click has produced a tap, and cleared on a tick where the use key is up, so
     * one press triggers at most one tap through the interact events.
     */
    private static boolean useTapSent;
    /**
     * Last hold state sent to the server; a packet goes out only when this changes.
     */
    private static boolean lastHolding;
    // per hold: bit n is set when the input was held n ticks after the hold start
    private static final long[] HOLD_HELD = new long[BrainrotBeats.HOLD_COUNT];
    /**
     * -1 means there is no previous tick, so the next trackHold marks only the current tick.
     */
    private static int lastHoldTick = -1;

    /**
     * When the beat key is unbound, the hint names only the use key.
     */
    private static Component beatTapHint() {
        Minecraft mc = Minecraft.getInstance();
        if (BEAT_TAP.isUnbound()) {
            return Component.translatable("syvetia.qte.hint.nokey", mc.options.keyUse.getTranslatedKeyMessage());
        }
        return Component.translatable("syvetia.qte.hint",
                BEAT_TAP.getTranslatedKeyMessage(),
                mc.options.keyUse.getTranslatedKeyMessage());
    }

    /**
     * Single-character names such as "V" or "7" are wrapped in the typed-key form; longer names
     * are returned unchanged.
     */
    public static Component keyName(KeyMapping key) {
        if (key.isUnbound()) {
            return Component.translatable("syvetia.key.unbound");
        }
        Component name = key.getTranslatedKeyMessage();
        String raw = name.getString();
        return raw.matches("[A-Za-z0-9]") ? Component.translatable("syvetia.key.typed", name) : name;
    }

    public static Component beatKeyName() { return keyName(BEAT_TAP); }

    public static Component useKeyName() { return keyName(Minecraft.getInstance().options.keyUse); }

    public static Component forceStartKeyName() { return keyName(FORCE_START); }

    /**
     * Auto tap counts as a permanent hold, so a hold-start packet is sent while it is on.
     */
    private static boolean isHolding(Minecraft mc) {
        return BrainrotQteClient.autoTap()
                || BEAT_TAP.isDown()
                || mc.options.keyUse.isDown();
    }

    /**
     * Marks bits for the ticks since the previous call as well as the current one, which fills
     * gaps of up to 4 ticks between calls. Example: with start 100, prev 103 and tick 105, the
     * bits for 104 and 105 (bits 4 and 5) are set. lastHoldTick updates even on released ticks, so
     * a release is never back-filled as held.
     */
    private static void trackHold(boolean holding) {
        int tick = BrainrotQteClient.age();
        int prev = lastHoldTick;
        lastHoldTick = tick;
        int h = BrainrotBeats.holdAt(tick);
        // Nothing is recorded when the input is up, outside any hold, or when the hold index falls
        // outside the mask array.
        if (!holding || h < 0 || h >= HOLD_HELD.length) return;
        int start = BrainrotBeats.holdStart(h);
        // The Math.max stops a catch-up from marking ticks before the hold began.
        int from = (prev >= 0 && tick - prev <= 4) ? Math.max(start, prev + 1) : tick;
        for (int t = from; t <= tick; t++) {
            int bit = t - start;
            // Java masks long shift counts to 6 bits, so without the 64 guard bit 64 would wrap
            // around onto bit 0.
            if (bit >= 0 && bit < 64) HOLD_HELD[h] |= 1L << bit;
        }
    }

    private QteHud() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Runs before the player check; the sweep itself only needs a loaded client level.
        sweepFrozenMinions();
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Re-arms right-click tapping once the use key is released.
        if (!mc.options.keyUse.isDown()) useTapSent = false;
        while (FORCE_START.consumeClick()) {
            HatNetwork.sendForceStart();
        }

        // Outside a QTE, beat-key presses are thrown away so they do not fire as taps later. Hold
        // tracking is also reset, so an input already held when the QTE starts is sent as a new
        // hold.
        if (!BrainrotQteClient.active()) {
            while (BEAT_TAP.consumeClick()) { }
            lastHolding = false;
            lastHoldTick = -1;
            return;
        }

        boolean holding = isHolding(mc);
        if (holding != lastHolding) {
            lastHolding = holding;
            HatNetwork.sendQteHold(holding);
        }
        // Recorded after the change is sent, using the same holding value, so the local mask
        // matches what the server was told.
        trackHold(holding);

        // Every queued press becomes a separate tap, even when several are queued within one tick.
        while (BEAT_TAP.consumeClick()) {
            BrainrotQteClient.tap();
        }
    }

    @SubscribeEvent
    public static void onRightClickEmpty(PlayerInteractEvent.RightClickEmpty event) {
        // The same press fires RightClickEmpty repeatedly while held; useTapSent keeps it to one
        // tap.
        if (useTapSent) return;
        useTapSent = true;
        BrainrotQteClient.tap();
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (useTapSent) return;
        // Right-clicking a block only taps with an empty main hand, so using an item on a block is
        // left alone.
        if (event.getEntity().getMainHandItem().isEmpty()) {
            useTapSent = true;
            BrainrotQteClient.tap();
        }
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        // Clicks inside an open screen are ignored. Unlike the interact handlers, this one does
        // not check useTapSent, so every right-button press taps, and it then sets the flag so the
        // interact events from the same press add no second tap.
        if (Minecraft.getInstance().screen != null) return;
        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_RIGHT && event.getAction() == GLFW.GLFW_PRESS) {
            useTapSent = true;
            BrainrotQteClient.tap();
        }
    }

    /**
     * Checks every rendered slime and silverfish on each client tick. It restores gravity, removes
     * ones whose death animation has run past 45 ticks, and removes ones stuck in mid-air too
     * long. Removal is a client-side discard only.
     */
    private static void sweepFrozenMinions() {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;
        List<Entity> doomed = new ArrayList<>();
        for (Entity e : level.entitiesForRendering()) {
            boolean minion = e instanceof Slime
                    || e instanceof Silverfish;
            if (!minion) continue;
            if (e.isNoGravity()) e.setNoGravity(false);
            if (e instanceof LivingEntity le) {
                if (le.isDeadOrDying() && le.deathTime > 45) { doomed.add(e); continue; }
                UUID id = e.getUUID();
                double[] last = STUCK_POS.get(id);
                // Counts a stuck tick only when every axis moved less than 0.05 and the entity is
                // off the ground. Any larger move or ground contact resets the baseline position
                // and the count to 0.
                if (last != null
                        && Math.abs(last[0] - e.getX()) < 0.05
                        && Math.abs(last[1] - e.getY()) < 0.05
                        && Math.abs(last[2] - e.getZ()) < 0.05
                        && !e.onGround()) {
                    last[3] += 1;
                } else {
                    STUCK_POS.put(id, last = new double[]{e.getX(), e.getY(), e.getZ(), 0});
                }
                // The count must exceed 60, so removal comes after 61 consecutive stuck ticks past
                // the baseline.
                if (last[3] > 60) { STUCK_POS.remove(id); doomed.add(e); }
            }
        }
        // Discards are deferred until after the scan, so the entity list is not changed while it
        // is being iterated.
        for (Entity d : doomed) {
            STUCK_POS.remove(d.getUUID());
            d.discard();
        }
    }

    @SubscribeEvent
    public static void onRenderGuiPre(RenderGuiEvent.Pre event) {
        // Drawn in the Pre phase so the dim sits under the rest of the GUI.
        renderIntroDim(event.getGuiGraphics());
    }

    /**
     * Full strength up to tick 159, then a linear fade over 120 ticks until tick 280. Example: at
     * a = 220, dim = 1 - 60/120 = 0.5, giving alpha round(52) = 52 over the dark tint.
     */
    public static void renderIntroDim(GuiGraphics g) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !BrainrotQteClient.active()) return;
        int a = BrainrotQteClient.age();
        final int ENTRY_TICK = 280;
        if (a < 0 || a >= ENTRY_TICK) return;
        final int DIM_HOLD = 160;
        final int DIM_FADE = 120;
        float dim = a < DIM_HOLD ? 1f : 1f - (a - DIM_HOLD) / (float) DIM_FADE;
        dim = Math.max(0f, Math.min(1f, dim));
        int w = g.guiWidth();
        int h = g.guiHeight();
        int alpha = Math.round(dim * 104f);
        g.fill(0, 0, w, h, (alpha << 24) | 0x06101E);
    }

    /**
     * Index-aligned with COUNTDOWN_COLORS; drawCountdown gives index 2 a larger base scale.
     */
    private static final String[] COUNTDOWN_TEXT = {"READY", "SET", "GO"};
    private static final int[] COUNTDOWN_COLORS = {0x55FFFF, 0xFFAA00, 0x55FF55};
    private static final int LYRIC_LINE_HEIGHT = 12;
    private static final int LYRIC_TRANSITION = 8;
    private static ItemStack accIcon;

    /**
     * Later fills are drawn over earlier ones, so the order matters: track and notes first, then
     * the panel, the hit line on top of the notes, popups, the speech row, the combo banner, the
     * countdown and the hint.
     */
    public static void render(GuiGraphics g) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !BrainrotQteClient.active()) return;

        int a = BrainrotQteClient.age();
        // Wall-clock time drives only the "+1" fade, keeping it independent of the QTE age.
        long now = System.currentTimeMillis();
        int dodgeNow = BrainrotQteClient.dodges();
        // The dodge counter is compared with the previous frame before the age cutoff, so the
        // stored count stays current even while nothing is drawn.
        if (lastDodgeCount >= 0 && dodgeNow > lastDodgeCount) dodgePlusUntil = now + 1400L;
        lastDodgeCount = dodgeNow;
        if (a < 0 || a > BrainrotBeats.FINAL_DARK + 120) return;

        Font font = mc.font;
        int cx = g.guiWidth() / 2;
        int y = g.guiHeight() - 68;
        int sh = g.guiHeight();

        // k falls from 1 to 0 over 14 ticks. The text scale starts at 2.4 and reaches 1 by tick 3,
        // and its alpha stays full until k * 2.2 drops below 1, at about tick 7.6.
        long dodgeAge = BrainrotQteClient.sinceDodge();
        if (dodgeAge >= 0 && dodgeAge <= DODGE_TICKS) {
            float k = 1f - dodgeAge / (float) DODGE_TICKS;
            flashEdges(g, (int) (k * 110), 0x8B5CF6);
            float pp = Math.min(1f, dodgeAge / 3f);
            float dm = 1f + (1f - pp) * 1.4f;
            int pa = (int) (255f * Math.min(1f, k * 2.2f));
            if (pa > 0) {
                Component dtxt = Component.translatable("syvetia.qte.dodge").withStyle(ChatFormatting.BOLD);
                PoseStack dp = g.pose();
                dp.pushPose();
                dp.translate(cx, y - 94, 0);
                dp.scale(dm, dm, 1f);
                g.drawString(font, dtxt, -font.width(dtxt) / 2, -font.lineHeight / 2, (pa << 24) | 0xC9B6FF, true);
                dp.popPose();
            }
        }

        // A new epoch means a new run, so the latched note colours and the recorded holds from the
        // previous run are dropped.
        int epoch = BrainrotQteClient.epoch();
        if (epoch != judgedEpoch) {
            judgedEpoch = epoch;
            JUDGED_RGB.clear();
            Arrays.fill(HOLD_HELD, 0L);
        }

        int rType = BrainrotQteClient.rating();
        int rAge = a - BrainrotQteClient.ratingTick();
        int flashTick = -1;
        // Latches the judged note's colour for the first 24 ticks of a rating. Once more than 512
        // entries exist, those over 400 ticks behind the current age are pruned.
        if (rType != 0 && rAge >= 0 && rAge <= 24) {
            flashTick = BrainrotQteClient.judgedTick();
            if (flashTick >= 0) JUDGED_RGB.put(flashTick, ratingRgb(rType));
            if (JUDGED_RGB.size() > 512) JUDGED_RGB.entrySet().removeIf(e -> e.getKey() < a - 400);
        }

        int[] nearBuf = new int[1];
        BrainrotBeats.nearest(a, nearBuf);
        // nearBuf[0] is used as a tick distance to the nearest beat. The pulse is 1 on the beat
        // and 0 at 8.86 ticks or more; at a distance of 4 it is about 0.55.
        float pulse = 1f - Math.min(1f, Math.abs(nearBuf[0]) / 8.86f);

        int hudStart = BrainrotBeats.hudStartTick();
        int hudFull = BrainrotBeats.hudReadyTick();
        if (a < hudStart) return;
        // Ramps from 0 to 1 between the HUD start tick and the ready tick, so the track fades in
        // instead of appearing all at once.
        float reveal = Math.max(0f, Math.min(1f, (a - hudStart) / (float) (hudFull - hudStart)));
        // The unmodified ramp is kept for the lyrics, so the final darkening does not fade them.
        float reveal0 = reveal;
        boolean darkened = a >= BrainrotBeats.FINAL_DARK;
        // After FINAL_DARK, everything drawn with reveal fades out over 100 ticks.
        if (darkened) reveal *= Math.max(0f, 1f - (a - BrainrotBeats.FINAL_DARK) / 100f);
        int speechAnchor = speechAnchor(a);
        boolean speechMode = speechAnchor >= 0;
        // Speech mode hides the track by zeroing reveal. The draw loops still run but with zero
        // alpha, and lyrics and popups are skipped.
        if (speechMode) reveal = 0f;
        if (!speechMode) drawLyrics(g, font, cx, y, a, reveal0);

        boolean inBeam = BrainrotBeats.inBeam(a);
        // Both windows are in ticks for the current speed. At scroll factor 2, scroll is 5, so
        // notes appear 16 ticks ahead and linger 4 ticks past the line.
        float scroll = PIXELS_PER_TICK * BrainrotBeats.scrollFactor(a);
        int leadTicks = Math.round(TRACK_HALF / scroll);
        int trailTicks = Math.round(20 / scroll);

        int barRgb = inBeam ? BEAM_BAR_RGB : 0x9FA6C8;
        int barBounce = 0;
        // Perfect and good ratings bounce the bar upward for 8 ticks, by up to 3 and 2 pixels; a
        // miss only recolours it.
        if (rType != 0 && rAge >= 0 && rAge <= 8) {
            barRgb = ratingRgb(rType);
            if (rType != RATING_MISS) {
                float k = 1f - rAge / 8f;
                float bounce = Math.abs((float) Math.sin(rAge * 1.9f)) * k;
                barBounce = -Math.round(bounce * (rType == RATING_PERFECT ? 3f : 2f));
            }
        }
        int ay = y + barBounce;
        g.fill(cx - TRACK_HALF - 3, ay - 3, cx + TRACK_HALF + 3, ay + 5, fade(0x66, reveal));
        g.fill(cx - TRACK_HALF - 1, ay - 1, cx + TRACK_HALF + 1, ay + 3, fade(0xAA, reveal) | 0x101018);
        g.fill(cx - TRACK_HALF, ay, cx + TRACK_HALF, ay + 1, fade(0xFF, reveal) | barRgb);
        g.fill(cx - TRACK_HALF, ay - 1, cx + TRACK_HALF, ay, fade(0x88, reveal) | (barRgb & 0x808080));
        g.fill(cx - TRACK_HALF - 3, ay - 2, cx - TRACK_HALF - 1, ay + 3, fade(0xAA, reveal) | 0x101018);
        g.fill(cx + TRACK_HALF + 1, ay - 2, cx + TRACK_HALF + 3, ay + 3, fade(0xAA, reveal) | 0x101018);
        // A white glow that is strongest on the beat and disappears between beats.
        int gAlpha = Math.round(0x2E * pulse * reveal);
        if (gAlpha > 0) g.fill(cx - TRACK_HALF, ay - 1, cx + TRACK_HALF, ay + 2, (gAlpha << 24) | 0xFFFFFF);
        if (rType != 0 && rAge >= 0 && rAge <= 8) {
            int fa = Math.round(120 * (1f - rAge / 8f) * reveal);
            if (fa > 0) g.fill(cx - TRACK_HALF, ay - 2, cx + TRACK_HALF, ay + 3, (fa << 24) | barRgb);
        }

        int revealAlpha = Math.round(255f * reveal);

        // ghost markers for the demo beats that have no real note nearby
        for (int i = 0; i < BrainrotBeats.DEMO_BEATS; i++) {
            int demo = BrainrotBeats.demoTick(i);
            // A ghost marker is skipped when a real note or a demo lies within 2 ticks of it, and
            // it is drawn only while upcoming.
            if (BrainrotBeats.hasNoteNear(demo, 2) || BrainrotBeats.hasDemoNear(demo, 2)) continue;
            int d = demo - a;
            if (d < 0 || d > leadTicks) continue;
            int x = cx + Math.round(d * scroll);
            int ga = Math.round(85f * reveal);
            if (ga > 0) g.fill(x - 1, ay - 6, x + 3, ay + 7, (ga << 24) | 0xFFFFFF);
        }

        // The !darkened loop guard removes all notes from FINAL_DARK on.
        for (int i = 0; i < BrainrotBeats.count() && !darkened; i++) {
            int tick = BrainrotBeats.tickAt(i);
            int d = tick - a;
            if (d < -trailTicks || d > leadTicks) continue;
            int x = cx + Math.round(d * scroll);
            // Only the note just rated, and only once it has crossed the hit line.
            boolean judged = tick == flashTick && d < 0;
            int rgb;
            int bodyA;
            // Upcoming notes are coloured by kind: instrument, intro vocal, or beam and normal
            // vocal. Within 4 ticks of the line they switch to the brighter variant and stand
            // taller.
            if (d >= 0) {
                boolean hot = Math.abs(d) <= 4;
                boolean vocal = BrainrotBeats.isVocal(tick);
                if (!vocal) {
                    rgb = hot ? INSTRUMENT_KEY_HOT_RGB : INSTRUMENT_KEY_RGB;
                } else if (BrainrotBeats.inIntro(a)) {
                    rgb = hot ? INTRO_VOCAL_KEY_HOT_RGB : INTRO_VOCAL_KEY_RGB;
                } else {
                    rgb = inBeam ? (hot ? BEAM_KEY_HOT_RGB : BEAM_KEY_RGB) : (hot ? 0xFF2020 : 0xD22C2C);
                }
                bodyA = revealAlpha;
            } else {
                // Passed notes fade out over 8 ticks; at d = -4 the body alpha is 221 * 0.5 *
                // reveal, and from d = -8 on the note is skipped.
                bodyA = (int) (221f * (1f + d / 8f) * reveal);
                if (bodyA <= 0) continue;
                Integer fixed = JUDGED_RGB.get(tick);
                // The latched colour wins; otherwise the freshly judged note takes the live rating
                // colour and the rest use the unjudged colour.
                rgb = fixed != null ? fixed : (judged ? ratingRgb(rType) : 0xB03030);
            }
            if (d >= 0 && BrainrotBeats.isSpeechKey(tick)) rgb = 0xFFFFFF;
            // Bar beats are drawn wider and taller unless they are the note just judged.
            boolean strong = !judged && BrainrotBeats.isBarBeat(tick);
            int top = judged ? ay - 11
                    : strong ? ay - 10 : (d >= 0 && Math.abs(d) <= 4) ? ay - 8 : ay - 6;
            int glowA = Math.max(0, bodyA / 3);
            g.fill(x - (strong ? 3 : 2), top - 1, x + (strong ? 5 : 4), ay + 8, (glowA << 24) | rgb);
            g.fill(x - (strong ? 1 : 0), top, x + (strong ? 3 : 2), ay + 7, (bodyA << 24) | rgb);
            // Upcoming notes get a small cap above the body.
            if (d >= 0) g.fill(x - 1, top - 2, x + 3, top, (bodyA << 24) | rgb);
        }

        ItemStack hat = accIcon();
        for (int i = 0; i < BrainrotBeats.bonusCount() && !darkened; i++) {
            int tick = BrainrotBeats.bonusTick(i);
            int d = tick - a;
            // Bonus hats stay in view until 6 ticks past the line and are skipped while the track
            // is nearly invisible (alpha under 20).
            if (d < -6 || d > leadTicks) continue;
            int x = cx + Math.round(d * scroll);
            if (Math.round(255f * reveal) < 20) continue;
            int hatY = ay + 12;
            if (inBeam && d >= 0) {
                int soft = Math.round(34f * reveal);
                if (soft > 0) g.fill(x - 10, hatY - 3, x + 10, hatY + 14, (soft << 24) | 0xFFFFFF);
                int halo = Math.round(122f * reveal);
                if (halo > 0) g.fill(x - 7, hatY - 1, x + 7, hatY + 12, (halo << 24) | 0xFFFFFF);
            }
            if (d >= 0) {
                PoseStack hp = g.pose();
                hp.pushPose();
                hp.translate(x - 5.5f, hatY, 0f);
                hp.scale(0.7f, 0.7f, 1f);
                g.renderItem(hat, 0, 0);
                hp.popPose();
                if (inBeam) {
                    int lit = Math.round(110f * reveal);
                    if (lit > 0) g.fill(x - 6, hatY - 1, x + 6, hatY + 12, (lit << 24) | 0xFFFFFF);
                } else {
                    int gray = Math.round(70f * reveal);
                    if (gray > 0) g.fill(x - 6, hatY - 1, x + 6, hatY + 12, (gray << 24) | 0x4A5260);
                }
            } else {
                // burst at the hit line once the bonus has passed it
                float k = Math.min(1f, -d / 6f);
                int flash = Math.round(232f * reveal * (1f - k));
                if (flash > 0) {
                    int cyHat = hatY + 5;
                    int r = 3 + Math.round(9f * k);
                    g.fill(cx - r, cyHat - 1, cx + r, cyHat + 2, (flash << 24) | 0xFFFFFF);
                    g.fill(cx - 1, cyHat - r, cx + 2, cyHat + r, (flash << 24) | 0xFFFFFF);
                    g.fill(cx - 1, ay - 4, cx + 1, ay + 5, (flash << 24) | 0xFFFFFF);
                }
            }
        }

        for (int i = 0; i < BrainrotBeats.demoNoteCount() && !darkened; i++) {
            int d = BrainrotBeats.demoNoteTick(i) - a;
            if (d < 0 || d > leadTicks) continue;
            int x = cx + Math.round(d * scroll);
            int ga = Math.round(85f * reveal);
            if (ga > 0) g.fill(x - 1, ay - 6, x + 3, ay + 7, (ga << 24) | 0xFFFFFF);
        }

        // A hold becomes visible once its head is within 1.25 times the lead window, and stays
        // until its tail leaves the trail. The body is a faint band with 3-pixel dashes every 6
        // pixels.
        for (int h = 0; h < BrainrotBeats.demoHoldCount() && !darkened; h++) {
            int headD = BrainrotBeats.demoHoldStart(h) - a;
            int tailD = BrainrotBeats.demoHoldEnd(h) - a;
            if (headD > leadTicks * 5 / 4 || tailD < -trailTicks) continue;
            int hx = cx + Math.round(headD * scroll);
            int tx = cx + Math.round(tailD * scroll);
            int left = Math.min(hx, tx);
            int right = Math.max(hx, tx);
            int bodyA = Math.round(51f * reveal);
            if (bodyA > 0 && right > left) g.fill(left, ay - 4, right, ay + 5, (bodyA << 24) | 0xFFFFFF);
            if (right > left) {
                for (int x = left; x < right; x += 6) {
                    g.fill(x, ay - 1, Math.min(x + 3, right), ay + 2, fade(154, reveal) | 0xFFFFFF);
                }
            }
            int headA = Math.round(153f * reveal);
            if (headA > 0) {
                g.fill(hx - 2, ay - 8, hx + 4, ay + 9, (headA << 24) | 0xFFFFFF);
                g.fill(hx - 1, ay - 6, hx + 3, ay + 7, fade(85, reveal) | 0x101018);
            }
        }

        if (!darkened) {
            for (int h = 0; h < BrainrotBeats.HOLD_COUNT; h++) {
                int headTick = BrainrotBeats.holdHeadTick(h);
                int holdEnd = BrainrotBeats.holdEnd(h);
                int headD = headTick - a;
                int tailD = holdEnd - a;
                if (headD > leadTicks * 5 / 4 || tailD < -trailTicks) continue;
                int hx = cx + Math.round(headD * scroll);
                int tx = cx + Math.round(tailD * scroll);
                int left = Math.min(hx, tx);
                int right = Math.max(hx, tx);
                boolean passed = a >= headTick;
                int rest = inBeam ? (passed ? BEAM_KEY_HOT_RGB : BEAM_KEY_RGB) : (passed ? 0xFF2020 : 0xB02A2A);
                boolean headHit = BrainrotQteClient.holdHeadHit(h);
                // A hold is dead when its head was never hit and the late window of its head note
                // plus 4 ticks has passed.
                boolean dead = !headHit && passed
                        && a > headTick + BrainrotBeats.lateWindowAt(BrainrotBeats.holdHeadIndex(h)) + 4;
                if (dead) {
                    g.fill(left, ay - 4, right, ay + 5, fade(34, reveal) | 0x4C4C55);
                    g.fill(left, ay - 1, right, ay + 2, fade(122, reveal) | 0x4C4C55);
                } else if (headHit && passed) {
                    // draw the elapsed part as runs of held / released ticks
                    int done = Math.min(holdEnd, a);
                    long mask = HOLD_HELD[h];
                    int runEnd;
                    // Consecutive ticks with the same held state are merged into one fill.
                    // Example: with mask bits 0 to 2 set and done = head + 5, this draws a held
                    // run [head, head + 3) and a released run [head + 3, head + 5).
                    for (int t = headTick; t < done; t = runEnd) {
                        int bit = t - headTick;
                        boolean held = bit < 64 && (mask & 1L << bit) != 0L;
                        for (runEnd = t + 1; runEnd < done; runEnd++) {
                            int b = runEnd - headTick;
                            boolean next = b < 64 && (mask & 1L << b) != 0L;
                            if (next != held) break;
                        }
                        int x0 = cx + Math.round((t - a) * scroll);
                        int x1 = cx + Math.round((runEnd - a) * scroll);
                        int seg = held ? 0xFFE14D : 0x7A1010;
                        g.fill(x0, ay - 4, x1, ay + 5, fade(held ? 85 : 51, reveal) | seg);
                        g.fill(x0, ay - 1, x1, ay + 2, fade(held ? 238 : 204, reveal) | seg);
                    }
                    // The split point is clamped into [left, right] so the unplayed remainder
                    // never overlaps the recorded runs.
                    int cut = Math.max(left, Math.min(right, hx + Math.round((done - headTick) * scroll)));
                    if (right > cut) {
                        g.fill(cut, ay - 4, right, ay + 5, fade(68, reveal) | rest);
                        g.fill(cut, ay - 1, right, ay + 2, fade(204, reveal) | rest);
                    }
                } else {
                    g.fill(left, ay - 4, right, ay + 5, fade(68, reveal) | rest);
                    g.fill(left, ay - 1, right, ay + 2, fade(204, reveal) | rest);
                }
                // The head marker shows state: the dead colour, the hit colour or the default
                // white.
                g.fill(hx - 1, ay - 9, hx + 3, ay + 10,
                        fade(255, reveal) | (dead ? 0x3C3C44 : headHit ? 0xFFD700 : 0xFFFFFF));
            }
        }

        // The stats panel is skipped while the track is almost invisible. dodgeLine remembers the
        // index of the dodge line so the "+1" can be placed after it.
        if (reveal > 0.05f) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.translatable("syvetia.qte.reward.title"));
            lines.add(Component.translatable("syvetia.qte.reward.hits", BrainrotQteClient.hits()));
            lines.add(Component.translatable("syvetia.qte.reward.score", BrainrotQteClient.score()));
            lines.add(Component.translatable("syvetia.qte.reward.judge",
                    BrainrotQteClient.perfects(), BrainrotQteClient.goods()));
            lines.add(Component.translatable("syvetia.qte.reward.miss", BrainrotQteClient.misses()));
            int dodgeLine = lines.size();
            lines.add(Component.translatable("syvetia.qte.reward.dodge", dodgeNow));
            if (BrainrotBeats.inBeam(a)) {
                lines.add(Component.translatable("syvetia.qte.reward.acc", BrainrotQteClient.acc(), 10));
            }
            lines.add(Component.translatable("syvetia.qte.reward.bonus", BrainrotQteClient.combo() * 2));
            int shown = 0;
            // At most 3 beneficial effects are listed, each with its level as a numeral and its
            // remaining whole seconds.
            for (MobEffectInstance eff : mc.player.getActiveEffects()) {
                if (shown >= 3) break;
                MobEffect type = eff.getEffect().value();
                if (!type.isBeneficial()) continue;
                lines.add(Component.literal("\u00b7 " + type.getDisplayName().getString() + " "
                        + roman(eff.getAmplifier() + 1) + "  " + eff.getDuration() / 20 + "s"));
                shown++;
            }
            // The panel sits left of the track, at least 4 pixels from the screen edge, just above
            // the track line. It is sized to the widest line plus 10 pixels, or 24 while the "+1"
            // shows, with 10 pixels per line.
            int panelX = Math.max(4, cx - TRACK_HALF - 132);
            int panelW = 0;
            for (Component line : lines) panelW = Math.max(panelW, font.width(line));
            panelW += 10;
            if (now < dodgePlusUntil) panelW += 14;
            int panelH = lines.size() * 10 + 8;
            int panelY = Math.max(4, y - panelH - 6);
            g.fill(panelX - 4, panelY - 4, panelX - 4 + panelW, panelY - 4 + panelH, fade(69, reveal) | 0x0A0A12);
            g.fill(panelX - 4, panelY - 4, panelX - 4 + panelW, panelY - 3, fade(170, reveal) | 0x8B5CF6);
            int lineY = panelY;
            for (int i = 0; i < lines.size(); i++) {
                int color = i == 0 ? 0xC9B6FF : 0xE8E8F0;
                g.drawString(font, lines.get(i), panelX + 1, lineY, (Math.round(255f * reveal) << 24) | color, true);
                if (i == dodgeLine && now < dodgePlusUntil) {
                    long leftMs = dodgePlusUntil - now;
                    // Alpha falls linearly over 1400 ms; with 700 ms left it is 127 before reveal
                    // is applied.
                    int pa = (int) Math.min(255L, leftMs * 255L / 1400L);
                    pa = Math.round(pa * reveal);
                    if (pa > 0) {
                        g.drawString(font, "+1", panelX + 1 + font.width(lines.get(i)) + 4, lineY,
                                (pa << 24) | 0xFFD54A, true);
                    }
                }
                lineY += 10;
            }
        }

        // The hit line is drawn after the notes so it stays on top, and it takes the rating colour
        // for 8 ticks after a judgement.
        int lineRgb = 0xFFFFFF;
        if (rType != 0 && rAge >= 0 && rAge <= 8) lineRgb = ratingRgb(rType);
        g.fill(cx - 5, ay - 2, cx + 5, ay + 3, fade(0x33, reveal) | 0x101018);
        g.fill(cx - 3, ay - 6, cx + 3, ay + 7, fade(0x44, reveal) | lineRgb);
        g.fill(cx - 2, ay - 9, cx + 2, ay + 10, fade(0xAA, reveal) | lineRgb);
        g.fill(cx - 1, ay - 10, cx + 1, ay + 11, fade(0xFF, reveal) | lineRgb);

        // Edge flashes last 10 ticks for perfect, 8 for good and 10 for a miss, with different
        // peak alphas.
        if (rType == RATING_PERFECT && rAge >= 0 && rAge <= RATING_TICKS) {
            flashEdges(g, (int) (80 * (1f - rAge / (float) RATING_TICKS)), perfectRgb());
        }
        if (rType == RATING_GOOD && rAge >= 0 && rAge <= 8) {
            flashEdges(g, (int) (45 * (1f - rAge / 8f)), goodRgb());
        }
        if (rType == RATING_MISS && rAge >= 0 && rAge <= 10) {
            flashEdges(g, (int) (70 * (1f - rAge / 10f)), 0xFF3030);
        }

        boolean heldHere = BrainrotBeats.holdAt(a) >= 0;
        // A speech slot is derived only for non-miss judgements made outside a hold.
        int hitSlot = (flashTick >= 0 && rType != RATING_MISS && !heldHere)
                ? BrainrotBeats.speechIndex(flashTick) : -1;

        // Each popup rises on a parabola, -8t + 0.6875t², which peaks about 23 pixels up near t =
        // 5.8 and is 11.25 up at t = 10. Alpha stays full until t = 5 and falls to 0 at t = 10.
        for (int i = 0; !speechMode && i < BrainrotQteClient.popupCount(); i++) {
            int pr = BrainrotQteClient.popupRating(i);
            float age = a - BrainrotQteClient.popupTick(i);
            if (pr == 0 || age < 0 || age > RATING_TICKS) continue;
            float pop = pr == RATING_MISS ? 1.3f : 1.6f;
            float rise = -8f * age + 0.6875f * age * age;
            float drift = -0.2f * age;
            float a2 = Math.max(0f, Math.min(1f, (RATING_TICKS - age) / 5f));
            int pa = Math.round(255 * a2);
            if (pa <= 0) continue;
            final Component txt = Component.literal(pr == RATING_PERFECT ? "PERFECT"
                    : (pr == RATING_GOOD ? "GOOD" : "MISS")).withStyle(ChatFormatting.BOLD);
            final int col = ratingRgb(pr);
            PoseStack pp = g.pose();
            pp.pushPose();
            pp.translate(g.guiWidth() * 0.75f + drift, y - 30 + rise, 0);
            pp.scale(pop, pop, 1f);
            g.drawString(font, txt, -font.width(txt) / 2, -font.lineHeight / 2, (pa << 24) | col, true);
            pp.popPose();
        }

        // Called even in speech mode; it checks its own time window.
        drawSpeechRow(g, font, cx, y, a, hitSlot);

        int combo = BrainrotQteClient.combo();
        // The banner appears from a combo of 3 and shows a bonus of combo * 2, matching the
        // panel's bonus line.
        if (combo > 2 && reveal > 0.01f) {
            Component ctxt = Component.translatable("syvetia.qte.combo", combo).withStyle(ChatFormatting.BOLD, ChatFormatting.YELLOW);
            int bonus = combo * 2;
            Component btxt = Component.translatable("syvetia.qte.bonus", bonus).withStyle(ChatFormatting.GOLD);
            int bw = Math.max(font.width(ctxt), font.width(btxt)) + 20;
            int ba = Math.round(0x3A * reveal);
            g.fill(cx - bw / 2, y - 52, cx + bw / 2, y - 22, ba << 24);
            g.fill(cx - bw / 2, y - 52, cx + bw / 2, y - 51, fade(0x55, reveal) | 0xFFD700);
            g.fill(cx - bw / 2, y - 23, cx + bw / 2, y - 22, fade(0x55, reveal) | 0xFFD700);
            g.drawString(font, ctxt, cx - font.width(ctxt) / 2, y - 48, fade(0xFF, reveal) | 0xFFE066, true);
            g.drawString(font, btxt, cx - font.width(btxt) / 2, y - 35, fade(0xFF, reveal) | 0xFFD700, true);
        }

        drawCountdown(g, font, cx, sh, a);

        // The key hint shows only from the HUD start until the intro ends.
        if (a >= BrainrotBeats.hudStartTick() && a < BrainrotBeats.INTRO_END) {
            Component hint = beatTapHint();
            g.drawString(font, hint, cx - font.width(hint) / 2, y + 14, 0xFFB9C2D6, true);
        }
    }

    /**
     * Each word shows from its own tick until the next word's tick; the last word lasts until the
     * intro vocal tick. The scale shrinks to its base over 3 ticks and the alpha fades in the
     * final 2 ticks. Example: "GO" starts at 2.0 * 2.2 = 4.4 scale with alpha 0.25 * 255 = 63.
     */
    private static void drawCountdown(GuiGraphics g, Font font, int cx, int sh, int a) {
        for (int i = 0; i < COUNTDOWN_TEXT.length; i++) {
            int start = BrainrotBeats.countdownTick(i);
            int end = i + 1 < COUNTDOWN_TEXT.length
                    ? BrainrotBeats.countdownTick(i + 1) : BrainrotBeats.introVocalTick();
            int age = a - start;
            if (age < 0 || a >= end) continue;
            final String txt = COUNTDOWN_TEXT[i];
            int tw = font.width(txt);
            float pop = Math.min(1f, age / 3f);
            float scale = (1f + (1f - pop) * 1.2f) * (i == 2 ? 2.0f : 1.6f);
            float alpha = Math.max(0f, Math.min(1f, (end - a) / 2f));
            int ta = (int) (255f * Math.min(1f, pop + 0.25f) * alpha);
            if (ta <= 0) continue;
            final Component ctxt = Component.literal(txt).withStyle(ChatFormatting.BOLD);
            PoseStack pp = g.pose();
            pp.pushPose();
            pp.translate(cx, lyricLineY(sh) - 42, 0f);
            pp.scale(scale, scale, 1f);
            g.drawString(font, ctxt, -tw / 2, -font.lineHeight / 2, (ta << 24) | COUNTDOWN_COLORS[i], true);
            pp.popPose();
        }
    }

    /**
     * 194 pixels above the bottom, which is 126 above the track line; shared by the countdown and
     * the lyrics.
     */
    static int lyricLineY(int sh) {
        return sh - 68 - 126;
    }

    /**
     * Over 8 ticks, the current line slides up one line height into place while the previous line
     * rises and fades, and the next line moves from two to one line below. A line lingers 20 ticks
     * past its end; the last one lingers 100 ticks while fading. Bright text drawn over dim text
     * is clipped by the scissor to the sung width.
     */
    private static void drawLyrics(GuiGraphics g, Font font, int cx, int y, int a, float reveal) {
        int cur = BrainrotLyrics.currentIndex(a);
        if (cur < 0) return;
        int start = BrainrotLyrics.tickAt(cur);
        int end = BrainrotLyrics.endTick(cur);
        boolean fin = cur == BrainrotLyrics.count() - 1;
        int lastLingerTicks = 100;
        int linger = fin ? lastLingerTicks : 20;
        if (a > end + linger) return;
        if (fin) reveal *= Math.max(0f, Math.min(1f, (end + lastLingerTicks - a) / (float) lastLingerTicks));
        int textY = lyricLineY(g.guiHeight());
        float enterK = Math.min(1f, Math.max(0f, (a - start) / (float) LYRIC_TRANSITION));
        if (cur > 0) {
            String prevTxt = BrainrotLyrics.textAt(cur - 1);
            int py = textY - Math.round(LYRIC_LINE_HEIGHT * enterK);
            int pa = Math.round(reveal * (1f - enterK) * 128f);
            g.drawString(font, prevTxt, cx - font.width(prevTxt) / 2, py,
                    (pa << 24) | 0x8F8FA6, false);
        }
        if (cur + 1 < BrainrotLyrics.count()) {
            String nextTxt = BrainrotLyrics.textAt(cur + 1);
            int ny = textY + Math.round(LYRIC_LINE_HEIGHT * (2f - enterK));
            int na = Math.round(reveal * 96f);
            g.drawString(font, nextTxt, cx - font.width(nextTxt) / 2, ny,
                    (na << 24) | 0x9AA3B8, false);
        }
        int cy = textY + Math.round(LYRIC_LINE_HEIGHT * (1f - enterK));
        String txt = BrainrotLyrics.textAt(cur);
        int tw = font.width(txt);
        int tx = cx - tw / 2;
        float fadeIn = reveal * enterK;
        int backA = Math.round(fadeIn * 36f);
        if (backA > 0) g.fill(tx - 6, cy - 2, tx + tw + 6, cy + 10, (backA << 24) | 0x0A0A12);
        g.drawString(font, txt, tx, cy, fade(0x70, fadeIn) | 0x5A5A70, true);
        int cut = sweepCut(font, txt, BrainrotLyrics.cue(cur), BrainrotLyrics.tickAt(cur), a);
        if (cut > 0) {
            g.enableScissor(tx, cy - 2, tx + cut, cy + 10);
            g.drawString(font, txt, tx, cy, fade(0xFF, fadeIn) | 0xFFF2C8, true);
            g.disableScissor();
        }
    }

    // each cue entry packs the character's start offset (upper bits, biased by 64) and its span in ticks (low byte)
    private static int sweepCut(Font font, String txt, int[] cue, int lineStart, int a) {
        // Takes the largest cut reached by any started character, so cues need not be in order.
        // Example: cue (70 << 8) | 4 starts 6 ticks into the line with a 4-tick span; 8 ticks in,
        // the cut reaches halfway across that character.
        int cut = 0;
        int n = Math.min(txt.length(), cue.length);
        for (int i = 0; i < n; i++) {
            int start = lineStart + (cue[i] >>> 8) - 64;
            // The span is forced to at least 1 so a zero low byte cannot divide by zero.
            int span = Math.max(1, cue[i] & 0xFF);
            if (a < start) continue;
            int left = font.width(txt.substring(0, i));
            int right = font.width(txt.substring(0, i + 1));
            float done = Math.min(1f, (a - start) / (float) span);
            cut = Math.max(cut, left + Math.round((right - left) * done));
        }
        return cut;
    }

    private static int speechAnchor(int a) {
        // A non-negative anchor means speech mode.
        return BrainrotBeats.speechAnchor(a);
    }

    private static void drawSpeechRow(GuiGraphics g, Font font, int cx, int y, int a, int hitSlot) {
        // Chooses whichever of the two speech anchors is nearer the current age; ties go to the
        // second.
        int anchor = Math.abs(a - BrainrotBeats.NO_TOO_LATE_SECOND) <= Math.abs(a - BrainrotBeats.NO_TOO_LATE_FIRST)
                ? BrainrotBeats.NO_TOO_LATE_SECOND : BrainrotBeats.NO_TOO_LATE_FIRST;
        int end = anchor + BrainrotBeats.SPEECH_STEP * (BrainrotBeats.SPEECH_WORDS.length - 1);
        // Active from 8 ticks before the anchor until SPEECH_TAIL ticks after the last word's
        // spawn.
        if (a < anchor - 8 || a > end + BrainrotBeats.SPEECH_TAIL) return;
        final float scale = 2.0f;
        final int gap = 8;
        // Starting at -gap gives n words n - 1 gaps. The full width is measured up front so words
        // already shown do not shift as new ones appear.
        int rowW = -gap;
        for (String w : BrainrotBeats.SPEECH_WORDS) rowW += Math.round(font.width(w) * scale) + gap;
        float y0 = y;
        float x0 = Math.round(cx - rowW / 2f);
        // The solid backing appears only once the anchor is reached, padded 14 by 8 pixels around
        // the scaled row.
        if (a >= anchor) {
            int padX = 14;
            int padY = 8;
            int half = Math.round(font.lineHeight * scale / 2f);
            g.fill(Math.round(x0) - padX, Math.round(y0) - half - padY, Math.round(x0) + rowW + padX,
                    Math.round(y0) + half + padY, 0xFF000000);
        }
        float x = x0;
        for (int i = 0; i < BrainrotBeats.SPEECH_WORDS.length; i++) {
            String word = BrainrotBeats.SPEECH_WORDS[i];
            int wspan = Math.round(font.width(word) * scale);
            int spawn = anchor + i * BrainrotBeats.SPEECH_STEP;
            // Words not yet spawned still advance x, which keeps every word in its final slot.
            if (a < spawn) {
                x += wspan + gap;
                continue;
            }
            int alpha = 255;
            PoseStack pp = g.pose();
            pp.pushPose();
            pp.translate(x + wspan / 2f, y0, 0f);
            pp.scale(scale, scale, 1f);
            g.drawString(font, word, -font.width(word) / 2, -font.lineHeight / 2,
                    (alpha << 24) | 0xFFFFFF, true);
            pp.popPose();
            x += wspan + gap;
        }
    }

    private static ItemStack accIcon() {
        // Created once on first use and reused on every frame afterwards.
        if (accIcon == null) accIcon = new ItemStack(HatItems.BLACK_HAT.get());
        return accIcon;
    }

    /**
     * Returns only the alpha byte in the top bits, clamped to ratio 0 to 1; callers OR in the RGB.
     * For example, fade(0xAA, 0.5) gives 85 << 24.
     */
    private static int fade(int alpha, float r) {
        int a = Math.round(alpha * Math.max(0f, Math.min(1f, r)));
        return a << 24;
    }

    private static String roman(int n) {
        String[] r = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        // Numbers outside 1 to 10, such as 0 or 11, fall back to plain decimal.
        return (n >= 1 && n <= r.length) ? r[n - 1] : Integer.toString(n);
    }

    private static void flashEdges(GuiGraphics g, int alpha, int rgb) {
        if (alpha <= 0) return;
        int color = (alpha << 24) | rgb;
        int sw = g.guiWidth(), sh = g.guiHeight();
        // Four 28-pixel bands; the corners are filled twice, so they blend darker.
        int depth = 28;
        g.fill(0, 0, sw, depth, color);
        g.fill(0, sh - depth, sw, sh, color);
        g.fill(0, 0, depth, sh, color);
        g.fill(sw - depth, 0, sw, sh, color);
    }
}
