// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

/** 一个玩家在一个进度上的完成情况；从没 update 过时任一条件达成即算完成。 */
public class AdvancementProgress {
    private AdvancementRequirements requirements;
    private final Set<String> done = new LinkedHashSet<>();

    public void update(AdvancementRequirements requirements) {
        this.requirements = requirements;
        if (!requirements.isEmpty()) done.retainAll(requirements.names());
    }

    public boolean isDone() {
        if (requirements == null || requirements.isEmpty()) return !done.isEmpty();
        return requirements.test(done::contains);
    }

    public boolean grantProgress(String criterion) {
        if (requirements != null && !requirements.isEmpty() && !requirements.names().contains(criterion)) return false;
        return done.add(criterion);
    }

    @Override
    public String toString() {
        return "AdvancementProgress{done=" + done + ", requirements=" + requirements + "}";
    }
}
