// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * 服务器。替身构造器 MinecraftServer(seed[, levelName])：建好主世界、下界、末地三个 ServerLevel 和 PlayerList。
 * 没有网络、没有存档；tickServer 由宿主或测试逐刻调用。
 */
public class MinecraftServer {
    private final long seed;
    private final String levelName;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Scoreboard scoreboard = new Scoreboard();
    private final WorldData worldData;
    private int tickCount;
    private boolean running = true;
    @Nullable private Path worldDirectory;

    public MinecraftServer(long seed) { this(seed, "world"); }

    public MinecraftServer(long seed, String levelName) {
        this.seed = seed;
        this.levelName = levelName;
        this.worldData = () -> this.levelName;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        levels.put(Level.END, new ServerLevel(this, Level.END));
        this.playerList = new PlayerList(this);
    }

    /** 替身：世界种子（ServerLevel.getSeed() 读它）。 */
    public long getWorldSeed() { return seed; }

    /** 存档目录下的位置；存档根目录默认是 FMLPaths.GAMEDIR/saves/<存档名>（游戏目录默认是临时目录）。 */
    public Path getWorldPath(LevelResource resource) {
        Path root = worldDirectory != null ? worldDirectory
            : FMLPaths.GAMEDIR.get().resolve("saves").resolve(levelName);
        return root.resolve(resource.getId()).normalize();
    }

    /** 替身：指定存档根目录（测试用，例如模拟“重启后同一个存档”）。 */
    public void setWorldDirectory(Path directory) { this.worldDirectory = directory; }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public final ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public PlayerList getPlayerList() { return playerList; }

    public int getPlayerCount() { return playerList.getPlayerCount(); }

    public int getTickCount() { return tickCount; }

    public WorldData getWorldData() { return worldData; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public Scoreboard getScoreboard() { return scoreboard; }

    public RegistryAccess.Frozen registryAccess() { return RegistryAccess.standIn(); }

    public boolean isRunning() { return running; }

    public boolean isDedicatedServer() { return false; }

    public boolean isSameThread() { return true; }

    /** 替身没有任务队列：立即执行。 */
    public void execute(Runnable task) { task.run(); }

    /** 替身：停服标记（不发事件；生命周期事件由宿主发）。 */
    public void halt(boolean waitForServer) { running = false; }

    /** 一刻（NeoForge 顺序）：ServerTickEvent.Pre，tickCount++，各世界 tick，每个玩家的 PlayerTickEvent.Pre/Post，ServerTickEvent.Post。 */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        tickCount++;
        tickChildren(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }

    public void tickChildren(BooleanSupplier hasTimeLeft) {
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick(hasTimeLeft);
        // 原版在各世界之后经连接逐个推进玩家（doTick），PlayerTickEvent 包在那里
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }
}
