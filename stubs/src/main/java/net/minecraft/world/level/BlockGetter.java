// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    /** 替身的射线检测：沿线段小步前进，碰到第一个阻挡移动的方块即命中；全空气世界里总是 MISS。 */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 d = to.subtract(from);
        double len = d.length();
        if (len > 0.0) {
            // The stub samples points every 0.05 blocks and tests only blocksMotion. Minecraft
            // instead walks every block the segment crosses and tests collision shapes, and its
            // hit carries the struck face.
            int steps = (int) Math.ceil(len / 0.05);
            BlockPos last = null;
            for (int i = 0; i <= steps; i++) {
                Vec3 p = from.add(d.scale(i / (double) steps));
                BlockPos bp = BlockPos.containing(p);
                if (bp.equals(last)) continue;
                last = bp;
                BlockState state = getBlockState(bp);
                if (state.blocksMotion()) {
                    return new BlockHitResult(p, null, bp, i == 0);
                }
            }
        }
        return BlockHitResult.miss(to, null, BlockPos.containing(to));
    }
}
