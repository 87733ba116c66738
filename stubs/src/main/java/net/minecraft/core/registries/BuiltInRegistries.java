// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;

/**
 * 内置注册表。替身的登记方式：各原版常量类（Items、SoundEvents、ParticleTypes、DataComponents、
 * MobEffects、EntityType、Attributes、Blocks ...）在自己的类初始化时用 Registry.register 把常量登记到
 * minecraft:&lt;name&gt;。任何注册表读取（getKey/get/holders ...）都会先调用 {@link #bootstrap()}，
 * 它按顺序加载这些类，所以读之前不必手动触发。
 */
public final class BuiltInRegistries {
    private static final MappedRegistry<WritableRegistry<?>> WRITABLE_REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME));
    public static final Registry<? extends Registry<?>> REGISTRY = WRITABLE_REGISTRY;

    public static final Registry<SoundEvent> SOUND_EVENT = add(new MappedRegistry<>(Registries.SOUND_EVENT));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE));
    public static final Registry<MobEffect> MOB_EFFECT = add(new MappedRegistry<>(Registries.MOB_EFFECT));
    public static final Registry<Attribute> ATTRIBUTE = add(new MappedRegistry<>(Registries.ATTRIBUTE));
    public static final DefaultedRegistry<Block> BLOCK = add(new DefaultedMappedRegistry<>("air", Registries.BLOCK));
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = add(new DefaultedMappedRegistry<>("pig", Registries.ENTITY_TYPE));
    public static final DefaultedRegistry<Item> ITEM = add(new DefaultedMappedRegistry<>("air", Registries.ITEM));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(new MappedRegistry<>(Registries.PARTICLE_TYPE));
    public static final Registry<RecipeType<?>> RECIPE_TYPE = add(new MappedRegistry<>(Registries.RECIPE_TYPE));
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(new MappedRegistry<>(Registries.RECIPE_SERIALIZER));
    public static final Registry<ArmorMaterial> ARMOR_MATERIAL = add(new MappedRegistry<>(Registries.ARMOR_MATERIAL));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB));

    /** 按此顺序加载原版常量类（找不到的类跳过）。 */
    private static final String[] VANILLA = {
        "net.minecraft.sounds.SoundEvents",
        "net.minecraft.core.component.DataComponents",
        "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.entity.ai.attributes.Attributes",
        "net.minecraft.world.item.ArmorMaterials",
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.item.Items",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.world.item.crafting.RecipeType",
        "net.minecraft.world.item.crafting.RecipeSerializer",
        "net.minecraft.world.item.CreativeModeTabs",
    };
    private static volatile boolean booted;

    private BuiltInRegistries() {
    }

    private static <T extends WritableRegistry<?>> T add(T registry) {
        registerRoot(registry);
        return registry;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void registerRoot(WritableRegistry<?> registry) {
        Registry.register((Registry) WRITABLE_REGISTRY, (ResourceKey) registry.key(), registry);
    }

    /** 替身：加载所有原版常量类，使其登记进注册表。重复调用无效果。 */
    public static void bootstrap() {
        if (booted) return;
        synchronized (BuiltInRegistries.class) {
            if (booted) return;
            booted = true;
            for (String name : VANILLA) {
                try {
                    Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
                } catch (ClassNotFoundException ignored) {
                    // 该类不存在时跳过
                }
            }
        }
    }
}
