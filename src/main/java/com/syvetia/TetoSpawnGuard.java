/*
 * Allows at most one non-summoned Teto across every dimension of the server. Item use, block use
 * and entity joins all ask anyTeto, which scans the entities loaded in all levels, while summoned
 * Teto are ignored everywhere. TRANSFERRING stops a Teto that is moving between dimensions from
 * counting, so it does not block its own re-entry. blockDispenser makes dispensers refuse the Teto
 * egg whatever the count.
 */
package com.syvetia;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** 服务器里只允许一只非召唤的 Teto：
 *  拦截刷怪蛋的使用、发射器发射，以及第二只非召唤 Teto 加入世界。*/
@EventBusSubscriber(modid = "syvetia")
public final class TetoSpawnGuard {
    private TetoSpawnGuard() {
    }

    /** 所有维度里有没有非召唤的 Teto（未移除、不在跨维度传送中）。skip：排除正加入世界的实体自身。
     *  只在服务端有效，客户端世界一律返回 false。*/
    static boolean anyTeto(Level level, Entity skip) {
        // Client worlds answer false, so the item checks never cancel on the client and the
        // server's answer decides the outcome.
        if (!(level instanceof ServerLevel serverLevel)) return false;
        MinecraftServer server = serverLevel.getServer();
        if (server == null) return false;
        for (ServerLevel world : server.getAllLevels())
            for (Entity e : world.getAllEntities()) {
                if (TRANSFERRING.contains(e.getUUID())) continue; // 跨维度传送途中，不计数
                // skip keeps the joining entity from counting itself; removed and summoned Teto
                // never count.
                if (e instanceof Teto t && e != skip && !t.isRemoved() && !t.isSummoned()) return true;
            }
        return false;
    }

    // 跨维度传送途中的 Teto UUID，计数时跳过
    private static final Set<UUID> TRANSFERRING = new HashSet<>();

    /** 传送开始：该 UUID 暂不计数。*/
    static void beginDimensionTransfer(UUID id) {
        // Each call needs a matching endDimensionTransfer, or that UUID stays excluded from every
        // later count.
        TRANSFERRING.add(id);
    }

    /** 传送结束：恢复计数。*/
    static void endDimensionTransfer(UUID id) {
        TRANSFERRING.remove(id);
    }

    static void blockDispenser() {
        // 发射器里的 Teto 刷怪蛋：只播失败音效
        DispenserBlock.registerBehavior(HatItems.TETO_SPAWN_EGG.get(),
            (source, stack) -> {
                // Returning the same stack leaves the egg in the dispenser, and this happens even
                // when no Teto exists yet.
                source.level().playSound(null, source.pos(), SoundEvents.DISPENSER_FAIL, SoundSource.BLOCKS, 1.0F, 1.2F);
                return stack; // 不消耗不弹出
            });
    }

    // ===== ① 直接使用物品 =====
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Cancels only when an egg is held and a non-summoned Teto already exists.
        if (blocks(event.getItemStack(), event.getLevel())) event.setCanceled(true);
    }

    // ===== ② 对方块使用 =====
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // 刷怪笼：一律不许换成 Teto，否则能刷出多只
        if (!event.getItemStack().isEmpty() && event.getItemStack().is(HatItems.TETO_SPAWN_EGG.get())
            && event.getLevel().getBlockState(event.getPos()).is(Blocks.SPAWNER)) {
            // Applies even when no Teto exists, so the egg can never turn a spawner into a Teto
            // spawner.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            return;
        }
        if (blocks(event.getItemStack(), event.getLevel())) event.setCanceled(true);
    }

    // ===== ③ 任何来源的实体加入世界 =====
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Summoned Teto always join; any other joins only when no counted Teto exists elsewhere.
        if (!(event.getEntity() instanceof Teto t) || t.isSummoned()) return;
        // 召唤出来的 Teto 不受限；其余的已有 Teto 时不许加入
        if (anyTeto(event.getLevel(), t)) event.setCanceled(true);
    }

    private static boolean blocks(ItemStack stack, Level level) {
        if (stack.isEmpty() || !stack.is(HatItems.TETO_SPAWN_EGG.get())) return false;
        // No entity has spawned yet, so nothing needs to be skipped.
        return anyTeto(level, null);
    }
}
