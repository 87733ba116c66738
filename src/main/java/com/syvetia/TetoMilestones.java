package com.syvetia;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Milestone dialogue: spoken by a Teto already near the player, each milestone
 * at most once per player (tracked through {@link HatSettings}).
 *
 * Milestones cover entering the Nether and the End, Wither and Ender Dragon
 * events, a Warden kill, and a long jump across The End (an End Gateway trip).
 */
@EventBusSubscriber(modid = "syvetia")
public final class TetoMilestones {
    private TetoMilestones() {}

    /**
     * Radius in blocks within which a Teto can voice a milestone; it is compared squared.
     */
    private static final double NEAR = 24.0;
    // Squared horizontal distance in one tick that counts as a gateway jump (200 blocks).
    private static final double GATEWAY_JUMP = 200.0 * 200.0;
    /** Per-player last-seen position, only ever populated while actually in The End. */
    private static final Map<UUID, double[]> LAST_END_POS = new HashMap<>();

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Follow first, so the Nether/End lines below find a Teto who made it over.
        if (player.level() instanceof ServerLevel from) {
            Teto.followThroughDimension(player, from);
        }
        ResourceKey<Level> to = event.getTo();
        if (Level.NETHER.equals(to)) {
            fire(player, "mile.nether", "nether");
        } else if (Level.END.equals(to)) {
            LAST_END_POS.remove(player.getUUID()); // starts fresh on arrival at the end spawn
            fire(player, "mile.end", "end");
        }
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Entity entity = event.getEntity();
        if (entity instanceof WitherBoss) {
            // The Wither spawn line goes to whichever player is nearest within 32 blocks of where
            // it appears.
            var p = nearestPlayer(level, entity, 32.0);
            if (p != null) fire(p, "mile.wither_spawn", "wither_spawn");
        } else if (entity instanceof EnderDragon) {
            var p = nearestPlayer(level, entity, 64.0);
            // Only a revival: the player must already have had the dragon-kill line.
            if (p != null && HatSettings.tetoSpoken(p.getUUID(), "mile.dragon")) {
                fire(p, "mile.dragon_revive", "dragon_revive");
            }
        }
    }

    /** A player's own hit on the Ender Dragon. */
    @SubscribeEvent
    public static void onDragonHit(LivingIncomingDamageEvent event) {
        // This fires on every player hit, but only the first hit with a Teto nearby speaks. Later
        // calls stop at the spoken mark.
        if (!(event.getEntity() instanceof EnderDragon)) return;
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        fire(player, "mile.dragon_attack", "dragon_attack");
    }

    /**
     * Boss kills by a player: Ender Dragon (first, second and third kill lines,
     * the first one still unspoken wins), Wither and Warden.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        var victim = event.getEntity();
        // getEntity() is the responsible entity, so a kill by a player's arrow counts too.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (victim instanceof EnderDragon) {
            // The first kill speaks "dragon", the second "dragon2" and the third "dragon3"; later
            // kills say nothing. A kill with no Teto near marks nothing, so the same line waits
            // for the next kill.
            if (fire(player, "mile.dragon", "dragon")) return;
            if (fire(player, "mile.dragon2", "dragon2")) return;
            fire(player, "mile.dragon3", "dragon3");
        } else if (victim instanceof WitherBoss) {
            fire(player, "mile.wither", "wither");
        } else if (victim instanceof Warden) {
            fire(player, "mile.warden", "warden");
        }
    }

    /** Player tick hook, used for gateway tracking ({@link #trackGateway}). */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        trackGateway(event.getEntity());
    }

    /** Detects a sudden long jump across The End, as made by an End Gateway. */
    private static void trackGateway(Player player) {
        if (!(player instanceof ServerPlayer sp)) return;
        // Players who never summoned are never tracked, which keeps them out of the map.
        if (HatSettings.tetoSummons(player.getUUID()) <= 0) return; // she has to exist yet
        if (!Level.END.equals(player.level().dimension())) return;
        double[] last = LAST_END_POS.get(player.getUUID());
        // The position is stored before the check, so each tick compares only against the previous
        // tick.
        LAST_END_POS.put(player.getUUID(), new double[]{player.getX(), player.getZ()});
        if (LAST_END_POS.size() > 64) LAST_END_POS.clear(); // bound the map; rebuilt as players move in The End
        // The first tick in The End, or the first tick after the map was cleared, only records a
        // position.
        if (last == null) return;
        double dx = player.getX() - last[0];
        double dz = player.getZ() - last[1];
        // Example: dx = 150 and dz = 150 give 45000, which is over 40000, so a hop of about 212
        // blocks fires.
        if (dx * dx + dz * dz >= GATEWAY_JUMP) {
            fire(sp, "mile.end_gateway", "end_gateway");
        }
    }

    private static ServerPlayer nearestPlayer(ServerLevel level, Entity entity, double range) {
        Player p = level.getNearestPlayer(entity, range);
        return p instanceof ServerPlayer sp ? sp : null;
    }

    /**
     * Speaks a milestone line from a Teto of the player that is near them, if the
     * player has summoned Teto and has not had this milestone yet.
     *
     * @return true only when the line was actually spoken and marked; callers with
     *         a chain of alternatives ({@link #onDeath}) use this to stop at the
     *         first one spoken.
     */
    private static boolean fire(ServerPlayer player, String tag, String lineKey) {
        if (HatSettings.tetoSummons(player.getUUID()) <= 0) return false;
        if (HatSettings.tetoSpoken(player.getUUID(), tag)) return false;
        ServerLevel level = player.serverLevel();
        Teto voice = null;
        for (Teto teto : Teto.ownedBy(player)) {
            // Unlike the mass-kill voice, extra Tetos may speak milestones.
            if (!teto.isRemoved() && teto.level() == level && teto.distanceToSqr(player) <= NEAR * NEAR) {
                voice = teto;
                break;
            }
        }
        if (voice == null) return false;
        // The milestone is marked only once a voice is found; without one it stays open for a
        // later event.
        HatSettings.markTetoSpoken(player.getUUID(), tag);
        // This picks variant 1 or 2, for example "syvetia.teto.mile.nether.2".
        String key = "syvetia.teto.mile." + lineKey + "." + (1 + level.random.nextInt(2));
        TetoTalk.sayNear(level, voice, 32.0, key);
        return true;
    }

}
