// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** 发射器上下文。替身：原版还有第 4 个分量 DispenserBlockEntity blockEntity，这里省去。 */
public record BlockSource(ServerLevel level, BlockPos pos, BlockState state) {
}
