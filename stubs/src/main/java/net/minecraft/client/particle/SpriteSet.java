// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.particle;

import net.minecraft.util.RandomSource;

/** 精灵集合（替身里没有纹理图集，返回值只是占位对象）。 */
public interface SpriteSet {
    Object get(int age, int lifetime);

    Object get(RandomSource random);
}
