// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.server.level;

import java.util.ArrayList;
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
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** 服务端世界。替身构造器：所属服务器 + 维度键；随机源由世界种子和维度 id 决定（可复现）。 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    /** 替身记录：sendParticles 的每次调用。 */
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count,
                                double xDist, double yDist, double zDist, double speed) {}

    /** 替身记录：broadcastEntityEvent 的每次调用。 */
    public record EntityEventRecord(Entity entity, byte state) {}

    public final List<SentParticles> sentParticles = new ArrayList<>();
    /** 替身计数：sendParticles 调用总数。 */
    public int particleCalls;
    public final List<EntityEventRecord> entityEvents = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, RandomSource.create(server.getWorldSeed() ^ dimension.location().toString().hashCode()));
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public ServerLevel getLevel() { return this; }

    public long getSeed() { return server.getWorldSeed(); }

    @Override
    public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override
    public Scoreboard getScoreboard() { return server.getScoreboard(); }

    /** 一刻：LevelTickEvent.Pre，时间 +1，实体逐个 tick，LevelTickEvent.Post。 */
    public void tick(BooleanSupplier hasTimeLeft) {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(hasTimeLeft, this));
        gameTime++;
        dayTime++;
        tickStoredEntities();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(hasTimeLeft, this));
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

    public boolean addWithUUID(Entity entity) { return addFreshEntity(entity); }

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

    // ---- 粒子与实体事件（只记录） ----

    /** 记录一次粒子广播；返回 32 格内（与原版相同）收到它的玩家数。 */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        particleCalls++;
        if (sentParticles.size() >= RECORD_LIMIT) sentParticles.subList(0, RECORD_LIMIT / 2).clear();
        sentParticles.add(new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        int n = 0;
        for (ServerPlayer p : players()) {
            if (p.distanceToSqr(x, y, z) < 32.0 * 32.0) n++;
        }
        return n;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean longDistance,
                                                             double x, double y, double z, int count,
                                                             double xDist, double yDist, double zDist, double speed) {
        particleCalls++;
        if (sentParticles.size() >= RECORD_LIMIT) sentParticles.subList(0, RECORD_LIMIT / 2).clear();
        sentParticles.add(new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        double range = longDistance ? 512.0 : 32.0;
        return player.level() == this && player.distanceToSqr(x, y, z) < range * range;
    }

    @Override
    public void broadcastEntityEvent(Entity entity, byte state) {
        if (entityEvents.size() >= RECORD_LIMIT) entityEvents.subList(0, RECORD_LIMIT / 2).clear();
        entityEvents.add(new EntityEventRecord(entity, state));
    }
}
