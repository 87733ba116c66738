/*
 * Awards mod advancements to server players and records, in memory per player UUID, which hat
 * routes they have taken, granting TRINITY once the count reaches the number of route choices.
 */
package com.syvetia;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

final class HatAchievements {
    static final String SHADE_STEP = "shade_step";
    static final String LIGHT_STEP = "light_step";
    static final String IMMOVABLE = "immovable";
    static final String TRINITY = "trinity";
    static final String RHYTHM_MASTER = "rhythm_master";

    private static final Map<UUID, Set<HatType>> ROUTES = new HashMap<>();

    private HatAchievements() {}

    /**
     * Returns true only when an award was made; non-server players, unknown ids and finished
     * advancements return false.
     */
    static boolean grant(LivingEntity owner, String key) {
        if (!(owner instanceof ServerPlayer sp)) return false;
        AdvancementHolder holder = sp.serverLevel().getServer().getAdvancements()
                .get(SyveTia.id(key));
        if (holder == null) return false;
        AdvancementProgress progress = sp.getAdvancements().getOrStartProgress(holder);
        if (progress.isDone()) return false;
        sp.getAdvancements().award(holder, "impossible");
        return true;
    }

    static void noteRoute(LivingEntity owner, HatType route) {
        if (!(owner instanceof ServerPlayer sp) || route == null) return;
        // A set, so repeating a route does not raise the count; calls after TRINITY is done reach
        // grant, which returns false.
        Set<HatType> done = ROUTES.computeIfAbsent(sp.getUUID(), ignored -> new HashSet<>());
        done.add(route);
        if (done.size() >= HatType.routeChoices().length) grant(sp, TRINITY);
    }
}
