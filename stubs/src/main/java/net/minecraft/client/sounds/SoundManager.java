// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

/** 声音管理：替身没有音频设备，只记录“正在播放”的实例，tick 推进并清掉已停止的。 */
public class SoundManager {
    private final List<SoundInstance> active = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (!sound.canPlaySound()) return;
        if (sound.getVolume() <= 0.0F && !sound.canStartSilent()) return;
        // A sound the event replaces or cancels is ignored here; the original instance is still
        // added.
        NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound));
        active.add(sound);
    }

    public void stop(SoundInstance sound) {
        active.remove(sound);
    }

    public void stop(@Nullable ResourceLocation id, @Nullable SoundSource source) {
        active.removeIf(s -> (id == null || id.equals(s.getLocation())) && (source == null || source == s.getSource()));
    }

    public boolean isActive(SoundInstance sound) {
        return active.contains(sound) && !(sound instanceof TickableSoundInstance t && t.isStopped());
    }

    /**
     * Does nothing here, unlike the game.
     */
    public void updateSourceVolume(SoundSource source, float volume) {
    }

    public void tick(boolean isGamePaused) {
        if (isGamePaused) return;
        for (SoundInstance s : new ArrayList<>(active)) {
            if (s instanceof TickableSoundInstance t) {
                t.tick();
                if (t.isStopped()) active.remove(s);
            }
        }
    }
}
