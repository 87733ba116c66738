// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds,
        Optional<ItemStack> usingConvertsTo, List<FoodProperties.PossibleEffect> effects) {
    private static final float DEFAULT_EAT_SECONDS = 1.6F;

    public int eatDurationTicks() {
        return (int) (eatSeconds * 20.0F);
    }

    /** NeoForge：效果用 Supplier 保存，每次 effect() 都新建实例（也避免类初始化顺序问题）。 */
    public record PossibleEffect(Supplier<MobEffectInstance> effectSupplier, float probability) {
        public MobEffectInstance effect() {
            return new MobEffectInstance(effectSupplier.get());
        }
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private float eatSeconds = DEFAULT_EAT_SECONDS;
        private Optional<ItemStack> usingConvertsTo = Optional.empty();
        private final List<FoodProperties.PossibleEffect> effects = new ArrayList<>();

        public FoodProperties.Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public FoodProperties.Builder saturationModifier(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public FoodProperties.Builder alwaysEdible() {
            this.canAlwaysEat = true;
            return this;
        }

        public FoodProperties.Builder fast() {
            this.eatSeconds = 0.8F;
            return this;
        }

        public FoodProperties.Builder effect(Supplier<MobEffectInstance> effect, float probability) {
            effects.add(new FoodProperties.PossibleEffect(effect, probability));
            return this;
        }

        @Deprecated
        public FoodProperties.Builder effect(MobEffectInstance effect, float probability) {
            return effect(() -> effect, probability);
        }

        public FoodProperties.Builder usingConvertsTo(ItemLike item) {
            this.usingConvertsTo = Optional.of(new ItemStack(item));
            return this;
        }

        public FoodProperties build() {
            float saturation = nutrition * saturationModifier * 2.0F;
            return new FoodProperties(nutrition, saturation, canAlwaysEat, eatSeconds, usingConvertsTo, List.copyOf(effects));
        }
    }
}
