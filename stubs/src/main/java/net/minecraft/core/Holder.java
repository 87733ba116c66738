// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean isBound();

    boolean is(ResourceLocation location);

    boolean is(ResourceKey<T> key);

    boolean is(Predicate<ResourceKey<T>> predicate);

    boolean is(TagKey<T> tag);

    /** NeoForge：按键比较（两边都有键时），否则比较值。 */
    boolean is(Holder<T> holder);

    Stream<TagKey<T>> tags();

    Optional<ResourceKey<T>> unwrapKey();

    Holder.Kind kind();

    boolean canSerializeIn(HolderOwner<T> owner);

    default String getRegisteredName() {
        return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]");
    }

    default ResourceKey<T> getKey() {
        return unwrapKey().orElse(null);
    }

    static <T> Holder<T> direct(T value) {
        return new Holder.Direct<>(value);
    }

    enum Kind {
        REFERENCE,
        DIRECT
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean isBound() {
            return true;
        }

        @Override
        public boolean is(ResourceLocation location) {
            return false;
        }

        @Override
        public boolean is(ResourceKey<T> key) {
            return false;
        }

        @Override
        public boolean is(Predicate<ResourceKey<T>> predicate) {
            return false;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return false;
        }

        @Override
        public boolean is(Holder<T> holder) {
            return holder == this || (holder != null && holder.isBound() && holder.value() == value);
        }

        @Override
        public Stream<TagKey<T>> tags() {
            return Stream.of();
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }

        @Override
        public Holder.Kind kind() {
            return Holder.Kind.DIRECT;
        }

        @Override
        public boolean canSerializeIn(HolderOwner<T> owner) {
            return true;
        }
    }

    /** 注册表里的条目：键 + 值 + 标签。 */
    class Reference<T> implements Holder<T> {
        private final HolderOwner<T> owner;
        private Set<TagKey<T>> tags = Set.of();
        private final Holder.Reference.Type type;
        private ResourceKey<T> key;
        private T value;

        protected Reference(Holder.Reference.Type type, HolderOwner<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.type = type;
            this.key = key;
            this.value = value;
        }

        public static <T> Holder.Reference<T> createStandAlone(HolderOwner<T> owner, ResourceKey<T> key) {
            return new Holder.Reference<>(Holder.Reference.Type.STAND_ALONE, owner, key, null);
        }

        public static <T> Holder.Reference<T> createIntrusive(HolderOwner<T> owner, T value) {
            return new Holder.Reference<>(Holder.Reference.Type.INTRUSIVE, owner, null, value);
        }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry " + owner);
            return key;
        }

        @Override
        public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            return value;
        }

        @Override
        public boolean is(ResourceLocation location) {
            return key().location().equals(location);
        }

        @Override
        public boolean is(ResourceKey<T> key) {
            return key() == key;
        }

        @Override
        public boolean is(Predicate<ResourceKey<T>> predicate) {
            return predicate.test(key());
        }

        /** 标签成员：绑定的标签，或替身里按 id 登记的原版标签内容（见 TagKey）。 */
        @Override
        public boolean is(TagKey<T> tag) {
            return tags.contains(tag) || (key != null && tag.standInContains(key.location()));
        }

        @Override
        public boolean is(Holder<T> holder) {
            if (holder == this) return true;
            if (holder == null) return false;
            Optional<ResourceKey<T>> other = holder.unwrapKey();
            if (key != null && other.isPresent()) return other.get() == key;
            return holder.isBound() && isBound() && holder.value() == value;
        }

        @Override
        public Stream<TagKey<T>> tags() {
            return tags.stream();
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.ofNullable(key);
        }

        @Override
        public Holder.Kind kind() {
            return Holder.Kind.REFERENCE;
        }

        @Override
        public boolean isBound() {
            return key != null && value != null;
        }

        @Override
        public boolean canSerializeIn(HolderOwner<T> owner) {
            return this.owner.canSerializeIn(owner);
        }

        public void bindKey(ResourceKey<T> key) {
            if (this.key != null && key != this.key) throw new IllegalStateException("Can't change holder key: existing=" + this.key + ", new=" + key);
            this.key = key;
        }

        public void bindValue(T value) {
            if (type == Holder.Reference.Type.INTRUSIVE && this.value != value) {
                throw new IllegalStateException("Can't change holder " + key + " value: existing=" + this.value + ", new=" + value);
            }
            this.value = value;
        }

        public void bindTags(Collection<TagKey<T>> tags) {
            this.tags = Set.copyOf(tags);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }

        protected enum Type {
            STAND_ALONE,
            INTRUSIVE
        }
    }
}
