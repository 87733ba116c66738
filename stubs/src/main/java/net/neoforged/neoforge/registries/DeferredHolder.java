// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

/** 延迟持有者：按键懒查注册表；条目注册之前 get()/value() 抛 IllegalStateException（同 NeoForge）。 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    @Nullable
    private Holder<R> holder;

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return create(ResourceKey.create(registryKey, valueName));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
        bind(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        bind(true);
        return (T) holder.value();
    }

    @Override
    public R value() {
        return get();
    }

    @SuppressWarnings("unchecked")
    @Nullable
    protected Registry<R> getRegistry() {
        return (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
    }

    protected final void bind(boolean throwOnMissingRegistry) {
        if (holder != null && holder.isBound()) return;
        Registry<R> registry = getRegistry();
        if (registry != null) {
            holder = registry.getHolder(key).orElse(null);
        } else if (throwOnMissingRegistry) {
            throw new IllegalStateException("Registry not present for " + this + ": " + key.registry());
        }
        if (throwOnMissingRegistry && (holder == null || !holder.isBound())) {
            throw new IllegalStateException("Trying to access unbound value: " + key);
        }
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public boolean isBound() {
        bind(false);
        return holder != null && holder.isBound();
    }

    @Override
    public boolean is(Holder<R> other) {
        if (other == this) return true;
        if (other == null) return false;
        Optional<ResourceKey<R>> otherKey = other.unwrapKey();
        if (otherKey.isPresent()) return otherKey.get().equals(key);
        return other.isBound() && isBound() && other.value() == value();
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        return obj instanceof Holder<?> h && h.unwrapKey().equals(Optional.of(key));
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
