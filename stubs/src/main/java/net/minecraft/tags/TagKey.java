// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.tags;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * 标签键。替身：原版标签内容来自数据包，这里由各标签类（如 DamageTypeTags）在类初始化时用
 * {@link #bindStandIn} 按条目 id 登记；Holder.Reference.is(TagKey) 会查这里。
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> STAND_IN_MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> registry) {
        return this.registry == registry;
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<TagKey<E>> cast(ResourceKey<? extends Registry<E>> registry) {
        return isFor(registry) ? Optional.of((TagKey<E>) this) : Optional.empty();
    }

    /** 替身：登记标签内容（条目 id）。返回标签本身，便于写常量。 */
    public static <T> TagKey<T> bindStandIn(TagKey<T> tag, String... ids) {
        Set<ResourceLocation> set = ConcurrentHashMap.newKeySet();
        for (String id : ids) set.add(ResourceLocation.parse(id));
        STAND_IN_MEMBERS.merge(tag, set, (a, b) -> {
            a.addAll(b);
            return a;
        });
        return tag;
    }

    /** 替身：条目 id 是否在登记的标签内容里。 */
    public boolean standInContains(ResourceLocation id) {
        Set<ResourceLocation> set = STAND_IN_MEMBERS.get(this);
        return set != null && set.contains(id);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.location() + " / " + location + "]";
    }
}
