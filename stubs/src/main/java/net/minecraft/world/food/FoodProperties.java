// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.world.effect.MobEffectInstance;

/** 食物属性。替身只留效果（营养、饱和度等没人读）。 */
public record FoodProperties(List<FoodProperties.PossibleEffect> effects) {
    /** NeoForge：效果用 Supplier 保存，每次 effect() 都新建实例（也避免类初始化顺序问题）。 */
    public record PossibleEffect(Supplier<MobEffectInstance> effectSupplier, float probability) {
        public MobEffectInstance effect() {
            return new MobEffectInstance(effectSupplier.get());
        }
    }

    public static class Builder {
        private final List<FoodProperties.PossibleEffect> effects = new ArrayList<>();

        public FoodProperties.Builder effect(Supplier<MobEffectInstance> effect, float probability) {
            effects.add(new FoodProperties.PossibleEffect(effect, probability));
            return this;
        }

        public FoodProperties build() {
            return new FoodProperties(List.copyOf(effects));
        }
    }
}
