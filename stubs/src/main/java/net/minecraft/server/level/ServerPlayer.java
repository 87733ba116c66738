// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** 服务端玩家。替身：构造器 (ServerLevel, name)；系统消息记在 receivedMessages / receivedOverlayMessages。 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** 替身：收到的聊天栏系统消息（按顺序）。 */
    public final List<Component> receivedMessages = new ArrayList<>();
    /** 替身：收到的动作栏（overlay）消息。 */
    public final List<Component> receivedOverlayMessages = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;
    @Nullable
    private PlayerAdvancements advancements;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.server = level.getServer();
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) this.level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Built on first call here; the game takes it from the server's player list when the player is
     * constructed.
     */
    public PlayerAdvancements getAdvancements() {
        if (this.advancements == null) {
            this.advancements = new PlayerAdvancements(this);
        }
        return this.advancements;
    }

    // ---- 消息 ----

    public void sendSystemMessage(Component message) {
        this.sendSystemMessage(message, false);
    }

    /**
     * Messages are only appended to the two lists here; the game sends them over the player's
     * connection to the client.
     */
    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) {
            this.receivedOverlayMessages.add(message);
        } else {
            this.receivedMessages.add(message);
        }
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        this.sendSystemMessage(message, actionBar);
    }

    // ---- 游戏模式 ----

    public boolean setGameMode(GameType gameMode) {
        if (gameMode == this.gameMode) {
            return false;
        }
        this.gameMode = gameMode;
        gameMode.updatePlayerAbilities(this.getAbilities());
        return true;
    }

    @Override
    public boolean isSpectator() {
        return this.gameMode == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return this.gameMode == GameType.CREATIVE;
    }

    // ---- 维度 ----

    /** 玩家本身换到目标世界（不复制），发 PlayerChangedDimensionEvent。 */
    @Nullable
    @Override
    public Entity changeDimension(DimensionTransition transition) {
        ServerLevel from = this.serverLevel();
        ServerLevel to = transition.newLevel();
        if (to == from) {
            this.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
            transition.postDimensionTransition().onTransition(this);
            return this;
        }
        // Nothing is sent to a client during the switch here, unlike the game.
        from.removePlayerImmediately(this, Entity.RemovalReason.CHANGED_DIMENSION);
        this.unsetRemoved();
        this.setLevel(to);
        this.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        this.setDeltaMovement(transition.speed());
        to.addDuringTeleport(this);
        transition.postDimensionTransition().onTransition(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), to.dimension()));
        return this;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level == this.level()) {
            this.moveTo(x, y, z, yRot, xRot);
        } else {
            this.changeDimension(new DimensionTransition(level, new Vec3(x, y, z), Vec3.ZERO, yRot, xRot,
                    DimensionTransition.DO_NOTHING));
        }
    }
}
