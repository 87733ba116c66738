package com.syvetia;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Teto's chat lines: styled messages to one player, to nearby players, or
 * throttled per player and kind.
 */
final class TetoTalk {

    private static final Style NAME = Style.EMPTY.withColor(TextColor.fromRgb(0xFF33CC));
    private static final Style TEXT = Style.EMPTY.withColor(TextColor.fromRgb(0xFFA8EE));
    private static final Style META_TEXT = Style.EMPTY.withColor(TextColor.fromRgb(0x7FD4FF));

    /** Last speech game time per player and kind, used by sayCooled. */
    private static final Map<UUID, Map<String, Long>> LAST = new HashMap<>();

    private TetoTalk() {}

    /** A line to one player. */
    static void sayTo(ServerPlayer player, String key, Object... args) {
        player.sendSystemMessage(Component.literal("[Teto] ").withStyle(NAME)
                .append(Component.translatable(key, args).withStyle(styleOf(key))));
    }

    /** Meta and egg lines get their own colour; everything else the normal text colour. */
    private static Style styleOf(String key) {
        return key != null && (key.startsWith("syvetia.teto.meta.")
                || key.startsWith("syvetia.teto.egg.")) ? META_TEXT : TEXT;
    }

    /** A line to every player within {@code radius} of {@code center}. */
    static void sayNear(ServerLevel level, LivingEntity center, double radius, String key, Object... args) {
        // Compares squared distances to avoid a square root: a 24-block radius becomes 576.
        double rangeSqr = radius * radius;
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(center) <= rangeSqr) sayTo(player, key, args);
        }
    }

    /**
     * A line to nearby players, throttled per player per kind to at most once
     * every {@code ticks} game ticks.
     */
    static void sayCooled(ServerLevel level, LivingEntity center, double radius, String kind, int ticks, String key, Object... args) {
        long now = level.getGameTime();
        double rangeSqr = radius * radius;
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(center) > rangeSqr) continue;
            // Entries persist per player until forget removes them.
            Map<String, Long> per = LAST.computeIfAbsent(player.getUUID(), id -> new HashMap<>());
            Long last = per.get(kind);
            // Example: ticks 200 and last 1000 allow the next line of that kind from game time
            // 1200.
            if (last != null && now - last < ticks) continue;
            // The timestamp is recorded only for players who actually get the line. Out-of-range
            // players keep their old cooldown.
            per.put(kind, now);
            sayTo(player, key, args);
        }
    }

    /** Uniform pick from a numbered line group ("base.N", N from 1 to count). */
    static String pick(RandomSource random, String base, int count) {
        // count must be positive for nextInt.
        return base + "." + (1 + random.nextInt(count));
    }

    static void forget(UUID player) {
        LAST.remove(player);
    }
}
