// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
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

/** 服务器。替身构造器 MinecraftServer(seed)：建好三个维度的 ServerLevel 和 PlayerList；tickServer 由宿主逐刻调用。 */
public class MinecraftServer {
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Scoreboard scoreboard = new Scoreboard();
    private final WorldData worldData;
    private int tickCount;

    public MinecraftServer(long seed) {
        this.seed = seed;
        this.worldData = () -> "world";
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        levels.put(Level.END, new ServerLevel(this, Level.END));
        this.playerList = new PlayerList(this);
    }

    /** 替身：世界种子（ServerLevel.getSeed() 读它）。 */
    public long getWorldSeed() { return seed; }

    /** 存档目录下的位置；存档根目录是 FMLPaths.GAMEDIR/saves/world（游戏目录默认是临时目录）。 */
    public Path getWorldPath(LevelResource resource) {
        return FMLPaths.GAMEDIR.get().resolve("saves").resolve("world").resolve(resource.getId()).normalize();
    }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public final ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public PlayerList getPlayerList() { return playerList; }

    public int getTickCount() { return tickCount; }

    public WorldData getWorldData() { return worldData; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public Scoreboard getScoreboard() { return scoreboard; }

    public RegistryAccess.Frozen registryAccess() { return RegistryAccess.standIn(); }

    /** 一刻（NeoForge 顺序）：ServerTickEvent.Pre，tickCount++，各世界 tick，每个玩家的 PlayerTickEvent.Post，ServerTickEvent.Post。 */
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
            // Only the Post event is posted here; NeoForge also posts PlayerTickEvent.Pre before
            // each player's tick.
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }
}
