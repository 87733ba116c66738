/*
 * Renders Khragg with the vanilla player model and the fixed wide Steve skin, a 0.5 shadow radius,
 * an armor layer built from the player inner and outer armor models, and a HatGlowLayer.
 * getTextureLocation returns that same texture whatever the entity's state.
 */
package com.syvetia.client;

import com.syvetia.Khragg;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * 卡拉格：最朴素的原版人形渲染（玩家模型 + 原版默认皮肤），手里的剑、头上的帽子、
 * 染色皮甲分别由原版的手持物品层、头部物品层和盔甲层画出；开火时帽子发光。
 */
public class KhraggRenderer extends HumanoidMobRenderer<Khragg, HumanoidModel<Khragg>> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");

    public KhraggRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5F);
        // This layer is added before the glow layer, so the armor is drawn before the glow on each
        // frame.
        this.addLayer(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR)),
                new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR)),
                context.getModelManager()));
        this.addLayer(new HatGlowLayer<>(this));
    }

    @Override
    public ResourceLocation getTextureLocation(Khragg entity) {
        return TEXTURE;
    }
}
