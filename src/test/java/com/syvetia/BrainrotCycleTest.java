package com.syvetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.syvetia.client.BeamTargets;
import com.syvetia.client.BrainrotSpin;
import com.syvetia.client.SonicFlash;
import com.syvetia.example.SyveTiaExample;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

/** 脑蚀轮：整轮从戴帽到曲终、玩家送走 Teto 收场、Khragg 复活后的强制轮，以及时间线规则。 */
class BrainrotCycleTest {

    @Test
    void wearingTheBrainHatRunsTheWholeSongAndLeavesOneTeto() throws Exception {
        SyveTiaExample game = SyveTiaExample.start("CycleRound");
        try {
            ServerPlayer player = game.player;
            ServerLevel level = player.serverLevel();
            game.tick(1);
            // Auto-tap hits notes without a client, so combo and hit counts can rise in a headless
            // run.
            BrainrotQte.setAutoTap(player, true);
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BRAIN_HAT.get()));
            game.tick(1);

            // 开场：歌在放，Teto 和唐嘉琪来了，QTE 开了一轮
            assertTrue(BrainrotCycle.isRunning(player));
            assertEquals(1, performing(player, false));
            assertTrue(TangJiaqi.anyOwnedBy(player));

            // 前奏：静止段 Teto 停住，前奏压暗退完再转
            tickToAge(game, player, 200);
            assertTrue(BrainrotCycle.tetoOrbitFrozen(player));
            tickToAge(game, player, 300);
            assertFalse(BrainrotCycle.tetoOrbitFrozen(player));
            // Auto-tap should have scored on the notes of the intro.
            assertTrue(BrainrotQte.hitsOf(player.getUUID()) > 0, "auto-tap hits the intro notes");

            // 引子长音里转圈，「Nope」那一拍停转并闪光
            tickToAge(game, player, BrainrotBeats.LEAD_HOLD_START + 1);
            assertTrue(spinning().contains(player.getId()));
            tickToAge(game, player, BrainrotBeats.NO_TOO_LATE_FIRST + 1);
            assertFalse(spinning().contains(player.getId()));
            assertTrue(staticLong(SonicFlash.class, "lockUntil") > System.currentTimeMillis());

            // 光束段：额外 Teto、佩戴者自己的光束打最近的敌人
            tickToAge(game, player, 995);
            // 100000 health keeps the warden alive through the whole beam section. At 5 blocks
            // away it is well inside the 32-block enemy range.
            Warden warden = EntityType.WARDEN.create(level);
            assertNotNull(warden);
            warden.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100000.0);
            warden.setHealth(100000.0F);
            warden.moveTo(player.getX() + 5, player.getY(), player.getZ(), 0, 0);
            level.addFreshEntity(warden);
            // Age 1002 falls inside the beam window, with the warden added just before it.
            tickToAge(game, player, 1002);
            assertTrue(BrainrotCycle.beamWindow(player));
            assertEquals(1 + HatSummons.BEAM_EXTRA_TETOS, performing(player, true));
            assertTrue(BeamTargets.isBeaming(player.getId()), "the wearer is a beam source");
            // The last damage source must name the wearer, which shows this was the wearer's own
            // beam and not a companion's.
            assertTrue(warden.getLastDamageSource() != null && warden.getLastDamageSource().getEntity() == player);
            assertTrue(warden.getHealth() < 100000.0F);
            // By age 1570 the beam window has closed and only the main Teto is performing.
            tickToAge(game, player, 1570);
            assertFalse(BrainrotCycle.beamWindow(player));
            assertFalse(BeamTargets.isBeaming(player.getId()));
            assertEquals(1, performing(player, true));

            // 终幕暗场，然后曲终收场
            tickToAge(game, player, BrainrotBeats.FINAL_DARK + 1);
            assertTrue(BrainrotCycle.isDarkPhase(player));
            // Gives the round up to 200 ticks after the final dark to finish on its own.
            for (int i = 0; i < 200 && BrainrotCycle.isRunning(player); i++) game.tick(1);
            assertFalse(BrainrotCycle.isRunning(player));
            assertEquals(-1, BrainrotCycle.ageOf(player));
            // Two extra ticks let the companions' cleanup run before the leftovers are counted.
            game.tick(2);
            List<Teto> left = live(Teto.ownedBy(player));
            assertEquals(1, left.size(), "one Teto stays");
            assertFalse(left.get(0).isSummoned(), "and follows");
            assertTrue(live(TangJiaqi.ownedBy(player)).isEmpty());
            assertTrue(memories(player).contains(TetoSpeech.CHAIN_END));
            assertTrue(saidKeyStartingWith(player, "syvetia.teto.end."), "the round was graded");
            assertEquals(0, BrainrotQte.scoreOf(player.getUUID()), "QTE state cleared");
        } finally {
            BrainrotQte.setAutoTap(game.player, false);
            game.stop();
        }
    }

    @Test
    void sendingThePerformingTetoAwayEndsTheRound() throws Exception {
        SyveTiaExample game = SyveTiaExample.start("CycleDismiss");
        try {
            ServerPlayer player = game.player;
            game.tick(1);
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BRAIN_HAT.get()));
            game.tick(5);
            assertTrue(BrainrotCycle.isRunning(player));
            Teto teto = null;
            for (Teto t : Teto.ownedBy(player)) if (t.isSummoned() && !t.isRemoved()) teto = t;
            assertNotNull(teto);

            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(HatItems.BRAIN_HAT.get()));
            // The event is posted directly, standing for the player using a brain hat on the
            // performing Teto.
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, teto));

            assertFalse(BrainrotCycle.isRunning(player));
            assertEquals(-1, BrainrotCycle.ageOf(player));
            assertTrue(teto.isRemoved());
            assertTrue(memories(player).contains(TetoSpeech.CHAIN_END));
            assertFalse(saidKeyStartingWith(player, "syvetia.teto.end."), "a cut-short round is not graded");
            game.tick(2);
            assertTrue(live(TangJiaqi.ownedBy(player)).isEmpty());
            // The test takes Integer.MIN_VALUE in the client's startTick to mean the song has
            // stopped.
            assertEquals(Integer.MIN_VALUE, staticInt(Class.forName("com.syvetia.client.BrainrotQteClient"), "startTick"),
                    "the client's song stopped");
            // 帽子还戴着也不会自己重开
            game.tick(20);
            assertFalse(BrainrotCycle.isRunning(player));
        } finally {
            game.stop();
        }
    }

    @Test
    void takingTheHatOffEarlyEndsTheRoundWithoutGradeOrAdvancement() {
        SyveTiaExample game = SyveTiaExample.start("CycleHatOff");
        try {
            ServerPlayer player = game.player;
            game.tick(1);
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BRAIN_HAT.get()));
            game.tick(40);
            assertTrue(BrainrotCycle.isRunning(player));
            player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            game.tick(1);

            assertFalse(BrainrotCycle.isRunning(player));
            assertFalse(saidKeyStartingWith(player, "syvetia.teto.end."), "no grade line");
            assertFalse(saidKeyStartingWith(player, "syvetia.teto.achv.rhythm"));
            assertFalse(HatSettings.brainrotPlayed(player.getUUID()));
            assertFalse(player.getAdvancements().getOrStartProgress(
                    game.server.getAdvancements().get(SyveTia.id("rhythm_master"))).isDone());
        } finally {
            game.stop();
        }
    }

    @Test
    void khraggRevivesIntoAForcedRoundThatEndsWithHim() {
        SyveTiaExample game = SyveTiaExample.start("CycleKhragg");
        try {
            ServerLevel level = game.player.serverLevel();
            Khragg khragg = HatSummons.KHRAGG.get().create(level);
            assertNotNull(khragg);
            khragg.moveTo(game.player.getX() + 10, game.player.getY(), game.player.getZ(), 0, 0);
            level.addFreshEntity(khragg);
            game.tick(2);
            assertFalse(BrainrotCycle.isRunning(khragg));

            // The huge hit kills Khragg. The loop then waits up to 40 ticks for the revive to
            // start a forced round.
            khragg.hurt(level.damageSources().generic(), 100000.0F);
            for (int i = 0; i < 40 && !BrainrotCycle.isRunning(khragg); i++) game.tick(1);
            assertTrue(BrainrotCycle.isRunning(khragg));
            assertTrue(khragg.isAlive() && khragg.autoBeat());
            assertTrue(HatAbilities.hatStack(khragg).is(HatItems.BRAIN_HAT.get()));
            game.tick(1);
            assertEquals(1, performing(khragg, false));
            assertTrue(TangJiaqi.anyOwnedBy(khragg));

            // 没有客户端敲拍子，Khragg 自己踩拍
            tickToAge(game, khragg, 200);
            assertTrue(BrainrotQte.comboOf(khragg) > 0);

            // A second kill ends the forced round on the very next tick.
            khragg.hurt(level.damageSources().generic(), 100000.0F);
            game.tick(1);
            assertFalse(BrainrotCycle.isRunning(khragg));
            assertFalse(memories(khragg).contains(TetoSpeech.CHAIN_END), "only players keep Teto memories");
        } finally {
            game.stop();
        }
    }

    @Test
    void timelineRules() {
        SyveTiaExample game = SyveTiaExample.start("CycleRules");
        try {
            ServerPlayer idle = game.player;
            assertFalse(BrainrotCycle.isRunning(idle));
            assertEquals(-1, BrainrotCycle.ageOf(idle));
            assertFalse(BrainrotCycle.beamWindow(idle));
            assertFalse(BrainrotCycle.isDarkPhase(idle));
            assertFalse(BrainrotCycle.tetoOrbitFrozen(idle));
            assertEquals(1.0, BrainrotCycle.orbitSpeedScale(idle));
            assertEquals(1.0, BrainrotCycle.orbitRadiusScale(idle));
        } finally {
            game.stop();
        }
        // 第一句歌词：开场正好转满一圈，静止段从这里起
        assertEquals(BrainrotLyrics.tickAt(0), BrainrotCycle.firstTextTick());
        assertTrue(BrainrotCycle.firstTextTick() > 0);
        assertEquals(BrainrotCycle.firstTextTick(), BrainrotCycle.stillStart());
        // 聚焦窗口：READY 起，到前奏压暗退完（280）止，静止段在窗口里
        int ready = BrainrotBeats.countdownTick(0);
        // -1 is the age of a wearer with no round running, and it is outside the window.
        assertFalse(BrainrotCycle.tetoFocusWindow(-1));
        assertFalse(BrainrotCycle.tetoFocusWindow(ready - 1));
        assertTrue(BrainrotCycle.tetoFocusWindow(ready));
        assertTrue(BrainrotCycle.tetoFocusWindow(BrainrotCycle.stillStart()));
        // The window's end is exclusive: 279 is inside and 280 is not.
        assertTrue(BrainrotCycle.tetoFocusWindow(279));
        assertFalse(BrainrotCycle.tetoFocusWindow(280));
        assertFalse(BrainrotCycle.tetoFocusWindow(1001));
        // 曲终：暗场后 HUD 淡完
        assertEquals(BrainrotBeats.FINAL_DARK + 120, BrainrotCycle.SONG_END);
    }

    // --- 小工具 ---

    private static void tickToAge(SyveTiaExample game, LivingEntity wearer, int age) {
        // The 4000-tick cap stops a hung test, and the assertion fails right away if the round
        // ends before reaching the age.
        for (int i = 0; i < 4000 && BrainrotCycle.ageOf(wearer) < age; i++) {
            assertTrue(BrainrotCycle.isRunning(wearer), "round ended before age " + age);
            game.tick(1);
        }
        assertTrue(BrainrotCycle.ageOf(wearer) >= age);
    }

    /** 正在表演的 Teto 数；{@code withExtras} 为 false 时不算额外的。 */
    private static int performing(LivingEntity owner, boolean withExtras) {
        int n = 0;
        for (Teto t : Teto.ownedBy(owner)) {
            if (!t.isRemoved() && t.isSummoned() && (withExtras || !t.isExtra())) n++;
        }
        return n;
    }

    private static <T extends LivingEntity> List<T> live(List<T> list) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (!t.isRemoved()) out.add(t);
        return out;
    }

    private static List<String> memories(LivingEntity who) {
        List<String> out = new ArrayList<>();
        HatSettings.tetoMemories(who.getUUID()).forEach(out::add);
        return out;
    }

    private static boolean saidKeyStartingWith(ServerPlayer player, String prefix) {
        for (Component message : player.receivedMessages) {
            if (containsKey(message, prefix)) return true;
        }
        return false;
    }

    private static boolean containsKey(Component c, String prefix) {
        if (c.getContents() instanceof TranslatableContents tr && tr.getKey().startsWith(prefix)) return true;
        for (Component sibling : c.getSiblings()) if (containsKey(sibling, prefix)) return true;
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Set<Integer> spinning() throws Exception {
        // Reads private static client state through reflection, because it has no accessor.
        return (Set<Integer>) staticField(BrainrotSpin.class, "SPINNING");
    }

    private static long staticLong(Class<?> type, String name) throws Exception {
        return (Long) staticField(type, name);
    }

    private static int staticInt(Class<?> type, String name) throws Exception {
        return (Integer) staticField(type, name);
    }

    private static Object staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
