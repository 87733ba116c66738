// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Quaternionf;

/** 模型部件：保留位姿与子部件，渲染为空操作。 */
public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = new HashMap<>(children);
    }

    /** 替身：子部件缺失时给一个空部件（原版抛 NoSuchElementException；替身的层定义多为空）。 */
    public ModelPart getChild(String name) {
        return children.computeIfAbsent(name, n -> new ModelPart(Map.of()));
    }

    public void loadPose(PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        xRot = pose.xRot;
        yRot = pose.yRot;
        zRot = pose.zRot;
        xScale = yScale = zScale = 1.0F;
    }

    public void copyFrom(ModelPart other) {
        xScale = other.xScale;
        yScale = other.yScale;
        zScale = other.zScale;
        xRot = other.xRot;
        yRot = other.yRot;
        zRot = other.zRot;
        x = other.x;
        y = other.y;
        z = other.z;
    }

    /**
     * Empty here, unlike Minecraft, which draws this part's cubes and its children into the
     * buffer.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
            poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        if (xScale != 1.0F || yScale != 1.0F || zScale != 1.0F) {
            poseStack.scale(xScale, yScale, zScale);
        }
    }
}
