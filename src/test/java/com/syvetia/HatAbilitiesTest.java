package com.syvetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.syvetia.example.SyveTiaExample;
import com.syvetia.guard.HatGuard;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** 戴帽能力：影子圈、白帽链与白唐嘉琦的光、逐 tick 的光束伤害、破防守护、敌友规则。 */
class HatAbilitiesTest {
    private SyveTiaExample game;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        game = SyveTiaExample.start("Steve");
        level = game.server.overworld();
        player = game.player;
        // One tick after start lets the first server tick run before any test acts on the player.
        game.tick(1);
    }

    @AfterEach
    void stop() {
        game.stop();
    }

    private void wear(HatType type) {
        ItemStack hat = switch (type) {
            case WHITE -> new ItemStack(HatItems.WHITE_HAT.get());
            case BLACK -> new ItemStack(HatItems.BLACK_HAT.get());
            case ALL -> new ItemStack(HatItems.ALL_HAT.get());
            case BRAIN -> new ItemStack(HatItems.BRAIN_HAT.get());
        };
        player.setItemSlot(EquipmentSlot.HEAD, hat);
        // The tick after equipping lets the hat logic see the new head slot, so callers can expect
        // the shade ring or chain to exist as soon as wear returns.
        game.tick(1);
    }

    private Silverfish silverfish(double dx, double dz) {
        Silverfish mob = EntityType.SILVERFISH.create(level);
        mob.moveTo(player.getX() + dx, player.getY(), player.getZ() + dz, 0.0F, 0.0F);
        assertTrue(level.addFreshEntity(mob));
        return mob;
    }

    private List<HatSummon> shades() {
        // Entities already flagged removed can still be found in the box, so they are filtered out
        // along with other owners' summons.
        return level.getEntitiesOfClass(HatSummon.class, player.getBoundingBox().inflate(48.0),
                s -> s.isOwnedBy(player) && !s.isRemoved());
    }

    @Test
    void puttingOnARouteHatSummonsAShadeRingAndTakingItOffEndsIt() {
        wear(HatType.BLACK);
        List<HatSummon> ring = shades();
        assertEquals(HatSummons.SUMMON_COUNT, ring.size());
        for (HatSummon shade : ring) assertEquals(HatType.BLACK, shade.route());
        assertFalse(HatAbilities.chainAlive(player), "黑帽不开白帽链");

        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        game.tick(1);
        assertTrue(shades().isEmpty());
        assertTrue(HatAbilities.hatStack(player).isEmpty());
    }

    @Test
    void whiteHatRunsTheChainAndTangWhiteBeamsDuringTheFlash() {
        wear(HatType.WHITE);
        assertTrue(HatAbilities.chainAlive(player));
        List<TangJiaqiWhite> tangs = TangJiaqiWhite.ownedBy(player);
        assertEquals(1, tangs.size());
        game.tick(100);
        assertFalse(HatAbilities.isFlashing(player), "还在蓄力");

        // Tops up the 100 ticks already spent to chargeTicks + 5, so the flash has surely begun.
        // The empty-ring check means the shade ring must not outlast that point.
        game.tick(HatSettings.chargeTicks(HatType.WHITE) + 5 - 100);   // 进了闪段，影子圈也已到期
        assertTrue(HatAbilities.isFlashing(player));
        assertTrue(shades().isEmpty());
        Silverfish mob = silverfish(3.0, 0.0);
        // Two ticks give the beam time to pick up the mob three blocks away and hit it.
        game.tick(2);
        assertTrue(tangs.get(0).isBeaming());
        // A silverfish may die from one beam tick, so damaged, removed or dead all count as hit.
        assertTrue(mob.getHealth() < mob.getMaxHealth() || mob.isRemoved() || !mob.isAlive());

        game.tick(HatSettings.flashTicks(HatType.WHITE));
        assertFalse(HatAbilities.isFlashing(player), "闪完回到蓄力");
        assertTrue(HatAbilities.chainAlive(player));

        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        game.tick(1);
        assertFalse(HatAbilities.chainAlive(player));
        // TangJiaqiWhite must be gone within 45 ticks of the chain ending.
        game.tick(45);
        assertTrue(TangJiaqiWhite.ownedBy(player).isEmpty(), "链断后白唐嘉琦散场");
    }

    @Test
    void beamDamageLandsEveryTickDespiteTheHurtCooldown() {
        Silverfish mob = silverfish(4.0, 0.0);
        float start = mob.getHealth();
        for (int i = 0; i < 3; i++) {
            // Called directly every tick, with a tick in between, so each call must land even
            // inside the hurt cooldown a normal hit would start.
            HatAbilities.damageBeamTick(level, player, HatType.BLACK,
                    HatSettings.damageSource(level, player, HatType.BLACK), 2.0F, 0.1F, true, mob);
            game.tick(1);
        }
        // 每 tick：2 + 当前血量的 10%
        float expected = start;
        // Each tick takes 2 plus 10% of the health left. From a silverfish's 8: 8 → 5.2 → 2.68 →
        // 0.412, so it survives all three and stays measurable.
        for (int i = 0; i < 3; i++) expected -= 2.0F + 0.1F * expected;
        assertEquals(expected, mob.getHealth(), 1e-3);
    }

    @Test
    void guardedPlayerRefusesALethalHealthWriteUnderForceBreak() throws Exception {
        Path config = FMLPaths.CONFIGDIR.get().resolve("syvetia-common.json");
        // forceBreak is switched on only for this test. The finally block writes it back and
        // reloads, so later tests in the same JVM do not inherit it.
        Files.writeString(config, "{\"forceBreak\": true}", StandardCharsets.UTF_8);
        HatSettings.load();
        try {
            assertFalse(HatAbilities.isGuardedPlayer(player), "没戴帽子不保护");
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HatItems.BLACK_HAT.get()));
            assertTrue(HatAbilities.isGuardedPlayer(player));
            assertTrue(HatGuard.blockHealth(player, 0.0F));
            // NaN is refused like 0, so a NaN write cannot get past the guard.
            assertTrue(HatGuard.blockHealth(player, Float.NaN));
            assertFalse(HatGuard.blockHealth(player, 5.0F), "非致命写入照常");
            // 同步数据那一层，照 SynchedEntityDataMixin 的调用：回引字段声明为 SyncedDataHolder 也要认出实体
            Field data = Entity.class.getDeclaredField("entityData"), health = LivingEntity.class.getDeclaredField("DATA_HEALTH_ID");
            data.setAccessible(true);
            health.setAccessible(true);
            assertTrue(HatGuard.blockHealthData((SynchedEntityData) data.get(player), (EntityDataAccessor<?>) health.get(null), 0.0F));
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
            assertFalse(HatAbilities.isGuardedPlayer(player), "头盔不是帽子");
        } finally {
            Files.writeString(config, "{\"forceBreak\": false}", StandardCharsets.UTF_8);
            HatSettings.load();
        }
        assertFalse(HatAbilities.isGuardedPlayer(player));
        // With forceBreak off, a lethal write is no longer blocked.
        assertFalse(HatGuard.blockHealth(player, 0.0F));
    }

    @Test
    void enemyAndFriendRules() {
        Silverfish near = silverfish(3.0, 0.0);
        Silverfish far = silverfish(10.0, 0.0);
        // The other player is one block away, nearer than any silverfish, so being nearest alone
        // must not make it a target.
        ServerPlayer other = new ServerPlayer(level, "Alex");
        other.moveTo(player.getX() + 1.0, player.getY(), player.getZ(), 0.0F, 0.0F);
        game.server.getPlayerList().placeNewPlayer(other);

        // 怪物是敌人；玩家（哪怕不是自己人）从不是
        assertTrue(HatAbilities.isEnemy(near, player));
        assertFalse(HatAbilities.isEnemy(other, player));
        assertFalse(HatAbilities.isEnemy(player, player));
        // The second argument caps the count, not the range. The silverfish ten blocks out is
        // still returned, nearest first.
        assertEquals(List.of(near, far), HatAbilities.findNearestEnemies(player, 5));
        assertEquals(List.of(near), HatAbilities.findNearestEnemies(player, 1));
        assertEquals(near, HatAbilities.findNearestEnemy(player));

        // 自己的影子是友军，站在主人这边看敌人，主人不是它的敌人
        wear(HatType.WHITE);
        HatSummon shade = shades().get(0);
        assertTrue(HatAbilities.isFriendlyTo(player, shade));
        assertFalse(HatAbilities.isEnemy(shade, player));
        assertFalse(HatAbilities.isEnemy(player, shade));
        assertTrue(HatAbilities.isEnemy(near, shade));
        assertFalse(HatAbilities.isFriendlyTo(player, other));

        // 同队的怪物是友军，不再是敌人；死掉的也不是
        PlayerTeam team = level.getScoreboard().addPlayerTeam("hat");
        level.getScoreboard().addPlayerToTeam(player.getScoreboardName(), team);
        level.getScoreboard().addPlayerToTeam(far.getScoreboardName(), team);
        assertTrue(HatAbilities.isFriendlyTo(player, far));
        assertFalse(HatAbilities.isEnemy(far, player));
        // Health 0 makes the mob dead without removing it. With far now a teammate, no enemy
        // remains, so the nearest-enemy lookup is null.
        near.setHealth(0.0F);
        assertFalse(HatAbilities.isEnemy(near, player));
        assertNull(HatAbilities.findNearestEnemy(player));
        // The extra player is removed before stop so it does not stay in the player list.
        game.server.getPlayerList().remove(other);
    }

    @Test
    void brainHatStartsANaturalRoundAndSheltersNearbyPlayersFromCobwebs() {
        ServerPlayer other = new ServerPlayer(level, "Alex");
        // Five blocks away is still within the cobweb shelter started by the brain hat.
        other.moveTo(player.getX() + 5.0, player.getY(), player.getZ(), 0.0F, 0.0F);
        game.server.getPlayerList().placeNewPlayer(other);
        wear(HatType.BRAIN);
        assertTrue(BrainrotCycle.isRunning(player));
        assertTrue(WebImmunity.isProtected(player));
        assertTrue(WebImmunity.isProtected(other));
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        // Within two ticks of taking the hat off, the shelter must drop for nearby players.
        game.tick(2);
        assertFalse(WebImmunity.isProtected(other));
        game.server.getPlayerList().remove(other);
    }

    @Test
    void mustFleeWhileTheTargetIsFlashing() {
        // Forty blocks out keeps the mob alive until the flash, so mustFlee is checked on a live
        // target.
        Silverfish mob = silverfish(40.0, 0.0);   // 影子和白唐嘉琦够不着
        mob.setTarget(player);
        assertFalse(HatAbilities.mustFlee(mob));
        wear(HatType.WHITE);
        assertFalse(HatAbilities.mustFlee(mob), "蓄力时不用跑");
        game.tick(HatSettings.chargeTicks(HatType.WHITE));
        assertTrue(HatAbilities.isFlashing(player));
        assertTrue(HatAbilities.mustFlee(mob));
        // With no target, mustFlee is false even while the player is still flashing.
        mob.setTarget(null);
        assertFalse(HatAbilities.mustFlee(mob));
    }
}
