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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;

/** 内置注册表；原版常量类在类初始化时登记到 minecraft:&lt;name&gt;，读取前由 {@link #bootstrap()} 加载它们。 */
public final class BuiltInRegistries {
    private static final MappedRegistry<WritableRegistry<?>> WRITABLE_REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME));
    public static final Registry<? extends Registry<?>> REGISTRY = WRITABLE_REGISTRY;

    public static final Registry<SoundEvent> SOUND_EVENT = add(new MappedRegistry<>(Registries.SOUND_EVENT));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE));
    public static final Registry<MobEffect> MOB_EFFECT = add(new MappedRegistry<>(Registries.MOB_EFFECT));
    public static final Registry<Attribute> ATTRIBUTE = add(new MappedRegistry<>(Registries.ATTRIBUTE));
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = add(new DefaultedMappedRegistry<>("pig", Registries.ENTITY_TYPE));
    public static final DefaultedRegistry<Item> ITEM = add(new DefaultedMappedRegistry<>("air", Registries.ITEM));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(new MappedRegistry<>(Registries.PARTICLE_TYPE));
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(new MappedRegistry<>(Registries.RECIPE_SERIALIZER));

    /** 按此顺序加载原版常量类（找不到的类跳过）。 */
    private static final String[] VANILLA = {
        "net.minecraft.sounds.SoundEvents",
        "net.minecraft.core.component.DataComponents",
        "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.entity.ai.attributes.Attributes",
        "net.minecraft.world.item.Items",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.core.particles.ParticleTypes",
    };
    private static volatile boolean booted;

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
        // Unlike Minecraft, whose bootstrap ends by freezing the built-in registries, nothing here
        // freezes them.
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
