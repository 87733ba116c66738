// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** 注册表：按插入顺序保存 Holder.Reference；任何读取先触发 BuiltInRegistries.bootstrap()。 */
public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        @Override
        public Optional<Holder.Reference<T>> get(ResourceKey<T> k) {
            return MappedRegistry.this.getHolder(k);
        }
    };

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    private static void boot() {
        BuiltInRegistries.bootstrap();
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * No frozen state here, unlike Minecraft, which rejects registration once the registry is
     * frozen; duplicates and nulls still throw.
     */
    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value, RegistrationInfo info) {
        if (k == null || value == null) throw new NullPointerException("registry " + key.location() + ": null key or value");
        if (byLocation.containsKey(k.location())) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        Holder.Reference<T> ref = new Holder.Reference<>(k, value);
        byKey.put(k, ref);
        byLocation.put(k.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        boot();
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation name) {
        boot();
        Holder.Reference<T> ref = byLocation.get(name);
        return ref == null ? null : ref.value();
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) {
        boot();
        return Optional.ofNullable(byKey.get(k));
    }

    @Override
    public Stream<Holder.Reference<T>> holders() {
        boot();
        return new ArrayList<>(byKey.values()).stream();
    }

    @Override
    public HolderLookup.RegistryLookup<T> asLookup() {
        return lookup;
    }

    @Override
    public Iterator<T> iterator() {
        boot();
        return byKey.values().stream().map(Holder.Reference::value).collect(Collectors.toList()).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key + "]";
    }
}
