/*
 * Defines and draws a hat mesh in two parts, meant for a head that is already posed.
 * createBodyLayer builds the layer definition that the baked root ModelPart comes from. The
 * constructor takes the brim and crown children by the same names, and renderToBuffer draws both
 * with the caller's pose, light, overlay and color. The hat moves only through the transform
 * applied before rendering.
 */
package com.syvetia.client;

import com.syvetia.SyveTia;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * 牛仔帽模型，坐标在头部空间里：头顶在 y = -8（像素），帽檐压在头顶，帽冠立在帽檐上。
 * 调用方先 {@code head.translateAndRotate}，再画这个模型。
 */
public class CowboyHatModel extends EntityModel<LivingEntity> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(SyveTia.id("cowboy_hat"), "main");

    private final ModelPart brim;
    private final ModelPart crown;

    public CowboyHatModel(ModelPart root) {
        this.brim = root.getChild("brim");
        this.crown = root.getChild("crown");
    }

    /** 帽檐 14×1×14 贴着头顶，帽冠 8×5×8 立在上面，帽冠顶上再收一圈 6×1×6。 */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The brim covers x and z from -7 to 7 and y from -9 to -8. Model y grows downward, so its
        // underside lies on the head top at -8.
        root.addOrReplaceChild("brim", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-7.0F, -9.0F, -7.0F, 14.0F, 1.0F, 14.0F),
                PartPose.ZERO);
        // The crown box spans y -14 to -9, resting on the brim's top face at -9. The smaller cap
        // spans -15 to -14 above it. The texture offsets 0,15 and 32,15 keep their UVs clear of
        // the brim's region at 0,0.
        root.addOrReplaceChild("crown", CubeListBuilder.create()
                        .texOffs(0, 15).addBox(-4.0F, -14.0F, -4.0F, 8.0F, 5.0F, 8.0F)
                        .texOffs(32, 15).addBox(-3.0F, -15.0F, -3.0F, 6.0F, 1.0F, 6.0F),
                PartPose.ZERO);
        // The 64×32 texture size is what the texture offsets above are laid out in. The part names
        // used here must match the getChild names in the constructor, or baking will not give the
        // constructor its parts.
        return LayerDefinition.create(mesh, 64, 32);
    }

    /** 帽子不动，跟着头走就够了。 */
    @Override
    public void setupAnim(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                               int color) {
        this.brim.render(poseStack, buffer, packedLight, packedOverlay, color);
        this.crown.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
