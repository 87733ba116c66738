// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.sounds.SoundSource;

public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * Fixed at 1.0 for every source; the game returns the configured volume.
     */
    public final float getSoundSourceVolume(SoundSource source) {
        return 1.0F;
    }
}
