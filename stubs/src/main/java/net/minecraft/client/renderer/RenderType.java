// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

/** 渲染类型：替身只带名字和纹理，便于测试断言。 */
public abstract class RenderType {
    private final String name;
    @Nullable
    private final ResourceLocation texture;

    protected RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public String name() {
        return name;
    }

    @Nullable
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public String toString() {
        return "RenderType[" + name + (texture == null ? "" : ":" + texture) + "]";
    }

    private static RenderType of(String name, @Nullable ResourceLocation texture) {
        return new RenderType(name, texture) {
        };
    }

    public static RenderType solid() {
        return of("solid", null);
    }

    public static RenderType cutout() {
        return of("cutout", null);
    }

    public static RenderType translucent() {
        return of("translucent", null);
    }

    public static RenderType lines() {
        return of("lines", null);
    }

    public static RenderType lightning() {
        return of("lightning", null);
    }

    public static RenderType entitySolid(ResourceLocation location) {
        return of("entity_solid", location);
    }

    public static RenderType entityCutout(ResourceLocation location) {
        return of("entity_cutout", location);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation location) {
        return of("entity_cutout_no_cull", location);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation location, boolean outline) {
        return of("entity_cutout_no_cull", location);
    }

    public static RenderType entityTranslucent(ResourceLocation location) {
        return of("entity_translucent", location);
    }

    public static RenderType entityTranslucent(ResourceLocation location, boolean outline) {
        return of("entity_translucent", location);
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation location) {
        return of("entity_translucent_emissive", location);
    }

    public static RenderType eyes(ResourceLocation location) {
        return of("eyes", location);
    }

    public static RenderType energySwirl(ResourceLocation location, float u, float v) {
        return of("energy_swirl", location);
    }

    public static RenderType beaconBeam(ResourceLocation location, boolean colorFlag) {
        return of("beacon_beam", location);
    }

    public static RenderType text(ResourceLocation location) {
        return of("text", location);
    }
}
