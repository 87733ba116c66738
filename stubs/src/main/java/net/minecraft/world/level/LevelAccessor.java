// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;

public interface LevelAccessor extends EntityGetter, LevelReader {
    @Nullable
    MinecraftServer getServer();

    RandomSource getRandom();

    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);

    /** 原版 LevelWriter 的默认实现：不支持则返回 false（ServerLevel 覆盖）。 */
    default boolean addFreshEntity(Entity entity) { return false; }
}
