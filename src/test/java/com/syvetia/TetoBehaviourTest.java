package com.syvetia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.syvetia.example.SyveTiaExample;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Teto：闲聊、表演、右键、喂食、主人受伤/死亡、里程碑、/kill、挨打、评论帽子。 */
class TetoBehaviourTest {
    private static final ItemStack NONE = ItemStack.EMPTY;
    private SyveTiaExample game;
    private ServerPlayer p;
    private ServerLevel level;
    private DamageSources ds;
    private int seen;

    /**
     * One tick lets the new player settle before Teto spawns. seen restarts because each player
     * has its own message list.
     */
    private Teto start(String name) {
        game = SyveTiaExample.start(name);
        p = game.player;
        seen = 0;
        level = p.serverLevel();
        ds = level.damageSources();
        game.tick(1);
        return teto();
    }

    @AfterEach
    void stop() throws Exception {
        // A negative chance deletes the settings file, so the next test reads defaults.
        game.stop();
        vanish(-1);
    }

    /** 自己走开的几率；负数删掉设置文件。 */
    private static void vanish(double chance) throws Exception {
        var file = FMLPaths.CONFIGDIR.get().resolve("syvetia-common.json");
        if (chance < 0) Files.deleteIfExists(file);
        else Files.writeString(file, "{\"tetoVanishChance\": " + chance + "}");
        // Reload so the chance just written takes effect in this run.
        HatSettings.load();
    }

    private Teto teto() {
        // Spawned 2 blocks east. The tick plus said() swallow her greeting so it doesn't leak into
        // later assertions.
        Teto t = mob(HatSummons.TETO.get(), level, 2);
        game.tick(1);
        said();
        return t;
    }

    private <T extends LivingEntity> T mob(EntityType<T> type, ServerLevel in, double dx) {
        T m = type.create(in);
        m.moveTo(p.getX() + dx, p.getY(), p.getZ(), 0, 0);
        in.addFreshEntity(m);
        return m;
    }

    /**
     * Returns whether a handler cancelled the interact, which is how Teto marks a click as
     * handled. The held stack is put in hand, so the caller sees any count change on the same
     * object.
     */
    private static boolean click(Player who, Entity t, ItemStack held, boolean sneak) {
        who.setItemInHand(InteractionHand.MAIN_HAND, held);
        who.setShiftKeyDown(sneak);
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(who, InteractionHand.MAIN_HAND, t)).isCanceled();
    }

    private ServerPlayer alex() {
        ServerPlayer a = new ServerPlayer(level, "Alex");
        a.moveTo(p.getX() + 1, p.getY(), p.getZ(), 0, 0);
        game.server.getPlayerList().placeNewPlayer(a);
        return a;
    }

    private void wear(Item hat) {
        p.setItemSlot(EquipmentSlot.HEAD, hat == null ? NONE : new ItemStack(hat));
        game.tick(1);
    }

    private void go(ServerLevel to) {
        p.teleportTo(to, 0.5, 64, 0.5, 0, 0);
    }

    private void respawn() {
        // The respawned player is a new object, so p is replaced and message scanning restarts.
        p = game.server.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED);
        seen = 0;
    }

    /**
     * Drains only keys received since the last call. Every call consumes them, so heard() can't
     * match the same line twice.
     */
    private List<String> said() {
        List<String> out = new ArrayList<>();
        for (; seen < p.receivedMessages.size(); seen++) {
            for (Component c : p.receivedMessages.get(seen).getSiblings()) {
                // Only siblings are checked, and only keys under syvetia.teto. count.
                if (c.getContents() instanceof TranslatableContents tr && tr.getKey().startsWith("syvetia.teto.")) out.add(tr.getKey());
            }
        }
        return out;
    }

    private boolean heard(String part) {
        return said().stream().anyMatch(k -> k.contains(part));
    }

    private boolean remembers(String memory) {
        for (String m : HatSettings.tetoMemories(p.getUUID())) if (m.equals(memory)) return true;
        return false;
    }

    private void toAge(int age) {
        while (BrainrotCycle.ageOf(p) < age) game.tick(1);
    }

    private static boolean debuffed(LivingEntity e) {
        return e.getActiveEffects().stream().anyMatch(i -> !i.getEffect().value().isBeneficial());
    }

    @Test
    void idleChatter() throws Exception {
        Teto t = start("TetoChat");
        // Chance 0 keeps her from walking off while the chatter loop runs.
        vanish(0.0);
        // Four landed hits, 11 ticks apart, leave a hit memory and a low mood to talk about.
        for (int i = 0; i < 4; i++, game.tick(11)) assertTrue(t.hurt(ds.playerAttack(p), 1.0F));
        said();
        String all = "";
        // At most 40 idle slices of 600 ticks. It stops once all three line kinds have shown up,
        // and each slice must yield exactly one line.
        for (int i = 0; i < 40 && !(all.contains(".mem.hit.") && all.contains(".mood.low.") && all.contains(".free.idle.")); i++) {
            game.tick(600);
            List<String> now = said();
            String k = now.get(0);
            assertEquals(1, now.size());
            assertTrue(k.matches("syvetia\\.teto\\.(free\\.idle|mem\\.hit|mood\\.low)\\.\\d+"), k);
            assertFalse(k.contains(".mem.") && all.contains(k + ","), "memories replay once");
            all += k + ",";
        }
        // Chance 1 makes the next idle line the vanish, which removes her and stores VANISH.
        vanish(1.0);
        game.tick(600);
        assertTrue(heard(".free.vanish.") && t.isRemoved() && remembers(TetoSpeech.VANISH));
        vanish(0.0);
        teto();
        game.tick(600);
        // A Teto after a vanish opens with the again intro before any other line.
        assertEquals(List.of(TetoSpeech.AGAIN_INTRO), said());
        game.tick(600);
        assertTrue(said().get(0).matches("syvetia\\.teto\\.(again|mem\\.\\w+|mood\\.low)\\.\\d+"));
    }

    @Test
    void performanceOrbitTauntAuraAndBuffs() {
        Teto t = start("TetoStage");
        game.tick(47);   // 她自己的 tickCount 比歌龄多出一截
        wear(HatItems.BRAIN_HAT.get());
        assertTrue(t.isSummoned());
        // A full lap takes firstTextTick. Half a lap puts her on the far side at z - r, and a full
        // lap brings her back to z + r.
        int lap = BrainrotCycle.firstTextTick();
        double r = Teto.orbitRadius() * BrainrotCycle.orbitRadiusScale(p);
        toAge(lap / 2);
        assertEquals(p.getZ() - r, t.getZ(), 0.5);
        toAge(lap);
        assertEquals(p.getZ() + r, t.getZ(), 0.5, "one lap");

        toAge(600);
        Mob warden = mob(EntityType.WARDEN, level, 6);
        // After 61 ticks the warden has switched to her and carries a harmful effect from the
        // aura.
        game.tick(61);
        assertTrue(warden.getTarget() == t && debuffed(warden));
        toAge(BrainrotBeats.NO_TOO_LATE_FIRST);
        // Clear the effects so that only debuffs applied during the speech beats would show.
        warden.removeAllEffects();
        while (BrainrotBeats.speechAnchor(BrainrotCycle.ageOf(p)) >= 0) game.tick(1);
        assertFalse(debuffed(warden), "speech beats");
        game.tick(20);
        // Once the speech is over the aura hits the warden again. The owner gets only beneficial
        // effects.
        assertTrue(debuffed(warden) && !debuffed(p));
        assertTrue(p.getActiveEffects().stream().anyMatch(i -> i.getEffect().value().isBeneficial()));
        // While performing, a hit from the owner does not land.
        assertFalse(t.hurt(ds.playerAttack(p), 5.0F));
    }

    @Test
    void rightClickCyclesTheDance() {
        Teto t = start("TetoDance");
        // Four owner clicks cycle the dance 1, 2, 3, back to 0.
        for (int i = 1; i <= 4; i++) assertTrue(click(p, t, NONE, false) && t.actionIndex() == i % 4);
        assertTrue(remembers(TetoSpeech.DANCE));
        assertFalse(click(alex(), t, NONE, false));
        wear(HatItems.BRAIN_HAT.get());
        // Once the song is running, clicks are not handled and the dance index stays put.
        assertFalse(click(p, t, NONE, false), "song running");
        assertEquals(0, t.actionIndex());
    }

    @Test
    void sneakClickSitsAndStands() {
        Teto t = start("TetoSit");
        ItemStack bread = new ItemStack(Items.BREAD);
        // A sneak-click sits her down even with bread in hand, and the bread is not eaten.
        assertTrue(click(p, t, bread, true));
        assertTrue(t.isSitting() && bread.getCount() == 1 && heard(".stay.down.") && remembers(TetoSpeech.SAT));
        click(p, t, NONE, true);
        game.tick(100);
        // A stranger's sneak-click is handled but leaves her sitting. She answers with the
        // stranger line.
        assertTrue(click(alex(), t, NONE, true) && t.isSitting() && heard(".stay.stranger."), "double click, stranger");
        click(p, t, NONE, true);
        assertTrue(!t.isSitting() && heard(".stay.up."));

        game.tick(5);
        click(p, t, NONE, true);
        // A sitting Teto stays out of the show when the hat goes on. Standing her up sends her
        // into it.
        wear(HatItems.BRAIN_HAT.get());
        assertFalse(t.isSummoned());
        game.tick(5);
        click(p, t, NONE, true);
        assertTrue(!t.isSitting() && t.isSummoned(), "stands up into the show");
    }

    @Test
    void feeding() {
        Teto t = start("TetoFeed");
        t.setHealth(200.0F);
        ItemStack flesh = new ItemStack(Items.ROTTEN_FLESH, 2);
        assertTrue(click(p, t, flesh, false));
        // Health was set to 200, and rotten flesh added 4.
        assertEquals(204.0F, t.getHealth(), 1e-3);
        assertTrue(flesh.getCount() == 1 && heard(".food.strange.1") && remembers(TetoSpeech.FED_BAD));
        game.tick(100);
        ItemStack bread = new ItemStack(Items.BREAD, 3);
        float h = t.getHealth();
        click(p, t, bread, false);
        assertEquals(h + 20.0F, t.getHealth(), 1e-3);
        assertTrue(bread.getCount() == 2 && heard(".food.bread.1") && remembers(TetoSpeech.FED));
        click(p, t, bread, false);
        // A second feed right away is refused with a wait line, and nothing is consumed.
        assertTrue(bread.getCount() == 2 && heard(".feed.wait.bread."));
        game.tick(100);
        p.setGameMode(GameType.CREATIVE);
        ItemStack apple = new ItemStack(Items.GOLDEN_APPLE);
        click(p, t, apple, false);
        // In creative the apple is not used up.
        assertTrue(apple.getCount() == 1 && heard(".food.golden.1"), "creative");
        assertEquals(1, t.getEffect(MobEffects.ABSORPTION).getAmplifier());
        assertEquals(1, t.getEffect(MobEffects.REGENERATION).getAmplifier(), "the apple's own");
        game.tick(100);
        p.setGameMode(GameType.SURVIVAL);
        click(p, t, flesh, false);
        // Only about 300 ticks have passed since the flesh, which is still inside its 600-tick
        // wait.
        assertTrue(flesh.getCount() == 1 && heard(".feed.wait.strange."), "600 ticks");
    }

    @Test
    void ownerHurtDeathAndRespawn() {
        start("TetoOwner");
        p.hurt(ds.generic(), 1.0F);
        game.tick(2);
        assertTrue(heard(".owner.hurt."));
        ServerLevel end = game.server.getLevel(Level.END);
        go(end);
        // She followed the owner into the End.
        Teto there = Teto.ownedBy(p).get(0);
        assertEquals(end, there.level());
        Mob warden = mob(EntityType.WARDEN, end, 3);
        p.hurt(end.damageSources().mobAttack(warden), 1000.0F);
        assertTrue(heard(".owner.die.mob."));

        respawn();
        Teto fresh = Teto.ownedBy(p).get(0);
        // After respawn the End copy is gone, and a fresh one stands within 3 blocks in the
        // overworld, out of the show.
        assertTrue(there.isRemoved() && fresh.level() == level && fresh.distanceTo(p) < 3 && !fresh.isSummoned());
        game.tick(60);
        p.moveTo(40, 64, 0.5);
        game.tick(1);
        p.hurt(ds.fall(), 1000.0F);
        assertTrue(heard(".owner.die.fall."));
        respawn();
        assertTrue(fresh.distanceTo(p) < 3 && heard(".owner.respawn."));
    }

    @Test
    void milestonesOnceWithAVoice() {
        Teto t = start("TetoMile");
        ServerLevel nether = game.server.getLevel(Level.NETHER);
        // While she sits, changing dimension triggers no milestone.
        click(p, t, NONE, true);
        go(nether);
        assertFalse(heard(".mile."), "sat at home");
        go(level);
        game.tick(5);
        click(p, t, NONE, true);
        go(nether);
        assertTrue(heard(".mile.nether."));
        go(level);
        go(nether);
        assertFalse(heard(".mile."), "once");
        LivingEntity wither = mob(EntityType.WITHER, nether, 5);
        assertTrue(heard(".mile.wither_spawn."));
        wither.setHealth(1.0F);
        wither.hurt(nether.damageSources().playerAttack(p), 5.0F);
        assertTrue(heard(".mile.wither."));
    }

    /**
     * Posts a CommandEvent whose parse holds only the raw text, so Teto's handler sees exactly
     * what was typed.
     */
    private void command(String text) {
        var context = new CommandContextBuilder<>(new CommandSourceStack(level, p));
        NeoForge.EVENT_BUS.post(new CommandEvent(new ParseResults<>(context, new StringReader(text))));
    }

    @Test
    void killAllCommand() throws ReflectiveOperationException {
        Teto t = start("TetoKill");
        // Neither /kill on oneself nor another command starts the mass-kill line.
        command("/kill @s");
        command("killall @e");
        assertTrue(said().isEmpty());
        command("/minecraft:kill @e[type=!player]");
        assertTrue(heard(".kill.mass."));
        p.hurt(ds.generic(), 1.0F);
        t.kill();
        game.tick(2);
        // Inside the mass-kill window she stays quiet, and kill() gets through the damage cap.
        assertTrue(said().isEmpty() && t.isDeadOrDying(), "muted; /kill not capped");
        // After 80 ticks the window has closed, and her own death speaks again.
        game.tick(80);
        teto().kill();
        assertTrue(said().stream().anyMatch(k -> k.contains(".kill.") && !k.contains("mass")));
        // 下个测试的新服务器游戏时间从 0 起，别让这里的静音窗口漏过去
        java.lang.reflect.Field until = TetoMassKill.class.getDeclaredField("activeUntil");
        until.setAccessible(true);
        // Long.MIN_VALUE puts the window's end before any game time.
        until.setLong(null, Long.MIN_VALUE);
    }

    @Test
    void cappedHitsAndDeath() {
        Teto t = start("TetoHurt");
        Mob fish = mob(EntityType.SILVERFISH, level, 3);
        // A 1000-point hit costs at most 10 health.
        assertTrue(t.hurt(ds.mobAttack(fish), 1000.0F));
        assertTrue(t.getMaxHealth() - t.getHealth() <= 10.0F && heard(".hit.other."));
        game.tick(200);
        // A hit from another Teto counts as an ally: it lands but she says nothing.
        assertTrue(t.hurt(ds.mobAttack(HatSummons.TETO.get().create(level)), 5.0F));
        assertTrue(said().isEmpty(), "ally");
        t.setHealth(1.0F);
        game.tick(20);
        t.hurt(ds.mobAttack(fish), 1000.0F);
        assertTrue(heard(".free.die.other."));
        game.tick(20);

        wear(HatItems.BRAIN_HAT.get());
        Teto star = Teto.ownedBy(p).get(0);
        star.setHealth(1.0F);
        star.hurt(ds.mobAttack(fish), 1000.0F);
        assertTrue(star.isSummoned() && heard(".die.") && remembers(TetoSpeech.CHAIN_DIED));
        // The chain death lowers mood from 50 to 40.
        assertEquals(40, TetoMood.mood(p.getUUID(), level.getGameTime()));
    }

    @Test
    void hatAndBeamComments() {
        start("TetoHats");
        // Five wear cycles yield only three black-hat lines and then one loyal recall line. The
        // last cycle adds nothing.
        for (int i = 0; i < 5; i++) {
            wear(HatItems.BLACK_HAT.get());
            wear(null);
        }
        assertEquals(List.of("syvetia.teto.wear.black.1", "syvetia.teto.wear.black.2", "syvetia.teto.wear.black.3",
                "syvetia.teto.recall.hat.loyal"), said());
        wear(HatItems.WHITE_HAT.get());
        assertTrue(heard(".wear.white.1"));
        // The beam line comes once the white hat's charge time is over.
        game.tick(HatSettings.chargeTicks(HatType.WHITE) + 1);
        assertTrue(heard(".beam."));
    }
}
