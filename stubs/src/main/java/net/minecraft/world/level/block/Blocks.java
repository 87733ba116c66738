// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().air()));
    public static final Block COBWEB = register("cobweb", new WebBlock(BlockBehaviour.Properties.of().noCollission()));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block SPAWNER = register("spawner", new Block(BlockBehaviour.Properties.of()));
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(BlockBehaviour.Properties.of()));

    /**
     * Only records the name. Minecraft registers each block in BuiltInRegistries.BLOCK.
     */
    private static Block register(String name, Block block) {
        block.stubName = name;
        return block;
    }
}
