// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;

/**
 * Minimum build height is -64 in every level here; the game takes it from the dimension, which is
 * 0 in the Nether.
 */
public interface LevelReader extends BlockGetter {
    RegistryAccess registryAccess();

    /** 与原版主世界相同：-64 .. 320。 */
    default int getMinBuildHeight() { return -64; }

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
}
