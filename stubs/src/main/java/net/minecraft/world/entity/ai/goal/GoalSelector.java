// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** 目标选择器：按原版规则（标志互斥、优先级小的可打断大的）启停目标；原版目标在替身里是空壳。 */
public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public GoalSelector() {
    }

    public void addGoal(int priority, Goal goal) {
        this.availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void tick() {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            // Unlike Minecraft, there are no disabled control flags. So only canContinueToUse
            // stops a running goal, and no flag can keep a goal from starting.
            if (w.isRunning() && !w.canContinueToUse()) {
                w.stop();
            }
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (!w.isRunning() && canReplaceAll(w) && w.canUse()) {
                for (Goal.Flag flag : w.getFlags()) {
                    WrappedGoal old = lockedFlags.get(flag);
                    if (old != null) {
                        old.stop();
                    }
                    lockedFlags.put(flag, w);
                }
                w.start();
            }
        }
        this.tickRunningGoals(true);
    }

    private boolean canReplaceAll(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.isRunning() && !holder.canBeReplacedBy(goal)) {
                return false;
            }
        }
        return true;
    }

    public void tickRunningGoals(boolean tickAll) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.isRunning() && (tickAll || w.requiresUpdateEveryTick())) {
                w.tick();
            }
        }
    }
}
