// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess.Frozen EMPTY = new RegistryAccess.ImmutableRegistryAccess(Map.of()).freeze();

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> registryKey) {
        return this.<E>registry(registryKey).orElseThrow(() -> new IllegalStateException("Missing registry: " + registryKey));
    }

    Stream<RegistryAccess.RegistryEntry<?>> registries();

    @Override
    default Stream<ResourceKey<? extends Registry<?>>> listRegistries() {
        return registries().map(RegistryAccess.RegistryEntry::key);
    }

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return this.<T>registry(registryKey).map(Registry::asLookup);
    }

    default RegistryAccess.Frozen freeze() {
        RegistryAccess self = this;
        return new RegistryAccess.Frozen() {
            @Override
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey) {
                return self.registry(registryKey);
            }

            @Override
            public Stream<RegistryAccess.RegistryEntry<?>> registries() {
                return self.registries();
            }
        };
    }

    static RegistryAccess.Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registryOfRegistries) {
        return new RegistryAccess.Frozen() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> registryKey) {
                Registry<Registry<T>> r = (Registry<Registry<T>>) registryOfRegistries;
                return r.getOptional((ResourceKey<Registry<T>>) registryKey);
            }

            @Override
            public Stream<RegistryAccess.RegistryEntry<?>> registries() {
                return registryOfRegistries.entrySet().stream().map(e -> RegistryAccess.RegistryEntry.fromMapEntry(e));
            }
        };
    }

    /**
     * 替身：整个替身世界共用的注册表访问（Level/MinecraftServer.registryAccess() 返回它）。
     * 先查 BuiltInRegistries.REGISTRY，再查数据驱动的注册表 {@link StandIn#DYNAMIC}（附魔等）。
     * 模组数据里的附魔（data/syvetia/enchantment/*.json）由宿主或测试自行登记：
     * {@code Registry.register(RegistryAccess.standIn().registryOrThrow(Registries.ENCHANTMENT), key, enchantment)}。
     */
    static RegistryAccess.Frozen standIn() {
        return StandIn.ACCESS;
    }

    interface Frozen extends RegistryAccess {
    }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
        @SuppressWarnings("unchecked")
        private static <T, R extends Registry<? extends T>> RegistryAccess.RegistryEntry<T> fromMapEntry(Map.Entry<? extends ResourceKey<? extends Registry<?>>, R> entry) {
            return new RegistryAccess.RegistryEntry<>((ResourceKey<? extends Registry<T>>) entry.getKey(), (Registry<T>) entry.getValue());
        }
    }

    class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries;

        public ImmutableRegistryAccess(List<? extends Registry<?>> registries) {
            Map<ResourceKey<? extends Registry<?>>, Registry<?>> m = new LinkedHashMap<>();
            for (Registry<?> r : registries) m.put(r.key(), r);
            this.registries = m;
        }

        public ImmutableRegistryAccess(Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries) {
            this.registries = Map.copyOf(registries);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey) {
            return Optional.ofNullable((Registry<E>) registries.get(registryKey));
        }

        @Override
        public Stream<RegistryAccess.RegistryEntry<?>> registries() {
            return registries.entrySet().stream().map(e -> RegistryAccess.RegistryEntry.fromMapEntry(e));
        }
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

            @Override
            public Stream<RegistryAccess.RegistryEntry<?>> registries() {
                return Stream.concat(BuiltInRegistries.REGISTRY.entrySet().stream(), DYNAMIC.entrySet().stream())
                        .map(e -> RegistryAccess.RegistryEntry.fromMapEntry(e));
            }
        };

        private StandIn() {
        }
    }
}
