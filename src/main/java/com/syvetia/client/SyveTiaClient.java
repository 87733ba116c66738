package com.syvetia.client;

import com.syvetia.HatSummons;
import com.syvetia.SyveTia;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * 客户端的一次性注册（MOD 总线，只在客户端）：实体渲染器、牛仔帽模型层、玩家身上的帽子发光层、
 * 两个按键（V 打拍子、P 立刻开局）和节奏 HUD 的 GUI 层。
 */
@EventBusSubscriber(modid = "syvetia", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SyveTiaClient {

    /** 节奏 HUD 的 GUI 层 id。 */
    static final ResourceLocation QTE_HUD = SyveTia.id("qte_hud");

    private SyveTiaClient() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // One renderer per entity type registered in HatSummons.
        event.registerEntityRenderer(HatSummons.SUMMON.get(), HatSummonRenderer::new);
        event.registerEntityRenderer(HatSummons.TETO.get(), TetoRenderer::new);
        event.registerEntityRenderer(HatSummons.TANG.get(), TangJiaqiRenderer::new);
        event.registerEntityRenderer(HatSummons.TANG_WHITE.get(), TangJiaqiWhiteRenderer::new);
        event.registerEntityRenderer(HatSummons.KHRAGG.get(), KhraggRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(CowboyHatModel.LAYER, CowboyHatModel::createBodyLayer);
    }

    /** 玩家（两种皮肤）和分身开火时帽子发光；卡拉格的渲染器自己带了这一层。 */
    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        for (PlayerSkin.Model skin : event.getSkins()) {
            EntityRenderer<? extends Player> renderer = event.getSkin(skin);
            if (renderer instanceof PlayerRenderer player) {
                // Only renderers that really are PlayerRenderer get the layer. Both skin models
                // are covered by the loop.
                player.addLayer(new HatGlowLayer<>(player));
            }
        }
        // getRenderer can return null, so the shade layer is added only when the renderer exists.
        HatSummonRenderer shade = event.getRenderer(HatSummons.SUMMON.get());
        if (shade != null) {
            shade.addLayer(new HatGlowLayer<>(shade));
        }
    }

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(QteHud.BEAT_TAP);
        event.register(QteHud.FORCE_START);
    }

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // registerAboveAll draws the HUD on top of every other GUI layer.
        event.registerAboveAll(QTE_HUD, (graphics, delta) -> QteHud.render(graphics));
    }
}
