// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** 服务端世界。替身构造器：所属服务器 + 维度键；随机源由世界种子和维度 id 决定（可复现）。 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, RandomSource.create(server.getWorldSeed() ^ dimension.location().toString().hashCode()));
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public long getSeed() { return server.getWorldSeed(); }

    @Override
    public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override
    public Scoreboard getScoreboard() { return server.getScoreboard(); }

    /** 一刻：时间 +1，实体逐个 tick。 */
    public void tick(BooleanSupplier hasTimeLeft) {
        // Weather, day time, chunks and block ticks are not advanced here, only game time and
        // entities.
        gameTime++;
        tickStoredEntities();
    }

    // ---- 实体 ----

    /** 发 EntityJoinLevelEvent；被取消、实体已移除、或同一实体 / 同 UUID 已在本世界时返回 false。 */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity == null || entity.isRemoved()) return false;
        if (containsEntity(entity) || findEntity(entity.getUUID()) != null) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        return storeEntity(entity);
    }

    public void addDuringTeleport(Entity entity) { addFreshEntity(entity); }

    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }

    public void addRespawnedPlayer(ServerPlayer player) { addFreshEntity(player); }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        unstoreEntity(player);
    }

    @Nullable
    public Entity getEntity(UUID uuid) { return findEntity(uuid); }

    public Iterable<Entity> getAllEntities() { return storedEntities(); }

    @Override
    public List<ServerPlayer> players() { return storedEntitiesOf(ServerPlayer.class); }

    // ---- 粒子 ----

    /** 返回 32 格内（与原版相同）收到粒子的玩家数。 */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        // No packets are sent here, unlike the game; only the count of players in range is
        // computed.
        int n = 0;
        for (ServerPlayer p : players()) {
            if (p.distanceToSqr(x, y, z) < 32.0 * 32.0) n++;
        }
        return n;
    }
}
