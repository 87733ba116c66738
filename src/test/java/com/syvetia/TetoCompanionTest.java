package com.syvetia;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvetia.example.SyveTiaExample;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Teto 伙伴：刷怪蛋认主、一服一只、跟随与跨维度、聊天指令、随机来访、跨存档记忆。 */
class TetoCompanionTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    private SyveTiaExample game;
    private ServerPlayer p;
    private JsonObject root;

    private void start(String name) {
        game = SyveTiaExample.start(name);
        p = game.player;
    }

    @AfterEach
    void stop() {
        game.stop();
    }

    /** 手持刷怪蛋右键：守卫没拦就像蛋那样在 dx 格外放出一只。 */
    private Teto egg(double dx) {
        ItemStack stack = new ItemStack(HatItems.TETO_SPAWN_EGG.get());
        p.setItemInHand(MAIN, stack);
        boolean refused = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, MAIN)).isCanceled();
        // Empty the hand again so later clicks aren't made holding an egg.
        p.setItemInHand(MAIN, ItemStack.EMPTY);
        if (refused) return null;
        // Only the guard is fired by the event, so the spawn is done here the way the egg would.
        Teto t = (Teto) ((SpawnEggItem) stack.getItem()).getType(stack).create(p.serverLevel());
        t.moveTo(p.getX() + dx, p.getY(), p.getZ(), 0, 0);
        // Null when the level refuses the entity, as the one-per-server rule does.
        return p.serverLevel().addFreshEntity(t) ? t : null;
    }

    private List<Teto> live() {
        // ownedBy may still list removed ones.
        return Teto.ownedBy(p).stream().filter(t -> !t.isRemoved()).toList();
    }

    /** 收到的台词里语言键含 part 的条数。 */
    private long said(String part) {
        return p.receivedMessages.stream().flatMap(c -> c.getSiblings().stream())
                .filter(s -> s.getContents() instanceof TranslatableContents t && t.getKey().contains(part)).count();
    }

    private void tickTo(long time) {
        while (game.server.overworld().getGameTime() < time) game.tick(1);
    }

    private static DimensionTransition to(ServerLevel level, double x, double y, double z) {
        return new DimensionTransition(level, new Vec3(x, y, z), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING);
    }

    @Test
    void eggTetoAdoptsTheNearestPlayerAndGreets() {
        start("TetoEgg");
        // 40 blocks east leaves no player within 32.
        Teto lone = egg(40);
        game.tick(1);
        assertTrue(lone.isRemoved(), "32 格内没有玩家：自己散掉");
        Teto t = egg(3);
        game.tick(1);
        assertEquals(List.of(t), live());
        assertEquals(1, HatSettings.tetoSummons(p.getUUID()));
        game.tick(40);
        assertEquals(1, said(".greet."), "问候一次");
    }

    @Test
    void onlyOneFreeTetoPerServer() {
        start("TetoLimit");
        BlockPos spawner = new BlockPos(2, 63, 0);
        // A spawner is always refused: the click is cancelled with FAIL.
        p.serverLevel().setBlock(spawner, Blocks.SPAWNER.defaultBlockState(), 3);
        p.setItemInHand(MAIN, new ItemStack(HatItems.TETO_SPAWN_EGG.get()));
        var click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, MAIN, spawner,
                new BlockHitResult(Vec3.atCenterOf(spawner), Direction.UP, spawner, false)));
        assertTrue(click.isCanceled(), "刷怪笼一律不行");
        assertEquals(InteractionResult.FAIL, click.getCancellationResult());
        ItemStack eggs = p.getMainHandItem();
        // The dispenser behaviour hands back the same stack, so no egg leaves it.
        assertSame(eggs, DispenserBlock.DISPENSER_REGISTRY.get(eggs.getItem())
                .dispense(new BlockSource(p.serverLevel(), spawner, Blocks.DISPENSER.defaultBlockState()), eggs), "发射器不吐蛋");
        ServerPlayer alex = new ServerPlayer(p.serverLevel(), "Alex");
        alex.moveTo(p.getX() + 40, p.getY(), p.getZ(), 0, 0);
        game.server.getPlayerList().placeNewPlayer(alex);
        alex.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BRAIN_HAT.get()));
        game.tick(1);
        assertFalse(Teto.ownedBy(alex).isEmpty(), "Alex 的脑蚀轮召来了环绕的 Teto");
        // An orbiting, summoned Teto doesn't take the free slot.
        assertNotNull(egg(3), "召唤的 Teto 不占名额");
        assertNull(egg(3), "已有一只：蛋被拦下");
        ServerLevel nether = game.server.getLevel(Level.NETHER);
        // The limit holds across dimensions.
        assertFalse(nether.addFreshEntity(HatSummons.TETO.get().create(nether)), "别的维度也不许第二只");
    }

    @Test
    void followModeWalksTeleportsAndCrossesDimensionsWithTheOwner() {
        start("TetoFollow");
        Teto t = egg(2);
        game.tick(1);
        p.moveTo(12.5, 64, 0.5, 0, 0);
        game.tick(1);
        // She started 2 blocks east of x 0.5. The owner at 12.5 is 10 away, and one tick closes
        // 0.34.
        assertEquals(10.0 - 0.34, t.distanceTo(p), 0.02, "每刻滑 0.34 格");
        game.tick(40);
        assertEquals(3.0, t.distanceTo(p), 0.02, "停在 3 格");
        p.moveTo(80.5, 64, 0.5, 0, 0);
        game.tick(1);
        // A 68-block gap is over 28, so she teleports to 2 blocks.
        assertEquals(2.0, t.distanceTo(p), 0.02, "超过 28 格瞬移到 2 格处");

        ServerLevel nether = game.server.getLevel(Level.NETHER);
        p.changeDimension(to(nether, 8.5, 70, 8.5));
        List<Teto> now = live();
        assertEquals(1, now.size());
        assertSame(nether, now.get(0).level(), "跟着主人过了传送门");
        assertEquals(2.4, now.get(0).distanceTo(p), 0.02);
    }

    @Test
    void chatCommandsLocateCallAndDismissTeto() {
        start("TetoCaller");
        Teto t = egg(2);
        game.tick(1);
        game.newMessages();
        game.chat("teto这卡怎么配");
        assertEquals(List.of("<TetoCaller> teto这卡怎么配"), game.newMessages(), "不是整句指令：照常广播");
        game.chat("Teto 在哪？");
        // Positions are floored: 100.5, 70, -49.5 are reported as 100 70 -50.
        assertEquals(List.of("[Teto] I'm 2 blocks away, at 2 64 0."), game.newMessages());

        t = (Teto) t.changeDimension(to(game.server.getLevel(Level.NETHER), 100.5, 70, -49.5));
        game.tick(1);
        game.chat("Teto在哪");
        assertEquals(List.of("[Teto] I'm in the Nether, at 100 70 -50."), game.newMessages());
        game.chat("Teto过来");
        assertEquals(List.of("[Teto] Coming, coming!"), game.newMessages());
        // A call from another dimension removes her there and places a fresh one 2.2 blocks away.
        assertTrue(t.isRemoved());
        Teto fresh = live().get(0);
        assertSame(p.level(), fresh.level(), "异世界那只换成身边的新一只");
        assertEquals(2.2, fresh.distanceTo(p), 0.02);

        p.moveTo(20.5, 64, 0.5, 0, 0);
        game.chat("tetotp");
        // In the same dimension she is teleported instead, to the same 2.2.
        assertEquals(2.2, fresh.distanceTo(p), 0.02, "同维度直接瞬移过来");
        game.newMessages();
        game.chat("Teto走开！");
        assertEquals(List.of("[Teto] Okay, see you later!"), game.newMessages());
        assertTrue(fresh.isRemoved());
        game.chat("tetowhere");
        assertEquals(List.of("[Teto] You don't have a Teto right now."), game.newMessages());
    }

    @Test
    void underForceBreakComeStillSwapsTheStrandedTeto() throws Exception {
        Path config = FMLPaths.CONFIGDIR.get().resolve("syvetia-common.json");
        // Turns forceBreak on. The finally block deletes the file and reloads, so other tests get
        // defaults.
        Files.writeString(config, "{\"forceBreak\": true}");
        HatSettings.load();
        try {
            start("TetoGuardedCall");
            Teto t = egg(2);
            game.tick(1);
            t = (Teto) t.changeDimension(to(game.server.getLevel(Level.NETHER), 100.5, 70, -49.5));
            game.tick(1);
            game.chat("Teto过来");
            assertTrue(t.isRemoved(), "破防也放行她自己的送走");
            List<Teto> now = live();
            assertEquals(1, now.size(), "新的一只没被一服一只拦下");
            assertSame(p.level(), now.get(0).level());
            assertEquals(2.2, now.get(0).distanceTo(p), 0.02);
        } finally {
            Files.deleteIfExists(config);
            HatSettings.load();
        }
    }

    @Test
    void veteransGetARandomVisitButNotRightAfterADismissal() {
        start("TetoVisitor");
        // Negative ids stand for past summons until the threshold is met.
        for (int i = 0; i < TetoVisit.SUMMONS_REQUIRED; i++) HatSettings.addTetoSummon(p.getUUID(), -1 - i);
        long lucky = 0;
        while (RandomSource.create(lucky).nextDouble() >= 0.005) lucky++;
        tickTo(599);
        p.getRandom().setSeed(lucky);
        game.tick(1);
        assertEquals(1, live().size(), "第 600 刻的掷骰中了：来访");
        assertEquals(2.6, live().get(0).distanceTo(p), 0.02);
        game.tick(2);
        assertEquals(1, said(".visit."));
        assertEquals(0, said(".greet."), "来访不问候");

        game.chat("Teto走开");
        tickTo(1199);
        p.getRandom().setSeed(lucky);
        game.tick(1);
        // Same lucky seed at tick 1200, but a dismissal just before blocks the visit.
        assertTrue(live().isEmpty(), "刚被赶走，一天内不来");
    }

    @Test
    void recallSurvivesInTheConfigFileAndSpeaksInANewWorld() throws Exception {
        start("TetoRecaller");
        Teto t = egg(2);
        game.tick(1);
        // Two clicks leave the dance at index 2, and the recall file stores it.
        for (int i = 0; i < 2; i++) NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p, MAIN, t));
        JsonObject me = mine();
        assertEquals(1, me.get("worlds").getAsInt(), "第一次见面记下这个世界");
        assertEquals(2, me.get("lastAction").getAsInt());

        // 换一个游戏进程：文件里是别的世界、8 天前见的
        me.addProperty("worldKey", "7|elsewhere");
        // Eight days ago, stamped in wall-clock milliseconds.
        me.addProperty("lastSeen", System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        Files.writeString(file(), root.toString());
        meetAgain();
        assertEquals(2, live().get(0).actionIndex(), "上次的舞步落回来");
        assertEquals(1, said("recall.gap.3"));
        assertEquals(1, said(".greet."), "回忆那句顶替了问候");
        assertEquals(2, mine().get("worlds").getAsInt());
        // The world key is the overworld seed joined with the world name.
        assertEquals(game.server.overworld().getSeed() + "|world", mine().get("worldKey").getAsString());

        String kept = Files.readString(file());
        // Unparseable file: treated as empty, so she greets normally and the world count restarts
        // at 1.
        Files.writeString(file(), "{oops");
        meetAgain();
        assertEquals(2, said(".greet."), "坏文件当作空白：照常问候");
        assertEquals(1, mine().get("worlds").getAsInt());
        Files.writeString(file(), kept);   // 别的玩家的记忆还回去
        forget();
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("syvetia-teto-recall.json");
    }

    private JsonObject mine() throws Exception {
        root = JsonParser.parseString(Files.readString(file())).getAsJsonObject();
        return root.getAsJsonObject("players").getAsJsonObject(p.getUUID().toString());
    }

    /** 送走 Teto，像重启游戏后那样用蛋见一只新的。 */
    private void meetAgain() throws Exception {
        // Clear the cached file first so the next meeting reads it from disk.
        forget();
        game.chat("Teto走开");
        egg(2);
        game.tick(1);
    }

    /** 让 TetoRecall 像新的游戏进程那样重新读文件。 */
    private static void forget() throws Exception {
        Field loaded = TetoRecall.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        // Mark TetoRecall unloaded and empty its player map, as a fresh game process would have
        // it.
        loaded.setBoolean(null, false);
        Field players = TetoRecall.class.getDeclaredField("PLAYERS");
        players.setAccessible(true);
        ((Map<?, ?>) players.get(null)).clear();
    }
}
