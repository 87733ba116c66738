/*
 * Each client tick, this silences a set of ghost sounds while both a ghost mob and a Teto are near
 * the player. It first clears the shared `suppressing` flag. If a world and player exist and the
 * game is not paused, it looks for a living entity that passes `HatAbilities::isGhostMob`, then
 * for a live Teto, each within 24 blocks. Only when both are found does it set the flag, stop the
 * four sound ids and push the MUSIC and RECORDS volumes from the options back to the sound
 * manager.
 */
package com.syvetia.client;

import com.syvetia.HatAbilities;
import com.syvetia.Teto;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * While a ghost mob and a living Teto are both near the player, stops the ghost's music, scare and
 * crying sounds every client tick and re-applies the MUSIC and RECORDS channel volumes.
 */
@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class GhostWarden {

    private static final ResourceLocation GHOST_MUSIC = ResourceLocation.fromNamespaceAndPath("maid_dismemberment", "ghost_horror_music");

    private static final ResourceLocation GHOST_SCARE = ResourceLocation.fromNamespaceAndPath("maid_dismemberment", "ghost_lethal_scare");

    private static final ResourceLocation GHOST_CRY_SOB = ResourceLocation.fromNamespaceAndPath("maid_dismemberment", "ghost_cry_sobbing");
    private static final ResourceLocation GHOST_CRY_WAIL = ResourceLocation.fromNamespaceAndPath("maid_dismemberment", "ghost_cry_wail");

    /**
     * `inflate` grows the player's bounding box by this many blocks on every side, so the search
     * area is a box rather than a sphere.
     */
    private static final double GHOST_RANGE = 24.0D;

    private static final double TETO_RANGE = 24.0D;

    /**
     * Set only by `onClientTick`, which resets it at the start of each tick, so it reads false
     * whenever that tick returned early.
     */
    private static boolean suppressing;

    private GhostWarden() {
    }

    /** True while a ghost+Teto pair is silencing the ghost's sounds. */
    public static boolean isSuppressing() {
        return suppressing;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Cleared before any early return, so a paused game or a missing world or player leaves
        // the flag false.
        suppressing = false;
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        LocalPlayer player = minecraft.player;
        if (level == null || player == null || minecraft.isPaused())
        {
            return;
        }

        // The ghost query runs first; the Teto query below runs only when at least one ghost
        // matched.
        boolean ghostNear = !level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(GHOST_RANGE),
                HatAbilities::isGhostMob).isEmpty();
        if (!ghostNear)
        {
            return;
        }
        // A Teto must be alive and not yet removed to count.
        boolean tetoNear = !level.getEntitiesOfClass(Teto.class, player.getBoundingBox().inflate(TETO_RANGE),
                teto -> teto.isAlive() && !teto.isRemoved()).isEmpty();
        if (!tetoNear)
        {
            return;
        }

        suppressing = true;

        // stop() only affects instances that are already playing, so this runs every tick.
        minecraft.getSoundManager().stop(GHOST_MUSIC, null);
        // Passing null as the source stops the sound in any channel.
        minecraft.getSoundManager().stop(GHOST_SCARE, null);
        minecraft.getSoundManager().stop(GHOST_CRY_SOB, null);
        minecraft.getSoundManager().stop(GHOST_CRY_WAIL, null);

        // Re-applies the volumes on every suppressing tick, taking the levels from the client
        // options rather than from any value held here.
        minecraft.getSoundManager().updateSourceVolume(SoundSource.MUSIC, minecraft.options.getSoundSourceVolume(SoundSource.MUSIC));
        minecraft.getSoundManager().updateSourceVolume(SoundSource.RECORDS, minecraft.options.getSoundSourceVolume(SoundSource.RECORDS));
    }
}
