/*
 * Renders an animated billboard by cutting one cell per frame out of a single sprite-sheet
 * texture. The entity's tick count picks a frame, the frame maps to a column and row, and the cell
 * edges become UV coordinates. A camera-facing quad is then drawn with those UVs before the base
 * renderer runs.
 */
package com.syvetia.client;

import com.syvetia.SyveTia;
import com.syvetia.TangJiaqi;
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
 * Tang sheet: 32 columns x 17 rows of 192x87 cells — 528 frames, 4 ticks each.
 */
public class TangJiaqiRenderer extends EntityRenderer<TangJiaqi> {

    /**
     * The 32 by 17 grid holds 544 cells, but only 528 are used. The last row holds frames 512 to
     * 527, in columns 0 to 15.
     */
    public static final int FRAME_COUNT = 528;

    private static final int COLUMNS = 32;
    private static final int ROWS = 17;
    private static final int CELL_W = 192;
    private static final int CELL_H = 87;
    // Quad size in blocks, keeping the cell's aspect ratio.
    private static final float HEIGHT = 1.0875f;
    /**
     * 2.4 / 1.0875 ≈ 2.207, which matches the cell ratio 192 / 87.
     */
    private static final float WIDTH = 2.4f;

    private static final int FRAME_TICKS = 4;

    private static final ResourceLocation TEXTURE = SyveTia.id("textures/entity/tang.png");

    public TangJiaqiRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A zero radius means the base renderer draws no ground shadow for this entity.
        this.shadowRadius = 0.0f;
    }

    @Override
    public ResourceLocation getTextureLocation(TangJiaqi entity) {
        return TEXTURE;
    }

    @Override
    public void render(TangJiaqi entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // A negative tick count is treated as 0, and the modulo loops the animation. Example:
        // tickCount 170 gives 170 / 4 = 42, so column 10, row 1. tickCount 2112 gives 528, which
        // wraps to frame 0.
        int frame = Math.max(0, entity.tickCount) / FRAME_TICKS % FRAME_COUNT;
        int column = frame % COLUMNS;
        int row = frame / COLUMNS;

        // Inset half a texel on every edge so bilinear filtering cannot bleed neighbours.
        float inset = 0.5f;
        // The sheet is 6144 by 1479 texels. For column 10, u0 = 1920.5 / 6144 ≈ 0.3126; for row 1,
        // v0 = 87.5 / 1479 ≈ 0.0592.
        float u0 = (column * CELL_W + inset) / (CELL_W * COLUMNS);
        float u1 = ((column + 1) * CELL_W - inset) / (CELL_W * COLUMNS);
        float v0 = (row * CELL_H + inset) / (CELL_H * ROWS);
        float v1 = ((row + 1) * CELL_H - inset) / (CELL_H * ROWS);

        poseStack.pushPose();
        // Fully billboarded: the quad turns to face the camera, yaw AND pitch.
        poseStack.mulPose(this.entityRenderDispatcher.cameraOrientation());

        PoseStack.Pose pose = poseStack.last();
        Matrix4f matrix = pose.pose();
        // Cutout drops transparent texels, and no-cull keeps the single quad visible from behind
        // as well.
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));

        float halfWidth = WIDTH / 2.0f;
        // The corners go bottom-left, bottom-right, top-right, top-left, with the quad's base at
        // the entity origin. The bottom edge takes v1 because texture v grows downward.
        vertex(consumer, pose, matrix, -halfWidth, 0.0f, u0, v1, packedLight);
        vertex(consumer, pose, matrix, halfWidth, 0.0f, u1, v1, packedLight);
        vertex(consumer, pose, matrix, halfWidth, HEIGHT, u1, v0, packedLight);
        vertex(consumer, pose, matrix, -halfWidth, HEIGHT, u0, v0, packedLight);

        poseStack.popPose();
        // Called after `popPose`, so the base renderer gets the stack without the camera rotation.
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, Matrix4f matrix,
                               float x, float y, float u, float v, int packedLight) {
        // Each vertex is opaque white, so the texture shows unchanged, with the normal along +z of
        // the rotated pose.
        consumer.addVertex(pose, x, y, 0.0f)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(packedLight)
                .setNormal(pose, 0.0f, 0.0f, 1.0f);
    }
}
