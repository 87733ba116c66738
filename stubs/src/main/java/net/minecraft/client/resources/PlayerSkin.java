// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public record PlayerSkin(ResourceLocation texture, @Nullable String textureUrl, @Nullable ResourceLocation capeTexture,
                         @Nullable ResourceLocation elytraTexture, PlayerSkin.Model model, boolean secure) {
    public enum Model {
        SLIM("slim"),
        WIDE("default");

        private final String id;

        Model(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        public static Model byName(@Nullable String name) {
            return name == null ? WIDE : SLIM.id.equals(name) ? SLIM : WIDE;
        }
    }
}
