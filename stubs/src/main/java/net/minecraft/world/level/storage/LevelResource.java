// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level.storage;

/** 存档目录里的位置（相对存档根目录）。 */
public final class LevelResource {
    public static final LevelResource ROOT = new LevelResource(".");
    private final String id;

    private LevelResource(String id) { this.id = id; }

    public String getId() { return id; }

    @Override
    public String toString() { return "/" + id; }
}
