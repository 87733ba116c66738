// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.sounds;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean newSystem;

    private SoundEvent(ResourceLocation location, float range, boolean newSystem) {
        this.location = location;
        this.range = range;
        this.newSystem = newSystem;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location, 16.0F, false);
    }

    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) {
        return new SoundEvent(location, range, true);
    }

    public static SoundEvent create(ResourceLocation location, Optional<Float> range) {
        return range.map(r -> createFixedRangeEvent(location, r)).orElseGet(() -> createVariableRangeEvent(location));
    }

    public ResourceLocation getLocation() {
        return location;
    }

    public float getRange(float volume) {
        return newSystem ? range : (volume > 1.0F ? 16.0F * volume : 16.0F);
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
