// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** 蜘蛛网。 */
public class WebBlock extends Block {
    /**
     * Unlike Minecraft's cobweb, entities are never slowed.
     */
    public WebBlock(BlockBehaviour.Properties properties) { super(properties); }
}
