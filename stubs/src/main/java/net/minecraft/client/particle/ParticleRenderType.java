// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType TERRAIN_SHEET = named("TERRAIN_SHEET");
    ParticleRenderType PARTICLE_SHEET_OPAQUE = named("PARTICLE_SHEET_OPAQUE");
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = named("PARTICLE_SHEET_TRANSLUCENT");
    ParticleRenderType PARTICLE_SHEET_LIT = named("PARTICLE_SHEET_LIT");
    ParticleRenderType CUSTOM = named("CUSTOM");
    ParticleRenderType NO_RENDER = named("NO_RENDER");

    private static ParticleRenderType named(String name) {
        return new ParticleRenderType() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
