// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** 在线玩家表。替身：placeNewPlayer(player) 一参形式，不涉及网络连接。 */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** 加入列表、放进玩家所在的世界（发 EntityJoinLevelEvent）、发 PlayerLoggedInEvent。 */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** 发 PlayerLoggedOutEvent、从世界移除、移出列表。 */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /** 重生：换一个新的 ServerPlayer（同名、同 UUID、同实体 id）放到主世界 (0.5, 64, 0.5)，发 PlayerRespawnEvent。 */
    public ServerPlayer respawn(ServerPlayer player, boolean keepInventory, Entity.RemovalReason reason) {
        players.remove(player);
        player.serverLevel().removePlayerImmediately(player, reason);
        ServerLevel level = server.overworld();
        // Only scoreboard name, UUID and id carry over, and keepInventory only reaches the event;
        // the game copies the old player's data across.
        ServerPlayer fresh = new ServerPlayer(level, player.getScoreboardName());
        fresh.setUUID(player.getUUID());
        fresh.setId(player.getId());
        fresh.moveTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
        level.addRespawnedPlayer(fresh);
        players.add(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepInventory));
        return fresh;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) {
            if (uuid.equals(p.getUUID())) return p;
        }
        return null;
    }

    /** 发给每个在线玩家（ServerPlayer.sendSystemMessage）。 */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        // overlay is ignored and every message goes to chat; the game passes it on.
        for (ServerPlayer p : new ArrayList<>(players)) p.sendSystemMessage(message);
    }
}
