// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.server;

import java.util.Collection;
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

    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }

    /** 替身：登记一个进度。 */
    public void add(AdvancementHolder holder) { advancements.put(holder.id(), holder); }
}
