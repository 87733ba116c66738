// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

/** 一个玩家的进度。替身构造器只收玩家；不存盘、不发提示。 */
public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    public ServerPlayer getPlayer() { return player; }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.update(a.value().requirements());
            return p;
        });
    }

    /** 授予一条条件；条件新达成时返回 true。 */
    public boolean award(AdvancementHolder advancement, String criterionKey) {
        return getOrStartProgress(advancement).grantProgress(criterionKey);
    }

    public boolean revoke(AdvancementHolder advancement, String criterionKey) {
        return getOrStartProgress(advancement).revokeProgress(criterionKey);
    }
}
