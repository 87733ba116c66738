// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

/** 方块状态；替身里每个方块只有一个状态，没有属性。 */
public class BlockState {
    private final Block block;
    private final BlockBehaviour.Properties props;

    public BlockState(Block block, BlockBehaviour.Properties props) {
        this.block = block;
        this.props = props;
    }

    public boolean is(Block block) { return this.block == block; }

    public boolean isAir() { return props.air; }

    public boolean blocksMotion() { return !props.noCollision; }

    /**
     * Ignores level, position and face, unlike Minecraft, which tests the block's support shape.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) { return blocksMotion(); }

    @Override
    public String toString() { return "Block{" + block + "}"; }
}
