package com.syvetia;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;

/**
 * Occasional unsummoned Teto visit. Once a player has [SUMMONS_REQUIRED] summons,
 * every [CHECK_PERIOD] ticks they roll [CHANCE] for a visit. No visit while the
 * player is dead or spectating, already has a Teto out, is in a brainrot cycle,
 * or within [DISMISS_COOLDOWN] ticks of dismissing one.
 */
final class TetoVisit {

    /** Summons needed before visits start. */
    static final int SUMMONS_REQUIRED = 10;
    /** Ticks between odds rolls for an eligible player (~30s). */
    private static final int CHECK_PERIOD = 600;
    /** Odds per roll: 0.005 => roughly one visit every 100 eligible minutes. */
    private static final double CHANCE = 0.005;
    /** Ticks before the next visit after a dismissal (a game day). */
    private static final int DISMISS_COOLDOWN = 24_000;

    private static final Map<UUID, Long> DISMISSED_AT = new HashMap<>();

    private static final int LINES = 4;
    /** Arrives close but not on top of the player. */
    private static final double ARRIVE_RADIUS = 2.6;

    private TetoVisit() {}

    static void tick(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return;
        // Uses the shared game clock, so every player rolls on the same tick, every 600 ticks.
        if (level.getGameTime() % CHECK_PERIOD != 0) return;
        if (player.isDeadOrDying() || player.isSpectator()) return;
        // Cheap checks come first. The random roll comes last, so only fully eligible players
        // consume randomness.
        if (HatSettings.tetoSummons(player.getUUID()) < SUMMONS_REQUIRED) return;

        Long dismissed = DISMISSED_AT.get(player.getUUID());
        // Example: a dismissal at 10000 allows visits again from game time 34000.
        if (dismissed != null && level.getGameTime() - dismissed < DISMISS_COOLDOWN) return;

        // No visit while the player already has a Teto out.
        if (!Teto.ownedBy(player).isEmpty()) return;
        if (BrainrotCycle.isRunning(player)) return;

        // Proceeds with probability CHANCE.
        if (player.getRandom().nextDouble() >= CHANCE) return;
        arrive(level, player);
    }

    /** Starts the visit cooldown for this player. */
    static void noteDismissed(ServerLevel level, ServerPlayer player) {
        DISMISSED_AT.put(player.getUUID(), level.getGameTime());
    }

    private static void arrive(ServerLevel level, ServerPlayer player) {
        EntityType<Teto> type = HatSummons.TETO.get();
        // create may return null, in which case the visit is quietly skipped.
        Teto teto = type.create(level);
        if (teto == null) return;
        // Random point on a circle of ARRIVE_RADIUS at the player's Y, turned opposite to the
        // player's facing.
        double angle = player.getRandom().nextDouble() * Math.PI * 2.0;
        teto.moveTo(player.getX() + Math.cos(angle) * ARRIVE_RADIUS, player.getY(),
                player.getZ() + Math.sin(angle) * ARRIVE_RADIUS, player.getYRot() + 180.0f, 0.0f);
        // Set before addFreshEntity so the visit state is in place when the entity joins the
        // level.
        teto.syvetiaVisitArrival(player);
        // If the entity is not added, no particles, sound or line follow.
        if (!level.addFreshEntity(teto)) return;

        level.sendParticles(ParticleTypes.SCULK_SOUL, teto.getX(), teto.getY() + teto.getBbHeight() * 0.5,
                teto.getZ(), 14, 0.3, 0.7, 0.3, 0.01);
        level.playSound(null, teto.getX(), teto.getY(), teto.getZ(), SoundEvents.WARDEN_SONIC_CHARGE,
                SoundSource.PLAYERS, 0.6f, 1.5f);
        TetoTalk.sayNear(level, teto, 24.0, TetoTalk.pick(level.random, "syvetia.teto.visit", LINES));
    }
}
