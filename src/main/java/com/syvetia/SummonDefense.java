package com.syvetia;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Pure policy helpers for HatGuard summon invariants.
 */
final class SummonDefense {
    private SummonDefense() {
    }

    /**
     * Whether a direct health write should be vetoed when force-break is enabled.
     */
    static boolean healthWriteBlocked(boolean selfRemoval, float incoming, float current) {
        // Only a drop in health is vetoed. Writes that keep or raise health, and the summon's own
        // removals, always pass.
        return HatSettings.forceBreak() && !selfRemoval && incoming < current;
    }

    /**
     * Whether an incoming strike should be cancelled before damage resolves.
     */
    static boolean friendlyStrike(DamageSource source, LivingEntity owner) {
        Entity attacker = source.getEntity();
        // Any player's hit is cancelled, the owner's included, even when the owner is null.
        if (attacker instanceof Player) {
            return true;
        }
        if (attacker instanceof HatSummon || attacker instanceof Teto) {
            return true;
        }
        return owner != null
                && attacker instanceof LivingEntity living
                && HatAbilities.isFriendlyTo(owner, living);
    }
}
