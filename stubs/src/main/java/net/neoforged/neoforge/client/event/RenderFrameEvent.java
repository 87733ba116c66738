// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** 每帧开始时发出（游戏总线，客户端）。 */
public abstract class RenderFrameEvent extends Event {
    /**
     * No getPartialTick() here, unlike NeoForge's RenderFrameEvent.
     */
    public static class Pre extends RenderFrameEvent {
    }
}
