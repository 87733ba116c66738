// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    boolean isBound();

    /** NeoForge：按键比较（两边都有键时），否则比较值。 */
    boolean is(Holder<T> holder);

    Optional<ResourceKey<T>> unwrapKey();

    static <T> Holder<T> direct(T value) {
        return new Holder.Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean isBound() {
            return true;
        }

        @Override
        public boolean is(Holder<T> holder) {
            return holder == this || (holder != null && holder.isBound() && holder.value() == value);
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }
    }

    /** 注册表里的条目：键 + 值。 */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public boolean is(Holder<T> holder) {
            if (holder == this) return true;
            if (holder == null) return false;
            Optional<ResourceKey<T>> other = holder.unwrapKey();
            if (other.isPresent()) return other.get() == key;
            return holder.isBound() && holder.value() == value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        /**
         * Always true here; in Minecraft a reference is bound only after both key and value are
         * set.
         */
        @Override
        public boolean isBound() {
            return true;
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
