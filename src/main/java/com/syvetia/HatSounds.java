/*
 * Registers three dance sounds and one music sound per HatType into a deferred sound-event
 * registry. Each is a variable-range event whose location is SyveTia.id of its registration name.
 * The static block names the music entries "music." plus the lowercase enum name, so BRAIN becomes
 * music.brain, and files them in an EnumMap. The holders resolve only after register has attached
 * SOUNDS to the mod bus and registration has run. music then looks the type up and resolves its
 * holder.
 */
package com.syvetia;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 声音注册：Teto 的三支舞曲 + 每种娃帽一支帽子音乐（曲目号 = {@link HatType#ordinal()}，脑子帽是 3 号）。
 * 声音 id 与 {@code assets/syvetia/sounds.json} 里的键一致。
 */
public final class HatSounds {
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, SyveTia.MOD_ID);

    /** alt 舞（动作 1）。 */
    public static final DeferredHolder<SoundEvent, SoundEvent> TETO_DANCE = sound("teto_dance");
    /** act3 舞（动作 2）。 */
    public static final DeferredHolder<SoundEvent, SoundEvent> TETO_DANCE3 = sound("teto_dance3");
    /** joined 舞（动作 3）。 */
    public static final DeferredHolder<SoundEvent, SoundEvent> TETO_DANCE_JOINED = sound("teto_dance_joined");

    /** 帽子音乐：每种 HatType 一支。 */
    private static final Map<HatType, DeferredHolder<SoundEvent, SoundEvent>> MUSIC = new EnumMap<>(HatType.class);

    static {
        for (HatType type : HatType.values()) {
            MUSIC.put(type, sound("music." + type.name().toLowerCase(Locale.ROOT)));
        }
    }

    private HatSounds() {
    }

    private static DeferredHolder<SoundEvent, SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(SyveTia.id(name)));
    }

    static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }

    /** 某种娃帽的帽子音乐。 */
    public static SoundEvent music(HatType type) {
        // The static block puts an entry in for every enum constant, so any non-null type finds a
        // holder here.
        return MUSIC.get(type).get();
    }
}
