// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** 实体渲染注册事件（MOD 总线，客户端）；替身把登记内容留在事件上，宿主取用。 */
public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    /** 注册模型层定义。 */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();

        public void registerLayerDefinition(ModelLayerLocation layerLocation, Supplier<LayerDefinition> supplier) {
            // The supplier is kept on the event for the host to read back, and a second call for
            // the same layer replaces the first.
            layers.put(layerLocation, supplier);
        }

        /** 替身：登记过的模型层。 */
        public Map<ModelLayerLocation, Supplier<LayerDefinition>> getLayerDefinitions() {
            return Collections.unmodifiableMap(layers);
        }
    }

    /** 注册实体渲染器。 */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType,
                EntityRendererProvider<T> entityRendererProvider) {
            // The provider is kept on the event in call order, and a later call for the same type
            // replaces the earlier one.
            renderers.put(entityType, entityRendererProvider);
        }

        /** 替身：登记过的渲染器工厂。 */
        public Map<EntityType<?>, EntityRendererProvider<?>> getRenderers() {
            return Collections.unmodifiableMap(renderers);
        }
    }

    /** 渲染器建好之后给它们加层。 */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRenderer<?>> renderers;
        private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skinMap;

        public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers,
                Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers,
                EntityRendererProvider.Context context) {
            // The context argument is dropped, unlike NeoForge, which keeps it for getContext.
            this.renderers = renderers;
            this.skinMap = playerRenderers;
        }

        public Set<PlayerSkin.Model> getSkins() {
            return skinMap.keySet();
        }

        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends Player>> R getSkin(PlayerSkin.Model skinModel) {
            return (R) skinMap.get(skinModel);
        }

        @SuppressWarnings("unchecked")
        public <T extends LivingEntity, R extends LivingEntityRenderer<T, ? extends EntityModel<T>>> R getRenderer(
                EntityType<? extends T> entityType) {
            return (R) renderers.get(entityType);
        }
    }
}
