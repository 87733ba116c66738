package com.syvetia.client;

import com.syvetia.HatItems;
import com.syvetia.SyveTia;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws a pulsing full-bright glow over the worn hat while the entity is beaming.
 *
 * The hat model is re-rendered twice with the {@code hat_glow.png} texture through
 * {@link RenderType#energySwirl}, once at normal size and once slightly enlarged, tinted grey
 * to control the brightness.
 */
public class HatGlowLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {
    /**
     * Additive blending: a darker tint gives a fainter glow. Zero offsets keep the texture still.
     */
    private static final RenderType GLOW = RenderType.energySwirl(SyveTia.id("textures/entity/hat_glow.png"), 0, 0);

    /** Pivot the shell scaling is done around. */
    private static final float PIVOT_Y = 0.5F;

    private CowboyHatModel model;

    public HatGlowLayer(RenderLayerParent<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // Beaming is looked up by entity id; invisible entities never glow.
        if (entity.isInvisible() || !BeamTargets.isBeaming(entity.getId())) {
            return;
        }

        if (!HatItems.isHat(entity.getItemBySlot(EquipmentSlot.HEAD))) {
            return;
        }

        // Slow pulse between 0 and 1.
        float pulse = 0.5F + 0.5F * (float) Math.sin((entity.tickCount + partialTicks) * 0.35F);

        // One push covers both passes. The pulse runs 0 to 1 and repeats about every 18 ticks (2π
        // / 0.35).
        poseStack.pushPose();
        // Follow the head so the glow sits where the hat is.
        this.getParentModel().head.translateAndRotate(poseStack);

        // Inner shell, then a larger outer bloom.
        pass(poseStack, buffers, 1.00F, 0.10F + 0.06F * pulse);
        // Outer shell weight runs 0.16 to 0.28 (grey 41 to 71); the inner one runs 0.10 to 0.16
        // (grey 26 to 41).
        pass(poseStack, buffers, 1.12F, 0.16F + 0.12F * pulse);

        poseStack.popPose();
    }

    /** Renders one scaled glow shell of the hat. */
    private void pass(PoseStack poseStack, MultiBufferSource buffers,
                      float scale, float weight) {
        if (weight <= 0) {
            return;
        }

        poseStack.pushPose();
        // A vertex feels the last translate first, so the point that stays put is y = -PIVOT_Y. At
        // scale 1.12, y = -0.5 stays and y = 0 moves to 0.06.
        poseStack.translate(0, -PIVOT_Y, 0);
        poseStack.scale(scale, scale, scale);
        poseStack.translate(0, PIVOT_Y, 0);

        CowboyHatModel hat = model();
        // The cached model is shared by both passes, so the flag is set on every pass.
        hat.young = false;

        VertexConsumer vertex = buffers.getBuffer(GLOW);
        hat.renderToBuffer(poseStack, vertex, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY,
                tint(weight));

        poseStack.popPose();
    }

    /** Opaque grey colour whose level is the given brightness. */
    private static int tint(float weight) {
        // Clamped to 0..255. For example, weight 0.28 gives 71, which goes into the red, green and
        // blue bytes.
        int grey = Math.max(0, Math.min(255, Math.round(weight * 255F)));
        return 0xFF000000 | (grey << 16) | (grey << 8) | grey;
    }

    /** Baked on first use from the client's entity model set. */
    private CowboyHatModel model() {
        // One model per layer instance, baked on the first glowing frame.
        if (model == null) {
            model = new CowboyHatModel(Minecraft.getInstance().getEntityModels().bakeLayer(CowboyHatModel.LAYER));
        }
        return model;
    }
}
