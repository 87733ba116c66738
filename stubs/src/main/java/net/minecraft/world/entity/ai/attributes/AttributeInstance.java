// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** 一个实体上的一条属性。替身：只有基础值（没有修饰符）。 */
public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getValue() {
        return this.attribute.value().sanitizeValue(this.baseValue);
    }
}
