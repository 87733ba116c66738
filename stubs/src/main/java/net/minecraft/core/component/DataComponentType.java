// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.core.component;

/** 数据组件类型。替身：没有编解码器，persistent/networkSynchronized 只作标记。 */
public interface DataComponentType<T> {
    static <T> DataComponentType.Builder<T> builder() {
        return new DataComponentType.Builder<>();
    }

    default boolean isTransient() {
        return true;
    }

    class Builder<T> {
        private boolean persistent;

        /** 原版参数是 Codec；替身接受任意对象（通常传 null）。 */
        public DataComponentType.Builder<T> persistent(Object codec) {
            this.persistent = true;
            return this;
        }

        public DataComponentType.Builder<T> networkSynchronized(Object streamCodec) {
            return this;
        }

        public DataComponentType.Builder<T> cacheEncoding() {
            return this;
        }

        public DataComponentType<T> build() {
            boolean p = persistent;
            return new DataComponentType<T>() {
                @Override
                public boolean isTransient() {
                    return !p;
                }

                @Override
                public String toString() {
                    return "DataComponentType";
                }
            };
        }
    }
}
