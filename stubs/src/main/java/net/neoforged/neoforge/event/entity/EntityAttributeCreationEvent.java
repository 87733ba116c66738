// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** 模组总线：登记实体默认属性。put() 直接写进 DefaultAttributes 的替身表（重复登记覆盖旧值，方便多次启动）。 */
public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    /**
     * NeoForge throws on a duplicate entry instead of overwriting it.
     */
    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier supplier) {
        DefaultAttributes.put(entity, supplier);
    }
}
