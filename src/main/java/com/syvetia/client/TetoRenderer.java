/*
 * Draws each Teto as one camera-facing textured quad, using one cell of an atlas as the UV
 * rectangle. While a QTE is active, the main atlas is forced and its frame follows the QTE clock.
 * Otherwise, the entity's action index picks the atlas, and TetoRenderSettings turns ticks or
 * music phase into a frame. The frame index becomes a row-major column and row, then an inset UV
 * box, then a quad sized from the cell aspect ratio.
 */
package com.syvetia.client;

import com.syvetia.BrainrotBeats;
import com.syvetia.Teto;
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
 * Teto 的广告牌渲染：按动作与播放进度算帧，从序列图里裁出当前那一格，
 * 贴到朝向相机的四边形上。
 *
 * <p>播放模式分两类：
 * <ul>
 *   <li>主图集动作（{@code ACTION_ORIGINAL}）：QTE 中按 QTE 进度算帧，否则按 {@code tickCount}。</li>
 *   <li>其余动作：按 {@link TetoRenderSettings#actionFrameIndex(int, net.minecraft.world.entity.Entity)} 算帧。</li>
 * </ul>
 */
public class TetoRenderer extends EntityRenderer<Teto> {

    /** 贴图在游戏里的高度（米）；宽度由单元格宽高比按比例算。 */
    private static final float HEIGHT = 2.4F;

    public TetoRenderer(EntityRendererProvider.Context context) {
        super(context);
        // This sets the ground shadow radius to half a block.
        this.shadowRadius = 0.5F;
    }

    @Override
    public ResourceLocation getTextureLocation(Teto entity) {
        // This returns the main atlas for the current quality, whichever action is playing; the
        // draw call itself binds sheet.texture.
        return TetoRenderSettings.texture();
    }

    @Override
    public void render(Teto entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // An active QTE overrides the entity's own action with the main atlas.
        int action = BrainrotQteClient.active()
                ? TetoRenderSettings.ACTION_ORIGINAL
                : entity.actionIndex();
        TetoRenderSettings.Sheet sheet = TetoRenderSettings.sheet(action);
        int frame;
        if (action != TetoRenderSettings.ACTION_ORIGINAL) {
            frame = TetoRenderSettings.actionFrameIndex(action, entity);
        } else if (BrainrotQteClient.active()) {
            // QTE 前 427 tick 播循环段，之后从头接完整链
            int qteTick = BrainrotQteClient.age();
            // Adding partialTick lets frame changes fall between ticks. The loop-or-chain choice
            // below still uses the whole-tick age.
            float ageF = Math.max(0F, BrainrotQteClient.ageF() + partialTick);
            frame = qteTick < BrainrotBeats.INTRO_END
                    ? TetoRenderSettings.loopFrame(ageF)
                    : TetoRenderSettings.chainFrame(
                    ageF - BrainrotBeats.INTRO_END);
        } else {
            frame = TetoRenderSettings.frameIndex(entity.tickCount);
        }
        int column = frame % sheet.columns;
        int row = frame / sheet.columns;
        float inset = TetoRenderSettings.uvInset();
        // For example, alt frame 30 is column 6, row 1, so u0 = (1260 + inset) / 5040. The inset
        // keeps samples off the neighbouring cell.
        float u0 = (column * sheet.cellW + inset) / (sheet.columns * sheet.cellW);
        float u1 = ((column + 1) * sheet.cellW - inset) / (sheet.columns * sheet.cellW);
        float v0 = (row * sheet.cellH + inset) / (sheet.rows * sheet.cellH);
        float v1 = ((row + 1) * sheet.cellH - inset) / (sheet.rows * sheet.cellH);

        poseStack.pushPose();
        // Rotating by the camera orientation keeps the quad facing the viewer.
        poseStack.mulPose(this.entityRenderDispatcher.cameraOrientation());
        PoseStack.Pose pose = poseStack.last();
        Matrix4f m = pose.pose();
        VertexConsumer c = buffer.getBuffer(RenderType.entityTranslucent(sheet.texture));
        // 四边形尺寸 = 高度 × 内容缩放系数，宽度按单元格宽高比
        float s = sheet.contentScale;
        // For example, the main cells (160 × 288) give a half width of about 0.667, and the alt
        // cells (210 × 306) give about 0.82.
        float halfW = HEIGHT * s * ((float) sheet.cellW / sheet.cellH) / 2F;
        float top = HEIGHT * s;
        // Vertices go bottom-left, bottom-right, top-right, top-left, with v1 at the bottom
        // because texture v grows downward.
        vertex(c, pose, m, -halfW, 0F, u0, v1, packedLight);
        vertex(c, pose, m, halfW, 0F, u1, v1, packedLight);
        vertex(c, pose, m, halfW, top, u1, v0, packedLight);
        vertex(c, pose, m, -halfW, top, u0, v0, packedLight);
        poseStack.popPose();
        // The pose is popped first, so the superclass receives the stack without the camera
        // rotation.
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /** 纯白、不透明的顶点。 */
    private static void vertex(
            VertexConsumer c, PoseStack.Pose pose, Matrix4f m,
            float x, float y, float u, float v, int light
    ) {
        vertex(c, pose, m, x, y, u, v, light, 255, 255, 255, 255);
    }

    private static void vertex(
            VertexConsumer c, PoseStack.Pose pose, Matrix4f m,
            float x, float y, float u, float v, int light,
            int r, int g, int b, int a
    ) {
        // The normal is transformed by the pose, so it points toward the camera along with the
        // rotated quad.
        c.addVertex(pose, x, y, 0F)
                .setColor(r, g, b, a)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0F, 0F, 1F);
    }
}
