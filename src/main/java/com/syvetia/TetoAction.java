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

/** Right-click on Teto: a stick toggles music; the owner's plain click cycles to the next action. */
@EventBusSubscriber(modid = "syvetia")
public final class TetoAction {
    private TetoAction() {
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Teto teto)) {
            return;
        }
        // Only the main hand acts, so one click doesn't fire twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Player player = event.getEntity();
        // A stick only asks the client to toggle music.
        if (event.getItemStack().is(Items.STICK)) {
            // Cancelled on both sides so no other interaction runs; only the server sends the
            // toggle.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (player instanceof ServerPlayer sp) {
                HatNetwork.sendTetoMusicToggle(sp);
            }
            return;
        }
        // Sneaking, non-owners, the brain hat and snacks are left to other handlers.
        if (player.isShiftKeyDown() || !teto.isOwnedBy(player)
                || event.getItemStack().is(HatItems.BRAIN_HAT.get())
                || TetoFeeding.isSnack(event.getItemStack())) {
            return;
        }
        // When toggling is refused, the click isn't cancelled and falls through to other handlers.
        if (!teto.canToggleAction()) {
            return;
        }
        // The client cancels too, but only the server changes the action.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Wraps after the last action; with three actions it runs 0, 1, 2, 0.
        int next = (teto.actionIndex() + 1) % Teto.ACTION_COUNT;
        teto.setActionIndex(next);
        // Any non-zero action is remembered as dancing for this player.
        if (next != 0 && player instanceof ServerPlayer sp) {
            HatSettings.rememberTeto(sp.getUUID(), TetoSpeech.DANCE);
            TetoRecall.noteAction(sp.getUUID(), next);
        }
        level.sendParticles(ParticleTypes.NOTE, teto.getX(), teto.getY() + teto.getBbHeight() * 0.75, teto.getZ(), 6, 0.35, 0.25, 0.35, 0.6);
        // Pitch marks the new action: 0.9 for action 0, 1.4 for action 1, and 1.75 for any other.
        level.playSound(null, teto.getX(), teto.getY(), teto.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 0.6f, next == 0 ? 0.9f : next == 1 ? 1.4f : 1.75f);
    }
}
