// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

/** 已加载模组的列表；替身里默认只有 syvetia，测试可用 {@link #addMod(String, Path)} 模拟别的模组。 */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<IModInfo> mods = new ArrayList<>();

    /**
     * The list starts with one entry whose file path is null, so that mod's file yields a null
     * path. NeoForge instead fills the list from the mods found at launch, and has no addMod or
     * removeMod.
     */
    private ModList() {
        addMod("syvetia", null);
    }

    public static ModList get() {
        return INSTANCE;
    }

    public List<IModInfo> getMods() {
        return Collections.unmodifiableList(new ArrayList<>(mods));
    }

    public boolean isLoaded(String modId) {
        return getModFileById(modId) != null;
    }

    public IModFileInfo getModFileById(String modId) {
        for (IModInfo info : mods) {
            if (info.getModId().equals(modId)) return info.getOwningFile();
        }
        return null;
    }

    /** 替身钩子：登记一个模组（filePath 可为 null）。同 id 的旧条目被替换。 */
    public synchronized IModInfo addMod(String modId, Path filePath) {
        removeMod(modId);
        IModFile file = () -> filePath;
        IModFileInfo fileInfo = new IModFileInfo() {
            @Override
            public IModFile getFile() {
                return file;
            }
        };
        IModInfo info = new IModInfo() {
            @Override
            public String getModId() {
                return modId;
            }

            @Override
            public IModFileInfo getOwningFile() {
                return fileInfo;
            }

            @Override
            public String toString() {
                return "ModInfo[" + modId + "]";
            }
        };
        mods.add(info);
        return info;
    }

    /** 替身钩子：移除一个模组。 */
    public synchronized void removeMod(String modId) {
        mods.removeIf(m -> m.getModId().equals(modId));
    }
}
