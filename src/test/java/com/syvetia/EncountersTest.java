package com.syvetia;

import static com.syvetia.BrainrotBeats.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import javax.tools.ToolProvider;

import com.syvetia.example.SyveTiaExample;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** 野生白唐、Khragg、怨灵、子弹天使、破防自保与反击、篡改扫描、QTE 的错误路径。 */
class EncountersTest {
    /**
     * Both are 0.6 by 1.8 and registered under the ids the code checks for.
     */
    static final EntityType<Silverfish> GHOST = type("maid_dismemberment:kitsune_ghost"),
            ANGEL = type("maid_smart:bullet_angel");
    SyveTiaExample game;
    ServerLevel level;
    ServerPlayer player;

    static EntityType<Silverfish> type(String id) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(id),
                EntityType.Builder.of(Silverfish::new, MobCategory.MONSTER).sized(0.6F, 1.8F).build(id));
    }

    void start(String name) {
        game = SyveTiaExample.start(name);
        player = game.player;
        level = player.serverLevel();
        game.tick(1);
    }

    @AfterEach
    void stop() {
        game.stop();
    }

    <T extends Entity> T make(EntityType<T> type, double dx) {
        T e = type.create(level);
        e.moveTo(player.getX() + dx, player.getY(), player.getZ(), 0, 0);
        return e;
    }

    <T extends Entity> T spawn(EntityType<T> type, double dx) {
        T e = make(type, dx);
        assertTrue(level.addFreshEntity(e));
        return e;
    }

    int said(String key) {
        // Prefix match: a key counts for itself and for any longer key that starts with it.
        return (int) player.receivedMessages.stream().filter(c -> has(c, key)).count();
    }

    static boolean has(Component c, String key) {
        // Searches nested siblings too, so wrapped messages are found.
        return c.getContents() instanceof TranslatableContents tr && tr.getKey().startsWith(key)
                || c.getSiblings().stream().anyMatch(s -> has(s, key));
    }

    /**
     * Rewrites the whole file, so both flags must be given every time.
     */
    static void settings(boolean forceBreak, boolean scan) throws Exception {
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("syvetia-common.json"),
                "{\"forceBreak\":" + forceBreak + ",\"tamperScan\":" + scan + "}");
        HatSettings.load();
    }

    @Test
    void wildTangWhiteWaitsForMusicChargesFlashesAndGoesHome() {
        start("Wild");
        // make rather than spawn, so finalizeSpawn runs before the entity joins the level.
        TangJiaqiWhite tang = make(HatSummons.TANG_WHITE.get(), 30);
        tang.finalizeSpawn(level, level.getCurrentDifficultyAt(tang.blockPosition()), MobSpawnType.SPAWN_EGG, null);
        assertTrue(level.addFreshEntity(tang));
        Silverfish mob = spawn(EntityType.SILVERFISH, 33);
        game.tick(10);
        // 实体这时才到客户端：开播回执回来才蓄力
        var client = Minecraft.getInstance().level;
        // Shares the server entity's id, so the receipt matches the right Tang.
        TangJiaqiWhite twin = HatSummons.TANG_WHITE.get().create(client);
        twin.setId(tang.getId());
        client.addEntity(twin);
        // Together with the 10 earlier ticks, it is 5 ticks short of the charge time.
        game.tick(HatSettings.chargeTicks(HatType.WHITE) - 5);
        assertFalse(tang.isBeaming());
        game.tick(15);
        // Beaming at charge + 20 ticks shows the receipt started the charge, not the 60-tick
        // timeout.
        assertTrue(tang.isBeaming(), "not the 60-tick timeout");
        assertTrue(mob.getHealth() < mob.getMaxHealth());
        game.tick(HatSettings.flashTicks(HatType.WHITE));
        assertFalse(tang.isBeaming());

        // 读档后仍野生，挪远了会回家
        CompoundTag tag = tang.saveWithoutId(new CompoundTag());
        // The saved tag must keep the wild state and the home point.
        tang.discard();
        TangJiaqiWhite back = HatSummons.TANG_WHITE.get().create(level);
        back.load(tag);
        back.moveTo(back.getX() + 12, back.getY(), back.getZ());
        assertTrue(level.addFreshEntity(back));
        game.tick(60);
        assertFalse(back.isRemoved());
        // 36 is 6 squared: back within 6 blocks of its spawn point at +30 X.
        assertTrue(back.distanceToSqr(player.getX() + 30, player.getY(), player.getZ()) < 36);
    }

    @Test
    void khraggJoinsIsProvokedWinsAndLeavesAfterSecondDeath() {
        start("Rival");
        int joined = said("multiplayer.player.joined");
        Khragg khragg = spawn(HatSummons.KHRAGG.get(), 6);
        game.tick(2);
        var hit = level.damageSources().playerAttack(player);
        // Two hits must give only one provoke message.
        khragg.hurt(hit, 1);
        khragg.hurt(hit, 2);
        assertEquals(1, said("syvetia.khragg.provoke"));
        assertEquals(player, khragg.getTarget());

        // A killed third player must make Khragg announce a win.
        ServerPlayer alex = new ServerPlayer(level, "Alex");
        alex.moveTo(player.getX() + 4, player.getY(), player.getZ(), 0, 0);
        game.server.getPlayerList().placeNewPlayer(alex);
        alex.hurt(level.damageSources().mobAttack(khragg), 1000);
        assertEquals(1, said("syvetia.khragg.win"));

        // First death: revive. Second death: defeat and a leave message. 25 ticks separate them.
        for (int death = 0; death < 2; death++) {
            khragg.hurt(hit, 100000);
            game.tick(25);
        }
        assertEquals(1, said("syvetia.khragg.revive"));
        assertEquals(1, said("syvetia.khragg.defeated"));
        assertEquals(1, said("multiplayer.player.left"));
        assertTrue(khragg.isRemoved());
        // Only Khragg's one join adds to the count.
        assertEquals(joined + 1, said("multiplayer.player.joined"));
    }

    @Test
    void ghostsArePinnedBesideTetoAndClearedByTang() {
        start("Ghosted");
        spawn(HatSummons.TETO.get(), 2);
        game.tick(2);
        Silverfish ghost = spawn(GHOST, 4);
        // Pushed at 1 block per tick, yet its X must stay exactly where it was placed.
        ghost.setDeltaMovement(1, 0, 0);
        game.tick(30);
        assertTrue(ghost.isNoAi());
        assertEquals(player.getX() + 4, ghost.getX(), 1e-6);
        assertEquals(1, said("syvetia.teto.guard"));
        // 没放光的唐嘉琪清掉怨灵
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BRAIN_HAT.get()));
        game.tick(3);
        assertTrue(TangJiaqi.anyOwnedBy(player));
        assertTrue(ghost.isRemoved());
    }

    @Test
    void timedPinEndsAfterADimensionChangeAndServerStopFreesPinnedGhosts() {
        start("Pinned");
        Silverfish ghost = spawn(GHOST, 12);
        // Pinned for 40 ticks. 1 + 45 ticks later has passed that, so the pin must have ended.
        HatAbilities.pinInPlace(level, ghost, 40);
        game.tick(1);
        ServerLevel nether = game.server.getLevel(Level.NETHER);
        Mob moved = (Mob) ghost.changeDimension(new DimensionTransition(nether, ghost.position(), Vec3.ZERO, 0, 0,
                DimensionTransition.DO_NOTHING));
        assertTrue(moved.isNoAi(), "剩下的定身时间在新维度接着算");
        game.tick(45);
        assertFalse(moved.isNoAi(), "到点放开，不是永远定住");
        // 关服：定身中的怨灵先放开 AI 再存档
        Silverfish held = spawn(GHOST, 12);
        // Pinned with no time limit, so only the stop can free it.
        HatAbilities.pinInPlaceForever(level, held);
        game.stop();
        assertFalse(held.isNoAi());
    }

    @Test
    void bulletAngelIsLeftOutOfEveryFight() {
        start("Neutral");
        Teto teto = spawn(HatSummons.TETO.get(), 2);
        Khragg khragg = spawn(HatSummons.KHRAGG.get(), -6);
        game.tick(2);
        // The silverfish must target Teto, and nothing may target the angel.
        Silverfish angel = spawn(ANGEL, 5), mob = spawn(EntityType.SILVERFISH, 6);
        game.tick(25);
        assertEquals(teto, mob.getTarget());
        assertNull(angel.getTarget());
        assertEquals(mob, HatAbilities.findNearestEnemy(player));
        var shot = level.damageSources().mobAttack(angel);
        // Damage from the angel is refused, and it gives Khragg no target.
        assertFalse(teto.hurt(shot, 5));
        assertFalse(khragg.hurt(shot, 5));
        assertNull(khragg.getTarget());
        // A target set by hand is dropped on the next tick.
        khragg.setTarget(angel);
        game.tick(1);
        assertNull(khragg.getTarget());
    }

    @Test
    void forceBreakEntitiesRefuseRemovalAndDamageAndAvengeOnce() throws Exception {
        start("Guarded");
        Teto teto = spawn(HatSummons.TETO.get(), 2);
        game.tick(2);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BLACK_HAT.get()));
        game.tick(1);
        // The summon the black hat creates near its owner.
        HatSummon shade = level.getEntitiesOfClass(HatSummon.class, player.getBoundingBox().inflate(8),
                s -> s.isOwnedBy(player)).get(0);
        // Far away with 1000 HP, so retaliation can't kill it and the health drop can be measured.
        Silverfish foe = spawn(EntityType.SILVERFISH, 100);
        foe.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        foe.setHealth(1000);
        // Hit before force-break is turned on, so the foe is recorded as the attacker.
        shade.hurt(level.damageSources().mobAttack(foe), 2);
        settings(true, false);
        try {
            game.tick(1);
            for (LivingEntity own : new LivingEntity[] {teto, shade}) {
                // With force-break on, discard, damage and zero health are all refused.
                own.discard();
                assertFalse(own.isRemoved());
                assertFalse(own.hurt(level.damageSources().mobAttack(foe), 5));
                own.setHealth(0);
                assertTrue(own.getHealth() > 0);
            }
            float before = foe.getHealth();
            // remove with KILLED still goes through and triggers one retaliation.
            shade.remove(Entity.RemovalReason.KILLED);
            assertTrue(shade.isRemoved());
            game.tick(1);
            float after = foe.getHealth();
            assertTrue(before - after >= HatAbilities.RETALIATE_MIN);
            // A second retaliation on the same victim must change nothing.
            HatAbilities.retaliate(shade, foe);
            game.tick(5);
            assertEquals(after, foe.getHealth(), "once per victim");
        } finally {
            settings(false, false);
        }
    }

    @Test
    void tamperScanNamesUnsafeWritersOnlyWithBothSwitches() throws Exception {
        // Builds a jar whose class calls Unsafe.putIntVolatile, so the scanner has a writer to
        // find.
        Path dir = Files.createTempDirectory("mods");
        Files.writeString(dir.resolve("Tamper.java"),
                "class Tamper{void f(sun.misc.Unsafe u,Object o){u.putIntVolatile(o,12L,0);}}");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", dir.toString(),
                dir.resolve("Tamper.java").toString()));
        Path jar = dir.resolve("evil.jar");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(jar))) {
            zip.putNextEntry(new ZipEntry("Tamper.class"));
            zip.write(Files.readAllBytes(dir.resolve("Tamper.class")));
        }
        // Deregistered in finally so later tests don't scan it.
        ModList.get().addMod("evil", jar);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is captured to read the scanner's report and restored in finally.
        System.setErr(new PrintStream(log, true));
        try {
            settings(false, true);
            start("Scan");
            // With force-break off, the scan must not run even though tamperScan is on.
            var scanned = ModTamperScan.class.getDeclaredField("scanned");
            scanned.setAccessible(true);
            assertFalse(scanned.getBoolean(null));
            game.stop();
            settings(true, true);
            start("Scan");
            // The scan runs on its own thread. The log is read only after it finishes or 10
            // seconds pass.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().equals("syvetia-mod-scan")) t.join(10000);
            }
        } finally {
            System.setErr(err);
            settings(false, false);
            ModList.get().removeMod("evil");
        }
        assertTrue(log.toString().contains("可疑：evil -> Tamper.class"), log.toString());
    }

    @Test
    void qteMissLateGraceHoldAndDodgeFromCombo() {
        start("Rhythm");
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BRAIN_HAT.get()));
        game.tick(1);
        // Ten notes from the first scoring one give combo 10, which earns one dodge: the first hit
        // is absorbed and the second lands.
        int n = tap(nearest(SCORE_FROM, null), nearest(SCORE_FROM, null) + 10);
        // 连击 10 给一次闪避
        assertFalse(player.hurt(level.damageSources().generic(), 4));
        assertTrue(player.hurt(level.damageSources().generic(), 4));

        // 漏拍断连击；判漏后 5 刻内补上就撤销
        int miss = n;
        while (holdAt(tickAt(miss)) >= 0 || tickAt(miss + 1) - tickAt(miss) <= 2 * lateWindowAt(miss)) miss++;
        // The chosen note is outside any hold, and the gap after it is more than twice the late
        // window. That way the miss is judged before the next note can land.
        tap(n, miss);
        int misses = misses(), combo = BrainrotQte.comboOf(player);
        // Waits up to 40 ticks for the miss to be judged.
        for (int i = 0; i < 40 && misses() == misses; i++) game.tick(1);
        assertEquals(misses + 1, misses());
        assertEquals(0, BrainrotQte.comboOf(player));
        // A tap at the very end of the late window undoes the miss and restores the combo plus
        // one.
        HatNetwork.sendQteTap(tickAt(miss) + lateWindowAt(miss));
        assertEquals(misses, misses());
        assertEquals(combo + 1, BrainrotQte.comboOf(player));

        // 长音：头拍中了再按住，每 5 刻 +1
        int h = 0;
        while (holdStart(h) <= tickAt(miss) || holdEnd(h) - holdStart(h) < 20) h++;
        // Taps up to and including the hold's head note.
        tap(miss + 1, nearest(holdStart(h), null) + 1);
        // Holding starts after the head note was hit, as a hold requires.
        HatNetwork.sendQteHold(true);
        combo = BrainrotQte.comboOf(player);
        while (BrainrotCycle.ageOf(player) < holdEnd(h)) game.tick(1);
        HatNetwork.sendQteHold(false);
        assertTrue(BrainrotQte.comboOf(player) >= combo + 5);
    }

    int misses() {
        return BrainrotQte.missesOf(player.getUUID());
    }

    /** 客户端快 2 刻，踩 [from, to) 的音符。 */
    int tap(int from, int to) {
        // Waits until 2 ticks before each note, then sends that note's exact tick, acting as a
        // client running 2 ticks ahead.
        for (int i = from; i < to; i++) {
            while (BrainrotCycle.ageOf(player) < tickAt(i) - 2) game.tick(1);
            HatNetwork.sendQteTap(tickAt(i));
        }
        return to;
    }
}
