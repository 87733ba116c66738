// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    SoundSource getSource();

    float getVolume();

    default boolean canStartSilent() {
        return false;
    }

    default boolean canPlaySound() {
        return true;
    }
}
