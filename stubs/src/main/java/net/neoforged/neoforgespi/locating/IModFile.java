// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path getFilePath();

    default String getFileName() {
        Path p = getFilePath();
        return p == null ? "" : String.valueOf(p.getFileName());
    }
}
