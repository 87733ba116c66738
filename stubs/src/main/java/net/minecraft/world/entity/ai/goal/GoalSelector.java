// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * 目标选择器：按原版规则（标志互斥、优先级小的可打断大的）启动、继续、停止目标，每刻 tick 运行中的目标。
 * 原版 AI 目标本身在替身里是空壳（canUse 为 false），模组自己的目标照常运行。
 */
public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public GoalSelector() {
    }

    public void addGoal(int priority, Goal goal) {
        this.availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeGoal(Goal goal) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.getGoal() == goal) {
                w.stop();
                availableGoals.remove(w);
            }
        }
        lockedFlags.values().removeIf(w -> w.getGoal() == goal);
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (filter.test(w.getGoal())) {
                w.stop();
                availableGoals.remove(w);
            }
        }
        lockedFlags.values().removeIf(w -> !availableGoals.contains(w));
    }

    public void tick() {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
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

    public Set<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }
}
