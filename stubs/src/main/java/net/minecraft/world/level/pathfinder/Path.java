// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** 寻路结果；替身不寻路，只记终点和“能否到达”。 */
public class Path {
    private final BlockPos target;
    private final boolean reached;
    private boolean done;

    public Path(BlockPos target, boolean reached) {
        this.target = target;
        this.reached = reached;
    }

    public BlockPos getTarget() { return target; }

    public boolean canReach() { return reached; }

    public boolean isDone() { return done; }

    public void setDone() { done = true; }

    public int getNodeCount() { return 1; }
}
