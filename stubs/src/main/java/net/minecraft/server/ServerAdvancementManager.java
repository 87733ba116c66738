// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

/** 进度表。替身不读数据包：宿主或测试用 add(holder) 登记；未登记的 id 取到 null。 */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    @Nullable
    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }

    /** 替身：登记一个进度。 */
    public void add(AdvancementHolder holder) { advancements.put(holder.id(), holder); }
}
