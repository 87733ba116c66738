// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.advancements;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/** 条件要求：外层全部满足，内层任一满足（同原版）。 */
public record AdvancementRequirements(List<List<String>> requirements) {
    public static AdvancementRequirements allOf(Collection<String> criteria) {
        return new AdvancementRequirements(criteria.stream().map(List::of).toList());
    }

    public boolean test(Predicate<String> predicate) {
        if (requirements.isEmpty()) return false;
        for (List<String> any : requirements) {
            if (any.stream().noneMatch(predicate)) return false;
        }
        return true;
    }

    public boolean isEmpty() {
        return requirements.isEmpty();
    }

    public Set<String> names() {
        Set<String> set = new HashSet<>();
        requirements.forEach(set::addAll);
        return set;
    }
}
