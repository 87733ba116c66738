// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** 已登记的模型层。替身：未登记的层烘焙成空部件（没有资源包）。 */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        // The game throws for an unknown layer; here an empty part is returned.
        return def != null ? def.bakeRoot() : new ModelPart(Map.of());
    }

    /** 替身钩子：登记层定义（原版由 LayerDefinitions 与 NeoForge 的注册事件填充）。 */
    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }
}
