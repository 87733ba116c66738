package com.syvetia.client;

import com.syvetia.SyveTia;
import com.syvetia.HatSummon;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * The shade: a vanilla {@link PlayerModel} (wide arms) drawn with the {@code shade.png} texture,
 * with a hat layer on top.
 */
public class HatSummonRenderer extends MobRenderer<HatSummon, PlayerModel<HatSummon>> {
    private static final ResourceLocation SHADE_TEXTURE = SyveTia.id("textures/entity/shade.png");

    public HatSummonRenderer(EntityRendererProvider.Context context) {
        // slim: false — the regular wide-arm player model.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.3F);
        this.addLayer(new ShadeHatLayer<>(this));
    }

    @Override
    public ResourceLocation getTextureLocation(HatSummon entity) {
        return SHADE_TEXTURE;
    }

    /**
     * Always translucent so the texture's soft alpha is kept instead of being cut out; nothing is
     * drawn when the body is neither visible nor translucent.
     */
    @Override
    protected RenderType getRenderType(HatSummon entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        // With null the base renderer skips the body model, but the hat layer is still drawn.
        if (!bodyVisible && !translucent) {
            return null;
        }
        // The glowing flag is ignored; the same translucent type is used in every visible case.
        return RenderType.entityTranslucent(SHADE_TEXTURE);
    }
}
