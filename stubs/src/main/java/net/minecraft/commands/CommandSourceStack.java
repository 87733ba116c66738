// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** 命令来源。替身构造器：所在世界 + 执行实体（可为 null，即控制台）。 */
public class CommandSourceStack {
    private final ServerLevel level;
    @Nullable private final Entity entity;
    /** 替身记录：sendSuccess / sendFailure 发出的反馈。 */
    public final List<Component> feedback = new ArrayList<>();

    public CommandSourceStack(ServerLevel level, @Nullable Entity entity) {
        this.level = level;
        this.entity = entity;
    }

    public ServerLevel getLevel() { return level; }

    public MinecraftServer getServer() { return level.getServer(); }

    @Nullable
    public Entity getEntity() { return entity; }

    @Nullable
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer sp ? sp : null; }

    public Vec3 getPosition() { return entity == null ? Vec3.ZERO : entity.position(); }

    public boolean hasPermission(int level) { return true; }

    public void sendSuccess(Supplier<Component> message, boolean broadcast) { feedback.add(message.get()); }

    public void sendFailure(Component message) { feedback.add(message); }
}
