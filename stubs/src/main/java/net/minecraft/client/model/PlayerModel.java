// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /**
     * slim is ignored here; no sleeve, jacket or trouser parts are read.
     */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root, RenderType::entityTranslucent);
    }
}
