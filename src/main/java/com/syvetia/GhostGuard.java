/*
 * Finds ghost mobs (those HatAbilities.isGhostMob accepts) around a Teto or a TangJiaqi and pins
 * them, removes them with effects, or has Teto send its owner a rate-limited line. watchForTeto
 * pins ghosts and calls comfort; watchForTang pins ghosts while Tang is beaming and removes them
 * otherwise; beamFinisher removes every ghost in beam range. handleGhostJoin runs for a ghost that
 * appears near a player and pins it only if a live Teto is close. The static COMFORTED map and
 * joinLogged counter are shared across all calls and levels.
 */
package com.syvetia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

final class GhostGuard {

    /**
     * Also the radius handleGhostJoin uses to look for a Teto; inflate adds it on every side of
     * the bounding box.
     */
    private static final double TETO_PIN_RANGE = 24.0;
    private static final double TANG_REMOVE_RANGE = 24.0;
    private static final double COMFORT_RANGE = 16.0;
    /**
     * Game ticks; at 20 ticks per second this is 3 seconds.
     */
    private static final int PIN_TICKS = 60;
    /**
     * Compared against level.getGameTime(), so 600 ticks is 30 seconds per owner.
     */
    private static final int COMFORT_COOLDOWN = 600;
    /**
     * Owner UUID to the game time of that owner's last comfort message.
     */
    private static final Map<UUID, Long> COMFORTED = new HashMap<>();

    private static final double TANG_BEAM_RANGE = 48.0;
    private static final double FACEHUG_RANGE = 8.0;

    /**
     * Counts handled ghost joins; only the first five produce a log line.
     */
    private static int joinLogged = 0;

    private GhostGuard() {}

    static void watchForTeto(ServerLevel level, Teto teto) {
        List<LivingEntity> ghosts = level.getEntitiesOfClass(LivingEntity.class,
                teto.getBoundingBox().inflate(TETO_PIN_RANGE), HatAbilities::isGhostMob);
        for (LivingEntity g : ghosts) {
            HatAbilities.pinInPlaceForever(level, g);
            comfort(level, teto, g);
        }
    }

    static void watchForTang(ServerLevel level, TangJiaqi tang) {
        // While beaming, ghosts within the wider 48-block range are held for PIN_TICKS, renewed on
        // each call; otherwise ghosts within 24 blocks are removed at once.
        if (tang.isBeaming()) {
            List<LivingEntity> hit = level.getEntitiesOfClass(LivingEntity.class,
                    tang.getBoundingBox().inflate(TANG_BEAM_RANGE), HatAbilities::isGhostMob);
            for (LivingEntity g : hit) {
                HatAbilities.pinInPlace(level, g, PIN_TICKS);
            }
        } else {
            List<LivingEntity> ghosts = level.getEntitiesOfClass(LivingEntity.class,
                    tang.getBoundingBox().inflate(TANG_REMOVE_RANGE), HatAbilities::isGhostMob);
            for (LivingEntity g : ghosts) {
                level.sendParticles(ParticleTypes.LARGE_SMOKE,
                        g.getX(), g.getY() + g.getBbHeight() * 0.5, g.getZ(), 16, 0.3, 0.5, 0.3, 0.02);
                level.playSound(null, g.getX(), g.getY(), g.getZ(), SoundEvents.ENDERMAN_TELEPORT,
                        SoundSource.PLAYERS, 0.7f, 0.6f);
                // discard removes the entity outright rather than killing it.
                g.discard();
            }
        }
    }

    /**
     * Uses the same 48-block range as the beam pin, so ghosts held by the beam at this moment are
     * the ones removed.
     */
    static void beamFinisher(ServerLevel level, TangJiaqi tang) {
        List<LivingEntity> hit = level.getEntitiesOfClass(LivingEntity.class,
                tang.getBoundingBox().inflate(TANG_BEAM_RANGE), HatAbilities::isGhostMob);
        for (LivingEntity g : hit) {
            double x = g.getX(), y = g.getY() + g.getBbHeight() * 0.5, z = g.getZ();
            level.sendParticles(ParticleTypes.SOUL, x, y, z, 24, 0.4, 0.8, 0.4, 0.06);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 16, 0.3, 0.5, 0.3, 0.02);
            level.playSound(null, x, y, z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 0.8f, 1.3f);
            g.discard();
        }
    }

    private static void comfort(ServerLevel level, Teto teto, LivingEntity g) {
        UUID oid = teto.getOwnerUUID();
        if (oid == null) return;
        ServerPlayer sp = level.getServer().getPlayerList().getPlayer(oid);
        // Squared distances avoid a square root: the limit is 16 × 16 = 256, so a player 15 blocks
        // away (225) passes.
        if (sp == null || sp.distanceToSqr(g) > COMFORT_RANGE * COMFORT_RANGE) return;
        long now = level.getGameTime();
        Long last = COMFORTED.get(oid);
        // Example: last message at tick 1000, now 1500 gives 500 < 600 and returns; at tick 1600
        // the message goes out.
        if (last != null && now - last < COMFORT_COOLDOWN) return;
        // Past 256 entries the whole map is emptied, which also resets the cooldown for every
        // owner.
        if (COMFORTED.size() > 256) COMFORTED.clear();
        COMFORTED.put(oid, now);
        TetoTalk.sayTo(sp, TetoTalk.pick(level.random, "syvetia.teto.guard", 3));
    }

    static void handleGhostJoin(ServerLevel level, LivingEntity mob) {
        Player nearest = level.getNearestPlayer(mob.getX(), mob.getY(), mob.getZ(), FACEHUG_RANGE, false);
        if (nearest == null) return;
        boolean tetoNear = !level.getEntitiesOfClass(Teto.class,
                mob.getBoundingBox().inflate(TETO_PIN_RANGE), t -> t.isAlive() && !t.isRemoved()).isEmpty();
        if (tetoNear) {
            HatAbilities.pinInPlaceForever(level, mob);
            // Both branches share this counter, so five log lines in total, whichever branch
            // writes them.
            if (joinLogged++ < 5) {
                SyveTia.LOGGER.info("[syvetia] 贴脸生成的怨灵已被 Teto 就地按住：{}", mob.getType().toShortString());
            }
            return;
        }
        // With no Teto nearby the mob is left as is; only a log line is written.
        if (joinLogged++ < 5) {
            SyveTia.LOGGER.info("[syvetia] 贴脸生成的怨灵（附近无 Teto）放行，交给值班接管：{}", mob.getType().toShortString());
        }
    }
}
