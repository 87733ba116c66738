// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.client.particle;

import net.minecraft.util.RandomSource;

/** 精灵集合（替身里没有纹理图集，返回值只是占位对象）。 */
public interface SpriteSet {
    Object get(int age, int lifetime);

    Object get(RandomSource random);
}
