/*
 * Draws the entity as a camera-facing quad that shows a whole texture rather than a sheet cell.
 * `isBeaming` picks the idle or the fire texture along with its matching width. While `hurtTime`
 * runs, a green and blue factor tints the sprite red. Invisible entities draw nothing at all, not
 * even through the base renderer.
 */
package com.syvetia.client;

import com.syvetia.SyveTia;
import com.syvetia.TangJiaqiWhite;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * A billboarded 2D sprite with two whole textures: an idle one, and a wider one while beaming.
 * Being hurt tints it red.
 */
public class TangJiaqiWhiteRenderer extends EntityRenderer<TangJiaqiWhite> {

    private static final float HEIGHT = 2.2f;
    /**
     * Both widths pair with the fixed 2.2-block height; the fire quad is about 1.77 times as wide
     * as the idle one.
     */
    private static final float IDLE_WIDTH = 1.3401527f;
    private static final float FIRE_WIDTH = 2.3667872f;

    private static final ResourceLocation IDLE = SyveTia.id("textures/entity/tang_white_idle.png");
    private static final ResourceLocation FIRE = SyveTia.id("textures/entity/tang_white_fire.png");


    public TangJiaqiWhiteRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.0f;
    }

    @Override
    public ResourceLocation getTextureLocation(TangJiaqiWhite entity) {
        // Uses the same beaming test as `render`, so the texture reported here matches the one
        // drawn.
        return entity.isBeaming() ? FIRE : IDLE;
    }

    @Override
    public void render(TangJiaqiWhite entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // Returning here also skips `super.render`.
        if (entity.isInvisible()) return;

        boolean fire = entity.isBeaming();
        ResourceLocation texture = fire ? FIRE : IDLE;
        float width = fire ? FIRE_WIDTH : IDLE_WIDTH;
        float half = width / 2.0f;

        // Red hurt tint: green and blue drop while the hurt timer runs and return over its 10 ticks.
        float hurtLeft = entity.hurtTime - partialTick;
        float gb = 1.0f;
        if (hurtLeft > 0) {
            // The factor falls linearly with the time left, and `min` caps it for any `hurtTime`
            // above 10. Example: `hurtTime` 10 with partialTick 0 gives gb = 1 - 0.55 = 0.45, or
            // 114 out of 255. `hurtTime` 5 with partialTick 0.5 gives 0.45 × 0.55 = 0.2475, so gb
            // ≈ 0.75.
            gb = 1.0f - Math.min(1.0f, hurtLeft / 10.0f) * 0.55f;
        }


        poseStack.pushPose();
        // Fully billboarded: the quad faces the camera.
        poseStack.mulPose(this.entityRenderDispatcher.cameraOrientation());

        PoseStack.Pose pose = poseStack.last();
        Matrix4f matrix = pose.pose();
        // No-cull keeps the sprite visible from both sides; cutout discards transparent texels.
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));

        // UVs span the full texture, with v = 1 on the bottom edge because texture v grows
        // downward.
        vertex(consumer, pose, matrix, -half, 0.0f, 0.0f, 1.0f, packedLight, gb, gb);
        vertex(consumer, pose, matrix, half, 0.0f, 1.0f, 1.0f, packedLight, gb, gb);
        vertex(consumer, pose, matrix, half, HEIGHT, 1.0f, 0.0f, packedLight, gb, gb);
        vertex(consumer, pose, matrix, -half, HEIGHT, 0.0f, 0.0f, packedLight, gb, gb);

        poseStack.popPose();
        // Runs after `popPose`, without the billboard rotation.
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, Matrix4f matrix,
                               float x, float y, float u, float v, int light,
                               float green, float blue) {
        // Red and alpha stay at 255. The int cast truncates, so 255 × 0.45 becomes 114.
        consumer.addVertex(pose, x, y, 0.0f)
                .setColor(255, (int) (255 * green), (int) (255 * blue), 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0.0f, 0.0f, 1.0f);
    }
}
