// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final boolean miss;

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) {
        return new BlockHitResult(true, location);
    }

    /**
     * Unlike Minecraft, which keeps the direction, position and inside flag for its getters, this
     * stub drops them.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        this(false, location);
    }

    private BlockHitResult(boolean miss, Vec3 location) {
        super(location);
        this.miss = miss;
    }

    @Override
    public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
