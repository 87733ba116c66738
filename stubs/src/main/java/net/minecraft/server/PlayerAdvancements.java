// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

/** 一个玩家的进度。替身构造器只收玩家；不存盘、不发提示。 */
public class PlayerAdvancements {
    private final Map<AdvancementHolder, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerPlayer player) {}

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.update(a.value().requirements());
            return p;
        });
    }

    /** 授予一条条件；条件新达成时返回 true。 */
    public boolean award(AdvancementHolder advancement, String criterionKey) {
        // No rewards are given here when this completes the advancement, unlike the game.
        return getOrStartProgress(advancement).grantProgress(criterionKey);
    }
}
