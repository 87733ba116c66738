package com.syvetia;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Teto speaks when her player is hurt or killed, and regroups with the player
 * on respawn. Lines are delivered through {@link TetoTalk#sayCooled}, so each
 * kind of reaction has its own cooldown.
 */
@EventBusSubscriber(modid = "syvetia")
public final class TetoReaction {
    private TetoReaction() {}

    /** Cooldown of the owner-hurt line, in ticks (10 seconds). */
    private static final int HURT_COOLDOWN = 200;
    private static final double RANGE = 32.0;
    private static final double RESPAWN_RADIUS = 2.0;

    /** Picks the death-line base for the given damage source, by damage types and tags. */
    private static String deathBase(DamageSource source) {
        if (source == null) return "syvetia.teto.owner.die";
        // The first match wins, so a mob that knocks the player into lava gives the fire line. The
        // mob line is only the fallback for a living attacker.
        if (source.is(DamageTypes.FELL_OUT_OF_WORLD)) return "syvetia.teto.owner.die.void";
        if (source.is(DamageTypeTags.IS_FALL)) return "syvetia.teto.owner.die.fall";
        if (source.is(DamageTypeTags.IS_DROWNING)) return "syvetia.teto.owner.die.water";
        if (source.is(DamageTypes.LAVA)
                || source.is(DamageTypeTags.IS_FIRE)) return "syvetia.teto.owner.die.fire";
        if (source.is(DamageTypeTags.IS_EXPLOSION)) return "syvetia.teto.owner.die.boom";
        if (source.getEntity() instanceof LivingEntity) return "syvetia.teto.owner.die.mob";
        return "syvetia.teto.owner.die";
    }

    /** A hit can be followed by death in the same tick. The hurt line is therefore
     *  deferred by one tick, so a death in between can drop it and the death line
     *  is not blocked. Entries are consumed by onServerTick and never persisted. */
    private static final Map<UUID, Long> PENDING_HURT = new HashMap<>();

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (event.getNewDamage() <= 0.0f) return; // fully blocked - no hurt line
        // Several hits in one tick overwrite one entry, so at most one hurt line follows, and it
        // is due on the next tick.
        PENDING_HURT.put(player.getUUID(), player.level().getGameTime() + 1L);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PENDING_HURT.remove(player.getUUID()); // the death line replaces the pending hurt line
        // A death is noted for recall only when the player owns a Teto.
        if (!Teto.ownedBy(player).isEmpty()) TetoRecall.noteDeath(player);
        react(player, true, event.getSource());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // This runs every server tick, before the early return below, so trails advance even when
        // no hurt line is pending.
        Teto.tickTrails(event.getServer().overworld());   // 发拖尾的 Teto 先没了，拖尾照样飞到
        if (PENDING_HURT.isEmpty()) return;
        MinecraftServer server = event.getServer();
        long now = server.overworld().getGameTime();
        Iterator<Map.Entry<UUID, Long>> it = PENDING_HURT.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();
            // Entries that are not yet due stay for a later tick.
            if (entry.getValue() > now) continue;
            // The entry is removed before the lookup, so a player who logged out or died in the
            // meantime just loses the line.
            it.remove();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            if (player != null && player.isAlive()) react(player, false, null);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.serverLevel();
        boolean strandedAnyone = false;
        for (Teto teto : Teto.ownedBy(player)) {
            if (teto.isRemoved()) continue;
            // A Teto left behind in another dimension is removed; a fresh one
            // is brought to the player below instead.
            if (teto.level() != level) {
                teto.syvetiaDismiss();
                strandedAnyone = true;
                continue;
            }
            // Each Teto in the respawn level is placed at a random point on a 2-block circle
            // around the player.
            double ang = player.getRandom().nextDouble() * Math.PI * 2.0;
            teto.moveTo(player.getX() + Math.cos(ang) * RESPAWN_RADIUS, player.getY(),
                    player.getZ() + Math.sin(ang) * RESPAWN_RADIUS, player.getYRot() + 180.0f, 0.0f);
            // Clearing motion and fall distance keeps the teleport from carrying speed or causing
            // fall damage on landing.
            teto.setDeltaMovement(0.0, 0.0, 0.0);
            teto.fallDistance = 0.0f;
            TetoTalk.sayCooled(level, teto, RANGE, "owner_respawn", 40,
                    TetoTalk.pick(level.random, "syvetia.teto.owner.respawn", 2));
        }
        // One fresh Teto arrives however many were dismissed.
        if (strandedAnyone) {
            spawnFreshNear(player);
        }
    }

    /**
     * Spawns a new Teto next to the respawned player, replacing one that was
     * left behind in another dimension.
     */
    private static void spawnFreshNear(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Teto arrival = HatSummons.TETO.get().create(level);
        // If creation fails, the stranded Tetos are still gone and nothing replaces them.
        if (arrival == null) return;
        double ang = player.getRandom().nextDouble() * Math.PI * 2.0;
        arrival.moveTo(player.getX() + Math.cos(ang) * RESPAWN_RADIUS, player.getY(),
                player.getZ() + Math.sin(ang) * RESPAWN_RADIUS, player.getYRot() + 180.0f, 0.0f);
        arrival.syvetiaVisitArrival(player);
        // Particles appear only when the entity was actually added to the level.
        if (level.addFreshEntity(arrival)) {
            level.sendParticles(ParticleTypes.SCULK_SOUL,
                    arrival.getX(), arrival.getY() + arrival.getBbHeight() * 0.5, arrival.getZ(), 14, 0.3, 0.7, 0.3, 0.01);
        }
    }

    private static void react(ServerPlayer player, boolean died, DamageSource source) {
        ServerLevel level = player.serverLevel();
        // A /kill @e just issued (TetoMassKill) mutes these reactions.
        if (TetoMassKill.massKill(level.getGameTime())) return;
        int stage = TetoSpeech.summonsOf(player.getUUID());
        for (Teto teto : Teto.ownedBy(player)) {
            if (teto.isExtra()) continue; // extra Tetos stay quiet
            String key;
            // Only mob-death lines carry an argument; all other lines get an empty array.
            Object[] args = new Object[0];
            if (!died) {
                key = TetoSpeech.pick(level.random, stage,
                        "syvetia.teto.owner.hurt" + (teto.isSitting() ? ".sit" : ""), 2, 2);
            } else if (teto.isSitting()) {
                key = TetoSpeech.pick(level.random, stage, "syvetia.teto.owner.die.sit", 2, 2);
            } else {
                String base = deathBase(source);
                // Mob-killed lines get the killer's display name as an argument.
                if ("syvetia.teto.owner.die.mob".equals(base)) {
                    key = TetoTalk.pick(level.random, base, 2);
                    args = new Object[]{ (source.getEntity() == null) ? "那家伙"
                            : source.getEntity().getDisplayName() };
                } else if ("syvetia.teto.owner.die".equals(base)) {
                    // The generic death line draws from the stage-dependent pool.
                    key = TetoSpeech.pick(level.random, stage, base, 2, 2);
                } else {
                    key = TetoTalk.pick(level.random, base, 2);
                }
            }
            // Hurt and death use separate cooldown keys, 200 and 60 ticks, so a recent hurt line
            // never blocks a death line.
            TetoTalk.sayCooled(level, teto, RANGE, died ? "owner_die" : "owner_hurt",
                    died ? 60 : HURT_COOLDOWN, key, args);
        }
    }
}
