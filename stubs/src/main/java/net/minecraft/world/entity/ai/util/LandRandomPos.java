// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** 替身：在背离 {@code posToAvoid} 的方向随机取一个同高度的点（不查地形）。 */
public class LandRandomPos {
    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int radius, int yRange, Vec3 posToAvoid) {
        Vec3 away = mob.position().subtract(posToAvoid);
        double len = Math.sqrt(away.x * away.x + away.z * away.z);
        double baseAngle = len < 1.0E-6 ? mob.getRandom().nextDouble() * Math.PI * 2.0 : Math.atan2(away.z, away.x);
        double angle = baseAngle + (mob.getRandom().nextDouble() - 0.5) * Math.PI / 2.0;
        double dist = 1.0 + mob.getRandom().nextDouble() * (radius - 1);
        return new Vec3(mob.getX() + Math.cos(angle) * dist, mob.getY(), mob.getZ() + Math.sin(angle) * dist);
    }
}
