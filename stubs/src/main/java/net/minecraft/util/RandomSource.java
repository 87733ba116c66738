// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

/** 可设种子的随机源；create(seed) 的序列与原版 LegacyRandomSource（java.util.Random 的 LCG）相同。 */
public interface RandomSource {
    static RandomSource create() { return new LegacyRandomSource(System.nanoTime() ^ 0x5DEECE66DL * Thread.currentThread().getId()); }

    static RandomSource create(long seed) { return new LegacyRandomSource(seed); }

    void setSeed(long seed);

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();
}
