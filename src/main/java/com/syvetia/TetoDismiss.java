/*
 * Lets an owner send their Teto away by right-clicking her with the brain hat. onInteract cancels
 * that entity interaction, records the game tick per player in HAT_SUPPRESS, has her speak a line
 * and removes her. If she was performing (summoned and not sitting), every performing Teto of the
 * owner is removed and BrainrotCycle.dismissByPlayer ends the round. onRightClickItem then cancels
 * hat use by that player within two ticks of the mark.
 */
package com.syvetia;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * 主人手持脑蚀帽右键自家 Teto 时让她走，并说一句台词。
 * <p>她此刻正在表演（已被召唤且没坐下）时，把主人所有正在表演的 Teto 一起收掉，
 * 并通过 {@link BrainrotCycle#dismissByPlayer(ServerLevel, ServerPlayer)} 结束这一轮；
 * 其它情形只让被点中的这只消失。</p>
 */
@EventBusSubscriber(modid = "syvetia")
public final class TetoDismiss {

    /** 台词的传播半径（格）。 */
    private static final double RANGE = 32.0;

    /** 拿脑蚀帽右击 Teto 时记下的游戏时间，用来在 {@link #SUPPRESS_TICKS} 内吞掉随后到来的
     *  {@link PlayerInteractEvent.RightClickItem}，免得帽子自身的使用逻辑再被触发。 */
    private static final Map<UUID, Long> HAT_SUPPRESS = new ConcurrentHashMap<>();
    /**
     * The window is inclusive: a mark at tick 100 swallows hat uses up to tick 102.
     */
    private static final int SUPPRESS_TICKS = 2;

    private TetoDismiss() {}

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Suppression applies to any item isHat accepts, while marks are set only for BRAIN_HAT.
        if (!HatItems.isHat(event.getItemStack())) {
            return;
        }
        Long markedAt = HAT_SUPPRESS.get(event.getEntity().getUUID());
        if (markedAt == null) {
            return;
        }
        long now = event.getLevel().getGameTime();
        // Math.abs also covers a current time earlier than the mark. Entries are never removed, so
        // old marks simply fall outside the window.
        if (Math.abs(now - markedAt) <= SUPPRESS_TICKS) {
            // 紧跟在拦下的那次交互后面的使用事件，吞掉
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Teto teto) || !teto.isOwnedBy(event.getEntity())) {
            return;
        }
        // 两只手都会触发一次，取 MAIN_HAND 那次避免重复
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        boolean holdingHat = event.getItemStack().is(HatItems.BRAIN_HAT.get());
        if (!holdingHat) {
            return;
        }
        // 拦下这次交互
        Player player = event.getEntity();
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        // 标记：随后到来的 RightClickItem 吞掉
        HAT_SUPPRESS.put(player.getUUID(), event.getLevel().getGameTime());
        if (event.getLevel() instanceof ServerLevel level && player instanceof ServerPlayer owner) {
            // 正在表演时说离场台词，否则说消失台词
            boolean performing = teto.isSummoned() && !teto.isSitting();
            String speakerLine = TetoSpeech.pick(level.random, TetoSpeech.summonsOf(owner.getUUID()),
                    performing ? "syvetia.teto.leave" : "syvetia.teto.free.vanish", performing ? 2 : 3, performing ? 1 : 2);
            TetoTalk.sayNear(level, teto, RANGE, speakerLine);
            if (performing) {
                for (Teto t : Teto.ownedBy(owner)) {
                    if (t.isSummoned() && !t.isSitting()) {
                        // Each Teto disappears in her own ServerLevel when she has one, otherwise
                        // in the clicked level.
                        ServerLevel at = t.level() instanceof ServerLevel own ? own : level;
                        t.disappear(at, "玩家拿脑蚀把这一轮收掉");
                    }
                }
                // The round is ended only after every performing Teto has been removed.
                BrainrotCycle.dismissByPlayer(level, owner);
            } else {
                teto.disappear(level, "玩家拿脑蚀叫她走");
            }
        }
    }
}
