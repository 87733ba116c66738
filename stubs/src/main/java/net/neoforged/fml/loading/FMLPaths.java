// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** 游戏目录与配置目录；默认是新建的临时目录，可用 {@link #loadAbsolutePaths(Path)} 改指别处。 */
public enum FMLPaths {
    GAMEDIR(),
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;
    private static Path gameDir;

    FMLPaths(String... relative) {
        this.relative = relative.length == 0 ? "" : relative[0];
    }

    public static synchronized void loadAbsolutePaths(Path rootPath) {
        gameDir = rootPath.toAbsolutePath().normalize();
        for (FMLPaths p : values()) {
            p.absolute = p.relative.isEmpty() ? gameDir : gameDir.resolve(p.relative);
        }
    }

    public Path get() {
        synchronized (FMLPaths.class) {
            // If no root was set, the first call creates a new temporary game directory; in
            // NeoForge, the launcher sets the root.
            if (gameDir == null) {
                try {
                    loadAbsolutePaths(Files.createTempDirectory("syvetia-gamedir-"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        try {
            // Unlike NeoForge, the directory is created on every call here.
            Files.createDirectories(absolute);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return absolute;
    }
}
