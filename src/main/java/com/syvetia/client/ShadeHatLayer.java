/*
 * Draws a cowboy hat on the head of a humanoid entity whose head-slot item HatItems.typeOf maps to
 * a HatType, and picks the texture by that type. The static block works out one texture location
 * per type. The model is baked the first time this layer instance renders and reused after that.
 * Each render pushes the pose, applies the parent model's head transform so the hat follows the
 * head, draws with a translucent entity render type in full white, then pops.
 */
package com.syvetia.client;

import com.syvetia.HatItems;
import com.syvetia.HatType;
import com.syvetia.SyveTia;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * 分身头上的帽子：HatSummonRenderer 没有盔甲层，头槽里的帽子只靠这一层画出来。
 * 用 {@link CowboyHatModel} 跟着头画，和身体一样走半透明，保留贴图自带的柔和透明度。
 */
public class ShadeHatLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

    /** 每种帽子一张贴图：textures/entity/cowboy_hat_<类型>.png。 */
    private static final Map<HatType, ResourceLocation> TEXTURES = new EnumMap<>(HatType.class);

    static {
        // For example, BRAIN gives textures/entity/cowboy_hat_brain.png, resolved through
        // SyveTia.id.
        for (HatType type : HatType.values()) {
            TEXTURES.put(type, SyveTia.id("textures/entity/cowboy_hat_" + type.name().toLowerCase(Locale.ROOT) + ".png"));
        }
    }

    private CowboyHatModel model;

    public ShadeHatLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // An invisible entity gets no hat at all, not even a faint one.
        if (entity.isInvisible()) {
            return;
        }
        ItemStack head = entity.getItemBySlot(EquipmentSlot.HEAD);
        HatType type = HatItems.typeOf(head);
        // A null type means nothing is drawn, whatever the head item is.
        if (type == null) {
            return;
        }

        // The push must pair with the pop below, or the head transform would leak into the layers
        // drawn after this one.
        poseStack.pushPose();
        this.getParentModel().head.translateAndRotate(poseStack);
        VertexConsumer vertex = buffers.getBuffer(RenderType.entityTranslucent(TEXTURES.get(type)));
        model().renderToBuffer(poseStack, vertex, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        poseStack.popPose();
    }

    /** 第一次画的时候从客户端的模型集合里烘焙。 */
    private CowboyHatModel model() {
        if (model == null) {
            model = new CowboyHatModel(Minecraft.getInstance().getEntityModels().bakeLayer(CowboyHatModel.LAYER));
        }
        return model;
    }
}
