// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

/** 替身：不寻路。createPath 返回 null，moveTo 返回 false，isDone 恒为 true。 */
public abstract class PathNavigation {
    public PathNavigation(Mob mob, Level level) {
    }

    @Nullable
    public Path createPath(Entity entity, int accuracy) {
        return null;
    }

    @Nullable
    public final Path createPath(double x, double y, double z, int accuracy) {
        return this.createPath(BlockPos.containing(x, y, z), accuracy);
    }

    @Nullable
    public Path createPath(BlockPos pos, int accuracy) {
        return null;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return false;
    }

    public boolean moveTo(Entity entity, double speed) {
        return false;
    }

    public boolean moveTo(@Nullable Path path, double speed) {
        return false;
    }

    public void setSpeedModifier(double speedModifier) {
    }

    public void tick() {
    }

    public boolean isDone() {
        return true;
    }

    public void stop() {
    }
}
