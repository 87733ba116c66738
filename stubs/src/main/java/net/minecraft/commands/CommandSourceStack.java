// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.commands;

import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** 命令来源。替身构造器：所在世界 + 执行实体（可为 null，即控制台）。 */
public class CommandSourceStack {
    private final ServerLevel level;
    @Nullable private final Entity entity;

    public CommandSourceStack(ServerLevel level, @Nullable Entity entity) {
        this.level = level;
        this.entity = entity;
    }

    public ServerLevel getLevel() { return level; }

    public MinecraftServer getServer() { return level.getServer(); }

    @Nullable
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer sp ? sp : null; }
}
