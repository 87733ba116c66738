// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * 注册表：按插入顺序保存 Holder.Reference（键、id、值三向索引）。
 * 替身：任何读取先触发 BuiltInRegistries.bootstrap()，让原版常量类（Items、MobEffects ...）都已登记。
 */
public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        @Override
        public ResourceKey<? extends Registry<? extends T>> key() {
            return MappedRegistry.this.key;
        }

        @Override
        public Optional<Holder.Reference<T>> get(ResourceKey<T> k) {
            return MappedRegistry.this.getHolder(k);
        }

        @Override
        public Stream<Holder.Reference<T>> listElements() {
            return MappedRegistry.this.holders();
        }

        @Override
        public boolean canSerializeIn(HolderOwner<T> owner) {
            return owner == this || owner == MappedRegistry.this;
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

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value, RegistrationInfo info) {
        if (k == null || value == null) throw new NullPointerException("registry " + key.location() + ": null key or value");
        if (byLocation.containsKey(k.location())) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        Holder.Reference<T> ref = Holder.Reference.createStandAlone(lookup, k);
        ref.bindValue(value);
        toId.put(value, byId.size());
        byId.add(ref);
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
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        boot();
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public int getId(@Nullable T value) {
        boot();
        Integer id = toId.get(value);
        return id == null ? -1 : id;
    }

    @Override
    @Nullable
    public T byId(int id) {
        boot();
        return id >= 0 && id < byId.size() ? byId.get(id).value() : null;
    }

    @Override
    public int size() {
        boot();
        return byKey.size();
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceKey<T> k) {
        boot();
        Holder.Reference<T> ref = byKey.get(k);
        return ref == null ? null : ref.value();
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation name) {
        boot();
        Holder.Reference<T> ref = byLocation.get(name);
        return ref == null ? null : ref.value();
    }

    @Override
    public Set<ResourceLocation> keySet() {
        boot();
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        boot();
        Map<ResourceKey<T>, T> m = new LinkedHashMap<>();
        byKey.forEach((k, r) -> m.put(k, r.value()));
        return Collections.unmodifiableSet(m.entrySet());
    }

    @Override
    public Set<ResourceKey<T>> registryKeySet() {
        boot();
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public boolean containsKey(ResourceLocation name) {
        boot();
        return byLocation.containsKey(name);
    }

    @Override
    public boolean containsKey(ResourceKey<T> k) {
        boot();
        return byKey.containsKey(k);
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) {
        boot();
        return Optional.ofNullable(byKey.get(k));
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation location) {
        boot();
        return Optional.ofNullable(byLocation.get(location));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        boot();
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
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
    public boolean isEmpty() {
        boot();
        return byKey.isEmpty();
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
