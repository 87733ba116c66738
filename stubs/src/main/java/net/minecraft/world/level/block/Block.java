// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;
    /**
     * Printed instead of the registry id the game shows.
     */
    String stubName = "block";

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this, properties);
    }

    public final BlockState defaultBlockState() { return defaultState; }

    /** 替身：方块物品映射不存在，一律返回空气物品。 */
    @Override
    public Item asItem() { return Items.AIR; }

    @Override
    public String toString() { return "Block{minecraft:" + stubName + "}"; }
}
