// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core.component;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public interface DataComponentMap {
    DataComponentMap EMPTY = new DataComponentMap() {
        @Override
        @Nullable
        public <T> T get(DataComponentType<? extends T> type) {
            return null;
        }
    };

    @Nullable
    <T> T get(DataComponentType<? extends T> type);

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    default boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    static DataComponentMap.Builder builder() {
        return new DataComponentMap.Builder();
    }

    class Builder {
        private final Map<DataComponentType<?>, Object> map = new IdentityHashMap<>();

        public <T> DataComponentMap.Builder set(DataComponentType<T> type, @Nullable T value) {
            if (value != null) map.put(type, value);
            else map.remove(type);
            return this;
        }

        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> copy = Collections.unmodifiableMap(new IdentityHashMap<>(map));
            return new DataComponentMap() {
                @Override
                @Nullable
                @SuppressWarnings("unchecked")
                public <T> T get(DataComponentType<? extends T> type) {
                    return (T) copy.get(type);
                }
            };
        }
    }
}
