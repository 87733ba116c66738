// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.client.event;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** 注册 HUD 层（MOD 总线，只在客户端）；替身只查重复 id。 */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final Set<ResourceLocation> ids = new HashSet<>();

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        if (!ids.add(id)) throw new IllegalArgumentException("Layer already registered: " + id);
    }
}
