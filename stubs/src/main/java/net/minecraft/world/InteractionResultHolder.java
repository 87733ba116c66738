// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world;

/** 结果 + 物品堆（Item.use 的返回值）。 */
public class InteractionResultHolder<T> {
    private final T object;

    /**
     * result is dropped here; the game's class stores it for getResult.
     */
    public InteractionResultHolder(InteractionResult result, T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public static <T> InteractionResultHolder<T> success(T type) {
        return new InteractionResultHolder<>(InteractionResult.SUCCESS, type);
    }

    public static <T> InteractionResultHolder<T> consume(T type) {
        return new InteractionResultHolder<>(InteractionResult.CONSUME, type);
    }

    public static <T> InteractionResultHolder<T> pass(T type) {
        return new InteractionResultHolder<>(InteractionResult.PASS, type);
    }

    public static <T> InteractionResultHolder<T> fail(T type) {
        return new InteractionResultHolder<>(InteractionResult.FAIL, type);
    }

    public static <T> InteractionResultHolder<T> sidedSuccess(T type, boolean isClientSide) {
        return isClientSide ? success(type) : consume(type);
    }
}
