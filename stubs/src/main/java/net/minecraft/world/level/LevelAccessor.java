// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;

public interface LevelAccessor extends EntityGetter, LevelReader {
    @Nullable
    MinecraftServer getServer();

    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);

    /** 原版 LevelWriter 的默认实现：不支持则返回 false（ServerLevel 覆盖）。 */
    default boolean addFreshEntity(Entity entity) { return false; }
}
