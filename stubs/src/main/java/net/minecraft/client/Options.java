// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.sounds.SoundSource;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final Map<SoundSource, Float> sourceVolumes = new EnumMap<>(SoundSource.class);

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public final float getSoundSourceVolume(SoundSource source) {
        return sourceVolumes.getOrDefault(source, 1.0F);
    }

    /** 替身钩子：设置某声音类别的音量（原版经 OptionInstance）。 */
    public void setSoundSourceVolume(SoundSource source, float volume) {
        sourceVolumes.put(source, volume);
    }
}
