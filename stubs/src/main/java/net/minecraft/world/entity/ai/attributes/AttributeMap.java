// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;

/** 一个实体的属性实例表（从 AttributeSupplier 建）。 */
public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
        for (Map.Entry<Holder<Attribute>, Double> e : supplier.values().entrySet()) {
            attributes.put(e.getKey(), new AttributeInstance(e.getKey(), e.getValue()));
        }
    }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance inst = attributes.get(attribute);
        return inst != null ? inst.getValue() : supplier.getValue(attribute);
    }
}
