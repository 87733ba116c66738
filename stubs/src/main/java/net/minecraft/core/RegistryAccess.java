// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey);

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return this.<T>registry(registryKey).map(Registry::asLookup);
    }

    /** 替身：整个替身世界共用的注册表访问，先查 BuiltInRegistries.REGISTRY，再查 {@link StandIn#DYNAMIC}。 */
    static RegistryAccess.Frozen standIn() {
        return StandIn.ACCESS;
    }

    interface Frozen extends RegistryAccess {
    }

    /** 替身：数据驱动注册表（原版由数据包加载）与共享的访问对象。 */
    final class StandIn {
        /** 数据驱动的注册表，按注册表 id 登记（已含 minecraft:enchantment 和原版附魔）。 */
        public static final MappedRegistry<Registry<?>> DYNAMIC =
                new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME.withPath("stand_in_dynamic")));
        public static final MappedRegistry<Enchantment> ENCHANTMENT = new MappedRegistry<>(Registries.ENCHANTMENT);

        static {
            Registry.register(DYNAMIC, Registries.ENCHANTMENT.location(), ENCHANTMENT);
            Enchantments.bootstrapStandIn(ENCHANTMENT);
        }

        static final RegistryAccess.Frozen ACCESS = new RegistryAccess.Frozen() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey) {
                Registry<?> r = BuiltInRegistries.REGISTRY.get(registryKey.location());
                if (r == null) r = DYNAMIC.get(registryKey.location());
                return Optional.ofNullable((Registry<E>) r);
            }
        };
    }
}
