package com.syvetia;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.CommandEvent;

/**
 * Mass-kill detector. Recognises {@code /kill @e...} (optionally namespaced as
 * {@code minecraft:kill}) by looking at the command text itself.
 *
 * A mass kill mutes the owner hurt/death reactions in {@link TetoReaction} for a
 * short window, and one of the issuing player's Tetos comments on it instead.
 */
@EventBusSubscriber(modid = "syvetia")
public final class TetoMassKill {
    private TetoMassKill() {}

    /** Game time until which the owner hurt/death reactions stay muted. */
    private static long activeUntil = Long.MIN_VALUE;

    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        // The raw command text is matched, so "/kill @e[type=zombie]" and "minecraft:kill @e"
        // count, while "kill @s" does not.
        String raw = event.getParseResults().getReader().getString();
        if (raw == null || !looksLikeKillAll(raw)) return;
        CommandSourceStack source = event.getParseResults().getContext().getSource();
        if (source.getServer() == null) return;
        // Reactions stay muted at this game time and for the next two ticks, which also covers a
        // hurt line that TetoReaction defers by one tick.
        activeUntil = source.getLevel().getGameTime() + 2L;
        // The mute is already set even when speakMass returns without speaking.
        speakMass(source);
    }

    private static void speakMass(CommandSourceStack source) {
        if (HatSettings.forceBreak()) return;
        ServerLevel level = source.getLevel();
        ServerPlayer player = source.getPlayer();
        Teto voice = null;
        if (player != null) {
            for (Teto teto : Teto.ownedBy(player)) {
                if (!teto.isRemoved() && !teto.isExtra() && teto.level() == level) {
                    voice = teto;
                    break;
                }
            }
        }
        if (voice == null) return;
        UUID stageOwner = player != null ? player.getUUID() : voice.getOwnerUUID();
        int stage = TetoSpeech.summonsOf(stageOwner);
        TetoTalk.sayCooled(level, voice, 128.0, "kill", 60,
                TetoSpeech.pick(level.random, stage, "syvetia.teto.kill.mass", 2, 1));
    }

    static boolean massKill(long gameTime) {
        return gameTime <= activeUntil;
    }

    private static boolean looksLikeKillAll(String raw) {
        // Locale.ROOT keeps the lowercasing independent of the server locale.
        String text = raw.trim().toLowerCase(Locale.ROOT);
        if (text.startsWith("/")) {
            text = text.substring(1).trim();
        }
        int space = text.indexOf(' ');
        // A bare "kill" with no arguments is not a mass kill.
        if (space < 0) return false;
        String root = text.substring(0, space);
        if (!root.equals("kill") && !root.equals("minecraft:kill")) return false;
        String args = text.substring(space + 1).trim();
        return args.startsWith("@e");
    }
}
