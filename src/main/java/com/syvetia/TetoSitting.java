/*
 * Handles sneak-right-clicks on Teto that are not made with a stick or a brain hat. The event is
 * cancelled on both sides; on the server an owner toggles her sitting and a stranger only gets a
 * refusal line. Teto's syvetiaAcceptSitCommand throttles repeated toggles by game time. While
 * BrainrotCycle is running for the player, only standing up is allowed, and she immediately
 * re-adopts the player as the one to follow.
 */
package com.syvetia;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** 潜行右键 Teto（手里不是木棍或脑子帽）：主人让她蹲下/起立，陌生人只得到一句拒绝。
 *  Teto 自己给蹲/起命令计时，防连点。*/
@EventBusSubscriber(modid = "syvetia")
public final class TetoSitting {
    /** 蹲下/起立台词的冷却（tick）。*/
    private static final int STAY_TALK_TICKS = 100;

    private TetoSitting() {
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Teto teto)) return;
        // 实体右键会主手、副手各触发一次：只认主手
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Player player = event.getEntity();

        // 木棍和脑子帽留给别的交互
        if (!player.isShiftKeyDown() || event.getItemStack().is(Items.STICK)
            || event.getItemStack().is(HatItems.BRAIN_HAT.get())) return;
        // Cancelling happens before the server check, so the client also reports success and no
        // further interaction handling runs for this click.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!teto.isOwnedBy(player)) {
            TetoTalk.sayNear(level, teto, 24, TetoTalk.pick(level.random, "syvetia.teto.stay.stranger", 2));
            return;
        }
        boolean resumeFollow = BrainrotCycle.isRunning(player);
        // 循环进行中只允许让坐着的她起身
        if (!teto.isSitting() && resumeFollow) return;
        // A rejected command does nothing at all: no toggle, no particles, no sound.
        if (!teto.syvetiaAcceptSitCommand(level.getGameTime())) {
            return;
        }
        boolean sit = !teto.isSitting();
        teto.setSitting(sit);
        // Only sitting down is remembered through HatSettings; standing up records nothing.
        if (sit && player instanceof ServerPlayer sp)
            HatSettings.rememberTeto(sp.getUUID(), TetoSpeech.SAT);
        // 循环进行中起身：立刻重新跟上玩家，站到玩家朝向的侧边
        if (!sit && resumeFollow) {
            // The yaw is turned into radians and shifted a quarter turn, so a yaw of 0 gives a
            // phase of π/2.
            double phase = Math.toRadians(player.getYRot()) + Math.PI / 2;
            teto.syvetiaAdopt(player, phase);
        }
        level.sendParticles(sit ? ParticleTypes.CLOUD : ParticleTypes.HAPPY_VILLAGER,
            teto.getX(), teto.getY() + 0.2, teto.getZ(), sit ? 10 : 6, 0.35, 0.15, 0.35, 0.01);
        level.playSound(null, teto.getX(), teto.getY(), teto.getZ(),
            SoundEvents.ARMOR_EQUIP_LEATHER, SoundSource.NEUTRAL, 0.7F, sit ? 0.85F : 1.25F);
        // Speech is skipped while the cycle runs; otherwise it is rate-limited under the key
        // "stay" for 100 ticks, which is 5 seconds at 20 ticks per second.
        if (!resumeFollow) TetoTalk.sayCooled(level, teto, 24, "stay", STAY_TALK_TICKS,
            TetoSpeech.pick(level.random, TetoSpeech.summonsOf(player.getUUID()),
                sit ? "syvetia.teto.stay.down" : "syvetia.teto.stay.up", 2, 2));
    }
}
