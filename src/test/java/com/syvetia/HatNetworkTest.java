package com.syvetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.syvetia.client.BeamTargets;
import com.syvetia.client.BrainrotQteClient;
import com.syvetia.client.TetoDanceMusic;
import com.syvetia.example.SyveTiaExample;

import java.lang.reflect.Method;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** 跨网络的几条流程：消息在替身里从一端送到另一端已注册的处理（和单人游戏一样）。 */
class HatNetworkTest {

    private SyveTiaExample game;

    @BeforeEach
    void start() {
        game = SyveTiaExample.start("Steve");
    }

    @AfterEach
    void stop() {
        game.stop();
    }

    @Test
    void tapReachesTheServerAndTheJudgedStateComesBack() throws Exception {
        game.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BRAIN_HAT.get()));
        game.tick(1);
        assertTrue(BrainrotCycle.isRunning(game.player), "戴上脑子帽应开一轮");
        game.tick(2);
        // Two ticks let the client's start receipt arrive. Age then moves on the music clock
        // instead of waiting for the 60-tick timeout.
        assertTrue(BrainrotCycle.ageOf(game.player) > 0, "客户端的开播回执到了，歌龄不必等 60 刻超时");

        // 第一拍计分的普通音符（不是长按头、不在台词拍上）
        int note = -1;
        // Picks the first note at least 10 ticks past SCORE_FROM that starts no hold and sits on
        // no speech beat, so the tap is judged as a plain note.
        for (int i = 0; i < BrainrotBeats.count() && note < 0; i++) {
            int t = BrainrotBeats.tickAt(i);
            if (t >= BrainrotBeats.SCORE_FROM + 10 && BrainrotBeats.holdAt(t) < 0
                    && BrainrotBeats.speechAnchor(t) < 0 && !BrainrotBeats.isSpeechKey(t)) note = t;
        }
        // 歌龄靠音乐时钟走：只有客户端的开播回执到了它才会动
        for (int guard = 0; BrainrotCycle.ageOf(game.player) < note && guard < 3000; guard++) game.tick(1);
        assertEquals(note, BrainrotCycle.ageOf(game.player));

        int hits = BrainrotQte.hitsOf(game.player.getUUID());
        // The tap carries exactly the note tick, which is why the rating must come back as 1.
        HatNetwork.sendQteTap(note);
        assertEquals(hits + 1, BrainrotQte.hitsOf(game.player.getUUID()), "点击应被服务端判中");
        // The client state is read by reflection because its accessors are package-private in
        // another package.
        assertEquals(BrainrotQte.hitsOf(game.player.getUUID()), clientInt("hits"), "新状态应回到客户端");
        assertEquals(1, clientInt("rating"), "正好踩在拍上是 PERFECT");
    }

    @Test
    void stickOnTetoTogglesTheDanceMusicMute() {
        Teto teto = HatSummons.TETO.get().create(game.player.serverLevel());
        teto.moveTo(1.5, 64, 0.5, 0, 0);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        boolean before = TetoDanceMusic.muted();

        // The event goes straight to the bus. Teto is never added to the world, and each post
        // flips the mute.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(game.player, InteractionHand.MAIN_HAND, teto));
        assertNotEquals(before, TetoDanceMusic.muted(), "木棍右击应切换舞曲静音");

        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(game.player, InteractionHand.MAIN_HAND, teto));
        assertEquals(before, TetoDanceMusic.muted(), "再点一次恢复");
    }

    @Test
    void beamMessageMarksTheSourceAsBeaming() {
        TangJiaqi tang = HatSummons.TANG.get().create(game.player.serverLevel());
        tang.moveTo(2.5, 64, 0.5, 0, 0);
        game.player.serverLevel().addFreshEntity(tang);
        assertFalse(BeamTargets.isBeaming(tang.getId()));

        HatNetwork.sendBeamTarget(tang, true, new int[]{game.player.getId()}, 2);
        // Delivery happens within the send call, so the client state is checked at once.
        assertTrue(BeamTargets.isBeaming(tang.getId()));

        HatNetwork.sendBeamTarget(tang, false, new int[0], 0);
        assertFalse(BeamTargets.isBeaming(tang.getId()));
    }

    @Test
    void keyPStartsARoundOnlyForABrainHatWearer() {
        pressP();
        assertFalse(BrainrotCycle.isRunning(game.player), "没戴脑子帽，P 不开局");

        game.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BRAIN_HAT.get()));
        game.tick(1);
        assertTrue(BrainrotCycle.isRunning(game.player));
        // 把这一轮送走：帽子还戴着，但没有在跑的一轮
        BrainrotCycle.dismissByPlayer(game.player.serverLevel(), game.player);
        assertFalse(BrainrotCycle.isRunning(game.player));

        pressP();
        assertTrue(BrainrotCycle.isRunning(game.player), "戴着脑子帽按 P 应立刻开一轮");
        // A round started by P begins with zero hits.
        assertEquals(0, BrainrotQte.hitsOf(game.player.getUUID()));
    }

    /** 按一下 P，再走一刻（客户端 tick 里 QteHud 读按键、发消息）。 */
    private void pressP() {
        // click queues one press; the following client tick consumes it.
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_P));
        game.tick(1);
    }

    /** 客户端的同步状态（BrainrotQteClient 的包内访问器）。 */
    private static int clientInt(String name) throws Exception {
        Method m = BrainrotQteClient.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return (int) m.invoke(null);
    }
}
