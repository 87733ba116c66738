// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.advancements;

import java.util.List;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/** 进度。替身只保留父进度与条件要求（没有显示信息、奖励和触发器）。 */
public record Advancement(Optional<ResourceLocation> parent, AdvancementRequirements requirements) {
    /** 替身：全部条件都要达成的进度。 */
    public static Advancement standIn(String... criteria) {
        return new Advancement(Optional.empty(), AdvancementRequirements.allOf(List.of(criteria)));
    }
}
