// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level.levelgen;

import java.util.Random;
import net.minecraft.util.RandomSource;

/** 原版的 LCG 随机源；这里直接借 java.util.Random（同一算法，同一序列）。 */
public class LegacyRandomSource implements RandomSource {
    private final Random random;

    public LegacyRandomSource(long seed) { this.random = new Random(seed); }

    @Override public void setSeed(long seed) { random.setSeed(seed); }

    @Override public int nextInt(int bound) { return random.nextInt(bound); }

    @Override public long nextLong() { return random.nextLong(); }

    @Override public boolean nextBoolean() { return random.nextBoolean(); }

    @Override public float nextFloat() { return random.nextFloat(); }

    @Override public double nextDouble() { return random.nextDouble(); }
}
