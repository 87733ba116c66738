// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;

/** 实体类型：工厂 + 分类 + 尺寸；原版条目类初始化时注册进 BuiltInRegistries.ENTITY_TYPE，create(Level) 调工厂。 */
public class EntityType<T extends Entity> {
    /**
     * Only these five types are registered here, while Minecraft registers every built-in entity
     * type.
     */
    public static final EntityType<ThrownEnderpearl> ENDER_PEARL = register("ender_pearl",
            Builder.<ThrownEnderpearl>of(ThrownEnderpearl::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Silverfish> SILVERFISH = register("silverfish",
            Builder.of(Silverfish::new, MobCategory.MONSTER).sized(0.4F, 0.3F));
    public static final EntityType<Warden> WARDEN = register("warden",
            Builder.of(Warden::new, MobCategory.MONSTER).sized(0.9F, 2.9F));
    public static final EntityType<WitherBoss> WITHER = register("wither",
            Builder.of(WitherBoss::new, MobCategory.MONSTER).sized(0.9F, 3.5F));
    public static final EntityType<Player> PLAYER = register("player",
            Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final String builtId;
    @Nullable
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, String builtId) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.builtId = builtId;
    }

    private static <T extends Entity> EntityType<T> register(String key, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(key), builder.build(key));
    }

    @Nullable
    public T create(Level level) {
        return this.factory.create(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    @Nullable
    private ResourceLocation key() {
        return BuiltInRegistries.ENTITY_TYPE.getKey(this);
    }

    /**
     * Unlike Minecraft, which derives this only from the registry key, an unregistered type here
     * falls back to the id given to build, and that fallback is not cached.
     */
    public String getDescriptionId() {
        if (this.descriptionId == null) {
            ResourceLocation key = key();
            if (key != null) {
                this.descriptionId = "entity." + key.getNamespace() + "." + key.getPath().replace('/', '.');
            } else {
                return "entity." + builtId.replace(':', '.');
            }
        }
        return this.descriptionId;
    }

    public Component getDescription() {
        return Component.translatable(this.getDescriptionId());
    }

    /**
     * The fallback to the builder id for an unregistered type exists only here; Minecraft reads
     * the registry key.
     */
    public String toShortString() {
        ResourceLocation key = key();
        if (key != null) {
            return key.getPath();
        }
        int colon = builtId.indexOf(':');
        return colon >= 0 ? builtId.substring(colon + 1) : builtId;
    }

    @Override
    public String toString() {
        ResourceLocation key = key();
        return key != null ? key.toString() : builtId;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private Float eyeHeight;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        public Builder<T> sized(float width, float height) {
            this.dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        /**
         * The range is ignored here, whereas Minecraft's builder stores it on the built type.
         */
        public Builder<T> clientTrackingRange(int range) {
            return this;
        }

        public EntityType<T> build(String id) {
            EntityDimensions dims = eyeHeight == null ? dimensions : dimensions.withEyeHeight(eyeHeight);
            return new EntityType<>(factory, category, dims, id);
        }
    }
}
