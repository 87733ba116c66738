// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

/** 世界。替身里它自己持有实体存储（按加入顺序）；方块默认全是空气；声音不播放。 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION,
        ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION,
        ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION,
        ResourceLocation.fromNamespaceAndPath("minecraft", "the_end"));

    public final RandomSource random;
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    protected long gameTime;
    /** 实体存储（身份比较，插入顺序）。 */
    private final List<Entity> entityStore = new ArrayList<>();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Scoreboard scoreboard = new Scoreboard();
    @Nullable private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, RandomSource random) {
        this.dimension = dimension;
        this.isClientSide = clientSide;
        this.random = random;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return isClientSide; }

    @Override
    @Nullable
    public MinecraftServer getServer() { return null; }

    @Override
    public RegistryAccess registryAccess() { return RegistryAccess.standIn(); }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    public Scoreboard getScoreboard() { return scoreboard; }

    // ---- 时间 ----

    public long getGameTime() { return gameTime; }

    public void setGameTime(long time) { this.gameTime = time; }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // The position is ignored and a fresh DifficultyInstance is returned. Minecraft derives it
        // from the world difficulty, day time and moon phase at that position.
        return new DifficultyInstance();
    }

    // ---- 方块（默认全空气） ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos.asLong());
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return FluidState.EMPTY; }

    /**
     * The flags are ignored. Unlike Minecraft, no neighbour updates, block-entity handling or
     * client sync happen; the state is only stored or removed.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The upper limit is fixed at 320 here, whereas Minecraft takes it from the dimension's
        // height.
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= 320) return false;
        if (state.isAir()) blocks.remove(pos.asLong());
        else blocks.put(pos.asLong(), state);
        return true;
    }

    // ---- 实体存储 ----

    /** 放进存储并接上 levelCallback（它的 onRemove 把实体从存储里拿掉）。已在存储里则返回 false。不发事件。 */
    protected boolean storeEntity(Entity entity) {
        if (containsEntity(entity)) return false;
        entityStore.add(entity);
        entity.setLevelCallback(new StoreCallback(entity));
        return true;
    }

    /** 从存储里拿掉（身份比较）。 */
    protected boolean unstoreEntity(Entity entity) {
        for (int i = 0; i < entityStore.size(); i++) {
            if (entityStore.get(i) == entity) {
                entityStore.remove(i);
                return true;
            }
        }
        return false;
    }

    /** 替身：实体是否在本世界的存储里。 */
    public boolean containsEntity(Entity entity) {
        for (Entity e : entityStore) {
            if (e == entity) return true;
        }
        return false;
    }

    /** 存储的快照（按加入顺序），遍历时可安全增删。 */
    protected List<Entity> storedEntities() { return new ArrayList<>(entityStore); }

    /** 存储里某类实体的快照。 */
    protected <T extends Entity> List<T> storedEntitiesOf(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Entity e : entityStore) {
            if (type.isInstance(e)) out.add(type.cast(e));
        }
        return out;
    }

    /** 每个还在的实体 tickCount++ 再 tick()，最后丢掉已移除的。 */
    protected void tickStoredEntities() {
        for (Entity e : storedEntities()) {
            if (e.isRemoved() || !containsEntity(e)) continue;
            e.setOldPosAndRot();
            e.tickCount++;
            e.tick();
        }
        for (Entity e : storedEntities()) {
            if (e.isRemoved()) unstoreEntity(e);
        }
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity e : entityStore) {
            if (e.getId() == id) return e;
        }
        return null;
    }

    /** 替身：按 UUID 找存储里的实体（ServerLevel.getEntity(UUID) 用它）。 */
    @Nullable
    protected Entity findEntity(UUID uuid) {
        for (Entity e : entityStore) {
            if (uuid.equals(e.getUUID())) return e;
        }
        return null;
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : storedEntities()) {
            if (e != except && e.getBoundingBox().intersects(area) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    @Override
    public abstract List<? extends Player> players();

    // ---- 声音与事件（不播放） ----

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /**
     * Like the other playSound overloads and broadcastEntityEvent, this is an empty body in this
     * stub, so nothing is sent to clients.
     */
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound,
                          SoundSource source, float volume, float pitch) {
    }

    public void broadcastEntityEvent(Entity entity, byte state) {
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension.location() + "]"; }

    /** 存储里的实体的回调：被移除时从存储里拿掉。 */
    private final class StoreCallback implements EntityInLevelCallback {
        private final Entity entity;

        StoreCallback(Entity entity) { this.entity = entity; }

        @Override
        public void onMove() {
        }

        @Override
        public void onRemove(Entity.RemovalReason reason) {
            unstoreEntity(entity);
        }
    }
}
