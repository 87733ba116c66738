// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** 发射器上下文。替身：原版还有第 4 个分量 DispenserBlockEntity blockEntity，这里省去。 */
public record BlockSource(ServerLevel level, BlockPos pos, BlockState state) {
}
