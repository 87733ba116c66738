// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** 渲染类型：替身里只是占位对象。 */
public abstract class RenderType {
    /**
     * Location and UV offsets are ignored; every call gives a new placeholder.
     */
    private static RenderType of() {
        return new RenderType() {
        };
    }

    public static RenderType entityCutoutNoCull(ResourceLocation location) {
        return of();
    }

    public static RenderType entityTranslucent(ResourceLocation location) {
        return of();
    }

    public static RenderType energySwirl(ResourceLocation location, float u, float v) {
        return of();
    }
}
