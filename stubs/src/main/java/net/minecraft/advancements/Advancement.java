// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.advancements;

import java.util.List;

/** 进度。替身只保留条件要求。 */
public record Advancement(AdvancementRequirements requirements) {
    /** 替身：全部条件都要达成的进度。 */
    public static Advancement standIn(String... criteria) {
        return new Advancement(AdvancementRequirements.allOf(List.of(criteria)));
    }
}
