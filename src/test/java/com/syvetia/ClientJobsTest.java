package com.syvetia;

import static com.syvetia.BrainrotBeats.*;
import static com.syvetia.client.TetoRenderSettings.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.syvetia.client.*;
import com.syvetia.example.SyveTiaExample;

import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.*;
import java.util.function.Consumer;

import net.minecraft.client.*;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.*;
import org.lwjgl.glfw.GLFW;

/** 客户端的工作：C1 C3 C4 E1 E2 F2 F3 G3 H1。 */
class ClientJobsTest {
    /**
     * Each id is registered once per class load, so every test can reuse the type.
     */
    static final EntityType<Silverfish> GHOST = type("maid_dismemberment:wisp_ghost", Silverfish::new);
    static final EntityType<Slime> SLIME = type("syvetia_test:slime", Slime::new);
    final Minecraft mc = Minecraft.getInstance();
    SyveTiaExample game;
    LocalPlayer me;
    ClientLevel level;

    static <T extends Entity> EntityType<T> type(String id, EntityType.EntityFactory<T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(id),
                EntityType.Builder.of(factory, MobCategory.MONSTER).build(id));
    }

    /**
     * Must run before put or teto, which place entities relative to me in level. The extra tick
     * lets the new session settle before a test acts.
     */
    void start(String name) {
        game = SyveTiaExample.start(name);
        me = mc.player;
        level = mc.level;
        game.tick(1);
    }

    @AfterEach
    void stop() {
        // A test may leave a screen such as a DeathScreen open. game stays null in tests that only
        // boot the mod and never call start.
        mc.setScreen(null);
        if (game != null) game.stop();
    }

    <T extends Entity> T put(EntityType<T> type, double dx) {
        // Offsets run along X only, at the player's Y and Z, and the entity goes straight into the
        // client level.
        T e = type.create(level);
        e.moveTo(me.getX() + dx, me.getY(), me.getZ(), 0, 0);
        level.addEntity(e);
        return e;
    }

    Teto teto(double dx) {
        // Owned by the local player, so owner-based checks treat it as ours.
        Teto t = put(HatSummons.TETO.get(), dx);
        t.setOwnerUUID(me.getUUID());
        return t;
    }

    void wearBrainHat() {
        game.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BRAIN_HAT.get()));
        // The tests below assume the hat's effects are active three ticks after equipping.
        game.tick(3);
    }

    // 节拍时钟走真实时间：跳到歌里这一刻
    static void seek(int age) throws Exception {
        // Pins the clock to an exact song tick and zeroes the nanosecond base, so wall time
        // already spent in the test adds no offset.
        field(BrainrotQteClient.class, "clockTicks").set(null, (double) age);
        field(BrainrotQteClient.class, "clockNanos").set(null, 0L);
    }

    /**
     * getDeclaredField sees only fields declared on that class itself, not inherited ones.
     */
    static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    void tapsAndHoldsRunOnTheSongClock() throws Exception {
        start("Tapper");
        UUID id = game.player.getUUID();
        // A click queued before the hat is worn must be dropped, not replayed once tapping starts.
        InputConstants.Key v = InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_V);
        KeyMapping.click(v);
        game.tick(1);
        assertFalse(QteHud.BEAT_TAP.consumeClick()); // 没在打拍：排着的点击丢掉
        wearBrainHat();

        // 右键踩在第一拍上判中，同一下的 RightClickEmpty 不再算
        int hits = BrainrotQte.hitsOf(id);
        while (BrainrotCycle.ageOf(game.player) < tickAt(0)) game.tick(1);
        // Seeking after the tick loop puts the press exactly on beat 0, whatever the real time
        // was.
        seek(tickAt(0));
        // GLFW button 1 is the right button, and action 1 is a press.
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(1, 1, 0));
        assertEquals(hits + 1, BrainrotQte.hitsOf(id));
        seek(tickAt(1));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(me, InteractionHand.MAIN_HAND));
        assertEquals(hits + 1, BrainrotQte.hitsOf(id));

        // 最长的长按：V 点中头，按住每 5 刻 +1 连击，松开就停
        int h = 0;
        // The strict > keeps the earliest of equally long holds.
        for (int i = 1; i < HOLD_COUNT; i++) if (holdEnd(i) - holdStart(i) > holdEnd(h) - holdStart(h)) h = i;
        int s = holdStart(h);
        while (BrainrotCycle.ageOf(game.player) < s) game.tick(1);
        seek(s);
        KeyMapping.click(v);
        // click registers the head note, and set keeps the key down for the hold.
        KeyMapping.set(v, true);
        game.tick(1);
        int combo = BrainrotQte.comboOf(game.player);
        assertTrue(combo > 0);
        // Ten ticks held at one combo per 5 ticks gives +2.
        game.tick(10);
        assertEquals(combo + 2, BrainrotQte.comboOf(game.player));
        KeyMapping.set(v, false);
        // Eleven ticks after release would add two more if the hold kept counting.
        game.tick(11);
        assertEquals(combo + 2, BrainrotQte.comboOf(game.player));

        // Two ticks 300 ms apart must move the clock exactly 4 ticks, not the 6 that 300 ms comes
        // to at 20 ticks per second.
        seek(s);
        game.tick(1);
        Thread.sleep(300);
        game.tick(1);
        assertEquals(s + 4.0, field(BrainrotQteClient.class, "clockTicks").get(null));

        // Toggling twice must restore the original state.
        BrainrotQteClient.toggleAutoTap();
        assertTrue(HatSettings.debugAutoTap(id));
        BrainrotQteClient.toggleAutoTap();
        assertFalse(HatSettings.debugAutoTap(id));
    }

    @Test
    void performanceFocusSonicLockPotionHushAndSpin() throws Exception {
        start("Focus");
        teto(6);
        me.setYRot(0);
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        wearBrainHat();
        // Teto is at +6 X, which is yaw -90. One tick eases 35% of the way there: -90 * 0.35 =
        // -31.5.
        seek(countdownTick(0));
        game.tick(1);
        assertSame(CameraType.FIRST_PERSON, mc.options.getCameraType());
        assertEquals(-90 * 0.35F, me.getYRot(), 0.5F);
        // Past the countdown, the camera goes back to the third-person view it had before.
        seek(300);
        game.tick(1);
        assertSame(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
        mc.options.setCameraType(CameraType.FIRST_PERSON);

        // A silverfish at -8 X is at yaw 90. One flash tick turns 25% of the remaining angle
        // toward it.
        put(EntityType.SILVERFISH, -8);
        float yaw = me.getYRot();
        SonicFlash.start(0, 20);
        game.tick(1);
        // Cleared after a single tick, so only one turn step is measured.
        SonicFlash.clear();
        assertEquals(yaw + (90 - yaw) * 0.25F, me.getYRot(), 0.5F);

        ParticleEngine particles = mc.particleEngine;
        // The two particles differ only by class, so the hush has to tell them apart by type.
        particles.add(new PotionSwirl());
        particles.add(new Flame());
        game.tick(1);
        // countParticles returns text, so the counts are compared as strings.
        assertEquals("2", particles.countParticles());
        seek(NO_TOO_LATE_FIRST);
        game.tick(1);
        assertEquals("1", particles.countParticles());
        game.tick(22);
        assertEquals("0", particles.countParticles());

        BrainrotSpin.set(me.getId(), true);
        assertEquals(0, spin());
        // Ten ticks later the angle is 18 * (10 - 4) = 108 degrees, so sin is about 0.951.
        level.setGameTime(level.getGameTime() + 10);
        assertEquals(Math.sin(Math.toRadians(18 * (10 - 4))), spin(), 1e-5);
        BrainrotSpin.set(me.getId(), false);
        assertEquals(0, spin());
    }

    /** 渲染一帧，返回绕 Y 转角的正弦。 */
    double spin() {
        PoseStack pose = new PoseStack();
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(me, null, 0F, pose, null, 0));
        // For a pure Y rotation, matrix entry m20 is sin of the angle. The renderer and buffer are
        // null, so the handler must not touch them.
        return pose.last().pose().m20();
    }

    /**
     * The smallest particle that has a render type.
     */
    static class Flame extends Particle {
        @Override
        public ParticleRenderType getRenderType() {
            return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
        }
    }

    static class PotionSwirl extends Flame {
    }

    @Test
    void stuckSlimesAndLongDeadSilverfishAreSwept() {
        start("Sweeper");
        Slime hanging = put(SLIME, 3);
        // It stays lifted until the sweep, because gravity is off.
        hanging.move(MoverType.SELF, new Vec3(0, 1, 0)); // 被顶起来，离了地
        hanging.setNoGravity(true);
        Slime grounded = put(SLIME, -3);
        grounded.move(MoverType.SELF, new Vec3(0, -1, 0));
        Silverfish dying = put(EntityType.SILVERFISH, 5);
        dying.setHealth(0);
        // With health 0 and deathTime 46, it must be swept on the very next tick.
        dying.deathTime = 46;
        game.tick(1);
        // The first tick turns gravity back on. Removal comes 61 ticks later.
        assertFalse(hanging.isNoGravity());
        assertTrue(dying.isRemoved());
        game.tick(60);
        assertFalse(hanging.isRemoved());
        game.tick(1);
        assertTrue(hanging.isRemoved());
        assertFalse(grounded.isRemoved());
    }

    @Test
    void renderSettingsAreReadClampedSavedAndDriveTheFrames() throws Exception {
        SyveTiaExample.bootMod();
        Path file = mc.gameDirectory.toPath().resolve("config/syvetia-client.json");
        Files.createDirectories(file.getParent());
        // Every value here is out of range: 99 ticks clamps to 20, step 0 to 1, and quality 7
        // picks the quarter texture.
        Files.writeString(file, "{\"tetoFrameTicks\":99,\"tetoFrameStep\":0,\"tetoQuality\":7,\"tetoFrameOffset\":99}");
        // Settings are static and cached, so without this they would be reused and the file would
        // never be read again.
        field(TetoRenderSettings.class, "loaded").set(null, false); // 新开一局：重读文件
        try {
            assertEquals(20, frameTicks());
            assertEquals(1, frameStep());
            assertTrue(texture().getPath().endsWith("teto_quarter.png"));
            // Saving rewrites the file. Quality -3 is stored as 0, in pretty-printed JSON with a
            // space after each colon.
            setFrameTicks(1);
            setQuality(-3);
            String saved = Files.readString(file);
            assertTrue(saved.contains("\"tetoFrameTicks\": 1,") && saved.contains("\"tetoQuality\": 0,"), saved);
            // 偏移 40 起每刻 3 个视频帧，429 帧后进循环段
            assertEquals(0, frameIndex(40));
            // With 1 tick per frame: 142 ticks * 3 = 426 is still intro, and 143 * 3 = 429 is the
            // first loop frame.
            assertTrue(frameIndex(40 + 142) < INTRO_POSES);
            assertEquals(INTRO_POSES, frameIndex(40 + 143));
            // Action frames wrap back to 0 after ALT_FRAME_COUNT ticks.
            assertEquals(0, actionFrameIndex(1, 40 + ALT_FRAME_COUNT));
        } finally {
            // The statics outlive this test, so the defaults are put back even if an assertion
            // fails.
            setFrameTicks(DEFAULT_FRAME_TICKS);
            setFrameOffset(0);
            Files.deleteIfExists(file);
        }
    }

    @Test
    void aDancingTetoPlaysItsTrackAndMuteSilencesIt() {
        start("Dancer");
        List<SoundInstance> played = new ArrayList<>();
        // Records every sound started from now on. The finally block removes the listener so later
        // tests don't feed this list.
        Consumer<PlaySoundEvent> ear = e -> played.add(e.getSound());
        NeoForge.EVENT_BUS.addListener(PlaySoundEvent.class, ear);
        try {
            Teto teto = teto(4);
            teto.setActionIndex(1);
            game.tick(1);
            SoundInstance first = played.get(0);
            assertEquals(HatSounds.TETO_DANCE.get().getLocation(), first.getLocation());
            float volume = first.getVolume();
            TetoDanceMusic.onServerToggle();
            assertEquals(3, first.getVolume() + volume);
            TetoDanceMusic.onServerToggle();
            game.tick(5);
            // The dance animation must have moved off frame 0 within 5 ticks.
            assertTrue(actionFrameIndex(1, teto) > 0);

            Teto nearer = teto(2);
            nearer.setActionIndex(1);
            game.tick(1);
            assertEquals(1, played.size()); // 锁定的那只还在跳就不换
            teto.setActionIndex(2);
            game.tick(1);
            assertEquals(HatSounds.TETO_DANCE3.get().getLocation(), played.get(1).getLocation()); // 换舞就换曲
            // Switching dances must stop the old track, not layer the new one over it.
            assertFalse(mc.getSoundManager().isActive(first));
            teto.setActionIndex(0);
            nearer.setActionIndex(0);
            game.tick(1);
            assertFalse(mc.getSoundManager().isActive(played.get(1)));
        } finally {
            NeoForge.EVENT_BUS.unregister(ear);
        }
    }

    @Test
    void ghostMusicStopsOnlyWhileATetoIsNear() {
        start("Haunted");
        // The sound is bound to the ghost entity under the ghost's music id.
        SoundInstance music = new EntityBoundSoundInstance(SoundEvent.createVariableRangeEvent(ResourceLocation
                .fromNamespaceAndPath("maid_dismemberment", "ghost_horror_music")), SoundSource.MUSIC, 1, 1, put(GHOST, 6), 0);
        mc.getSoundManager().play(music);
        game.tick(1);
        assertFalse(GhostWarden.isSuppressing());
        assertTrue(mc.getSoundManager().isActive(music));
        // This puts the Teto 10 blocks from the ghost.
        teto(-4);
        game.tick(1);
        assertTrue(GhostWarden.isSuppressing());
        assertFalse(mc.getSoundManager().isActive(music));
    }

    @Test
    void aBrainHatWithin24BlocksLetsYouWalkThroughCobwebs() {
        start("Webbed");
        level.setBlock(me.blockPosition(), Blocks.COBWEB.defaultBlockState(), 3);
        // Without protection, the full stuck factor of 0.25 on X applies.
        assertEquals(0.25, webbedStep(), 1e-6);
        assertFalse(WebImmunity.isProtected(me));
        // Friend wears the brain hat from a distance, so protection must come from a nearby
        // wearer, not from your own hat.
        LocalPlayer friend = new LocalPlayer(level, "Friend");
        friend.moveTo(20.5, 64, 0.5, 0, 0);
        friend.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BRAIN_HAT.get()));
        level.addEntity(friend);
        assertEquals(1.0, webbedStep(), 1e-6);
        assertTrue(WebImmunity.isProtected(me));
    }

    // 网先减速（同原版 entityInside），客户端走一刻后再迈一格：走了多远
    double webbedStep() {
        // Stuck factor 0.25 on X: a one-block step moves 0.25 unless immunity clears it.
        me.makeStuckInBlock(Blocks.COBWEB.defaultBlockState(), new Vec3(0.25, 0.05, 0.25));
        game.tick(1);
        double x = me.getX();
        me.move(MoverType.SELF, new Vec3(1, 0, 0));
        return me.getX() - x;
    }

    /**
     * null deletes the file so defaults apply. load re-reads it each time.
     */
    static void forceBreak(Boolean on) throws Exception {
        Path config = FMLPaths.CONFIGDIR.get().resolve("syvetia-common.json");
        if (on == null) Files.deleteIfExists(config);
        else Files.writeString(config, "{\"forceBreak\":" + on + "}");
        HatSettings.load();
    }

    @Test
    void forceBreakPutsALivingWearerBackAndFollowsTheServerSwitch() throws Exception {
        SyveTiaExample.bootMod();
        forceBreak(true);
        try {
            start("Guarded");
            me.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BLACK_HAT.get()));
            game.tick(60); // 进世界后的宽限
            // While the wearer is alive, removal is undone and the death screen is closed.
            level.removeEntity(me.getId(), Entity.RemovalReason.KILLED);
            mc.setScreen(new DeathScreen(null, false));
            game.tick(1);
            assertSame(me, level.getEntity(me.getId()));
            assertFalse(me.isRemoved());
            assertNull(mc.screen);
            // At 0 health the death is real, so the death screen must stay.
            me.setHealth(0);
            mc.setScreen(new DeathScreen(null, false));
            game.tick(1);
            assertNotNull(mc.screen);

            forceBreak(false);
            assertFalse(ClientHatSettings.forceBreak());
            forceBreak(true);
            assertTrue(ClientHatSettings.forceBreak());
            // With no level, the client drops the server's switch and falls back to false.
            mc.level = null;
            game.tick(1);
            assertFalse(ClientHatSettings.forceBreak());
        } finally {
            // Deleting the file leaves defaults for the other tests.
            forceBreak(null);
        }
    }
}
