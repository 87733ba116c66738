package com.syvetia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvetia.client.ClientHatSettings;
import com.syvetia.example.SyveTiaExample;
import com.syvetia.guard.HatGuard;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

/** 设置文件、破防开关、按世界保存的 Teto 记忆、娃帽物品和三条路线（issue 3）。 */
class HatSettingsTest {

    private static Path config() {
        return FMLPaths.CONFIGDIR.get().resolve("syvetia-common.json");
    }

    @Test
    void settingsAreWrittenWithDefaultsReadBackAndForceBreakReachesTheGuard() throws Exception {
        // The mod is booted before the file is deleted, so the start below is the one that finds
        // no file and writes the defaults.
        SyveTiaExample.bootMod();
        Files.deleteIfExists(config());
        SyveTiaExample game = SyveTiaExample.start("Alex");
        try {
            // 开服时读设置：文件不存在就按默认值写出
            JsonObject written = JsonParser.parseString(Files.readString(config(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertFalse(written.get("forceBreak").getAsBoolean());
            assertFalse(written.get("tamperScan").getAsBoolean());
            assertEquals(100, written.getAsJsonObject("hats").getAsJsonObject("WHITE").get("flashTicks").getAsInt());
            assertFalse(HatSettings.forceBreak());
            assertFalse(HatGuard.ACTIVE);
            // LANE_DAMAGE is spread over the flash: at the default 100 flash ticks that is 4.75
            // per tick.
            assertEquals(4.75F, TangJiaqiWhite.LANE_DAMAGE / HatSettings.flashTicks(HatType.WHITE), 1e-6);
            game.stop();

            // 改文件再开服：读到的值生效，缺的键用默认，越界的夹住，破防传到 HatGuard 和客户端
            Files.writeString(config(), """
                    {"forceBreak": true, "tetoVanishChance": 3.0,
                     "hats": {"WHITE": {"flashTicks": 50}, "BLACK": {"damagePerTick": 12.5}}}
                    """, StandardCharsets.UTF_8);
            // The vanish chance of 3.0 must be clamped to 1.0, tamperScan is left out and keeps
            // its default, and WHITE's 50 flash ticks come with 200 charge ticks.
            game = SyveTiaExample.start("Alex");
            // The extra tick lets the forceBreak value reach the client settings.
            game.tick(1);
            assertTrue(HatSettings.forceBreak());
            assertTrue(HatGuard.ACTIVE);
            assertTrue(ClientHatSettings.forceBreak());
            assertFalse(HatSettings.tamperScan());
            assertEquals(1.0, HatSettings.tetoVanishChance());
            assertEquals(50, HatSettings.flashTicks(HatType.WHITE));
            assertEquals(200, HatSettings.chargeTicks(HatType.WHITE));
            assertEquals(12.5F, HatSettings.damagePerTick(HatType.BLACK));
            // Starting under forceBreak leaves a BREAK_MODE memory for the player.
            assertTrue(contains(HatSettings.tetoMemories(game.player.getUUID()), TetoSpeech.BREAK_MODE));
            // 破防下 Teto 免疫伤害
            ServerLevel level = game.server.overworld();
            Teto teto = spawnTeto(game);
            // false means the hit was refused.
            assertFalse(teto.hurt(level.damageSources().playerAttack(game.player), 5.0F));

            // 运行中重读：关掉破防，门控跟着关
            Files.writeString(config(), "{\"forceBreak\": false}", StandardCharsets.UTF_8);
            // Reload while running. Keys left out of the new file, like WHITE's flashTicks, go
            // back to their defaults, not to the earlier file's values.
            HatSettings.load();
            assertFalse(HatGuard.ACTIVE);
            assertEquals(100, HatSettings.flashTicks(HatType.WHITE));
        } finally {
            game.stop();
            // Deleting and reloading leaves defaults in memory for the tests that follow.
            Files.deleteIfExists(config());
            HatSettings.load();
        }
    }

    @Test
    void tetoStoreAndMoodSurviveAServerRestart() {
        SyveTiaExample game = SyveTiaExample.start("Steve");
        UUID id = game.player.getUUID();
        ServerLevel level = game.server.overworld();
        // 她认主人（第一次见面），然后主人打了她一下
        Teto teto = spawnTeto(game);
        // Two ticks let Teto take the nearby player as owner, which counts as the first summon.
        game.tick(2);
        assertEquals(1, HatSettings.tetoSummons(id));
        long hitAt = level.getGameTime();
        assertTrue(teto.hurt(level.damageSources().playerAttack(game.player), 1.0F));
        // The freshness window is inclusive: exactly TETO_HIT_FRESH_TICKS after the hit is still
        // fresh, one tick more is not.
        assertTrue(HatSettings.tetoHitFresh(id, hitAt + HatSettings.TETO_HIT_FRESH_TICKS));
        assertFalse(HatSettings.tetoHitFresh(id, hitAt + HatSettings.TETO_HIT_FRESH_TICKS + 1));
        assertEquals(2, HatSettings.addTetoSummon(id, hitAt + 1));
        // A second summon in the same game tick is not counted.
        assertEquals(2, HatSettings.addTetoSummon(id, hitAt + 1)); // 同一刻只算一次
        HatSettings.rememberTetoFood(id, "Bread");
        HatSettings.markTetoSpoken(id, "mile.nether");
        HatSettings.markBrainrotPlayed(id);
        HatSettings.setDebugAutoTap(id, true);
        int mood = TetoMood.mood(id, hitAt);
        assertTrue(mood < 50, "owner's hit lowers the mood: " + mood);
        // One tick lets the world file be written before the server stops.
        game.tick(1);
        Path file = game.server.getWorldPath(LevelResource.ROOT).resolve("data/syvetia-teto.json");
        assertTrue(Files.isRegularFile(file));
        game.stop();
        // 关服后内存清空（下一个世界从它自己的文件读）
        assertEquals(0, HatSettings.tetoSummons(id));
        assertEquals("", HatSettings.tetoLastFood(id));

        SyveTiaExample again = SyveTiaExample.start("Steve");
        try {
            assertEquals(2, HatSettings.tetoSummons(id));
            assertTrue(contains(HatSettings.tetoMemories(id), TetoSpeech.HIT));
            assertEquals("Bread", HatSettings.tetoLastFood(id));
            assertEquals("", HatSettings.tetoLastBadFood(id));
            assertTrue(HatSettings.tetoSpoken(id, "mile.nether"));
            assertTrue(HatSettings.brainrotPlayed(id));
            assertTrue(HatSettings.debugAutoTap(id));
            // The same mood at the same hitAt shows the hit time was saved.
            assertEquals(mood, TetoMood.mood(id, hitAt));
            assertEquals(1, HatSettings.addTetoFeed(id));
        } finally {
            again.stop();
        }
    }

    @Test
    void onlyTheFourHatsHaveAHatTypeAndRightClickPutsThemOn() {
        SyveTiaExample game = SyveTiaExample.start("Hatter");
        try {
            var hats = List.of(HatItems.WHITE_HAT, HatItems.BLACK_HAT, HatItems.ALL_HAT, HatItems.BRAIN_HAT);
            for (int i = 0; i < hats.size(); i++) {
                ItemStack stack = new ItemStack(hats.get(i).get());
                // The list order must match HatType.values(): WHITE, BLACK, ALL, BRAIN.
                assertSame(HatType.values()[i], HatItems.typeOf(stack));
                assertTrue(HatItems.isHat(stack));
            }
            assertEquals(SyveTia.id("brain_hat"), BuiltInRegistries.ITEM.getKey(HatItems.BRAIN_HAT.get()));
            for (ItemStack other : List.of(ItemStack.EMPTY, new ItemStack(Items.DIAMOND),
                    new ItemStack(HatItems.TETO_SPAWN_EGG.get()))) {
                assertNull(HatItems.typeOf(other));
                assertFalse(HatItems.isHat(other));
            }
            // 右键手里的帽子：戴到头上，手里换下原来的头盔
            game.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND));
            game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(HatItems.BRAIN_HAT.get()));
            var result = game.player.getItemInHand(InteractionHand.MAIN_HAND)
                    .use(game.server.overworld(), game.player, InteractionHand.MAIN_HAND);
            // use returns the stack meant for the hand, which must be put back by hand here.
            game.player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
            assertSame(HatType.BRAIN, HatItems.typeOf(game.player.getItemBySlot(EquipmentSlot.HEAD)));
            assertTrue(game.player.getItemInHand(InteractionHand.MAIN_HAND).is(Items.DIAMOND));
        } finally {
            game.stop();
        }
    }

    @Test
    void usingEveryRouteGrantsTrinity() {
        SyveTiaExample game = SyveTiaExample.start("Router");
        try {
            HatType[] routes = HatType.routeChoices();
            // ALL is not a route choice, so three routes are enough for TRINITY.
            assertArrayEquals(new HatType[]{HatType.WHITE, HatType.BLACK, HatType.BRAIN}, routes);
            AdvancementHolder trinity = game.server.getAdvancements().get(SyveTia.id(HatAchievements.TRINITY));
            assertNotNull(trinity);
            for (int i = 0; i < routes.length; i++) {
                // The advancement must stay undone until the last of the three routes is noted.
                assertFalse(game.player.getAdvancements().getOrStartProgress(trinity).isDone(), "after " + i);
                HatAchievements.noteRoute(game.player, routes[i]);
            }
            assertTrue(game.player.getAdvancements().getOrStartProgress(trinity).isDone());
        } finally {
            game.stop();
        }
    }

    /** 在玩家身旁放一只 Teto（和刷怪蛋一样直接加入世界）。 */
    private static Teto spawnTeto(SyveTiaExample game) {
        ServerLevel level = game.server.overworld();
        Teto teto = HatSummons.TETO.get().create(level);
        assertNotNull(teto);
        teto.moveTo(game.player.getX() + 2, game.player.getY(), game.player.getZ(), 0, 0);
        assertTrue(level.addFreshEntity(teto));
        return teto;
    }

    private static boolean contains(Iterable<String> values, String value) {
        List<String> all = new ArrayList<>();
        values.forEach(all::add);
        return all.contains(value);
    }
}
