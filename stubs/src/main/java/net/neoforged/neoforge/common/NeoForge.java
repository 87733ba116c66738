// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** 游戏总线。宿主把 @EventBusSubscriber（GAME）类注册到这里，替身里的世界/实体在这里发事件。 */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
