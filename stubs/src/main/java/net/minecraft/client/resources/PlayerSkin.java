// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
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
