// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * 注册 HUD 层（MOD 总线，只在客户端）。层按登记后的顺序从下往上画。
 * 替身：只有一个层序列，宿主自己取用（{@link #getLayers()}）。
 */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {

    /** 一个 HUD 层：id 和绘制函数。 */
    public record Layer(ResourceLocation id, LayeredDraw.Layer layer) {
    }

    private final List<Layer> layers = new ArrayList<>();

    public RegisterGuiLayersEvent() {
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        check(id);
        layers.add(new Layer(id, layer));
    }

    /** 替身：从下往上的层序列。 */
    public List<Layer> getLayers() {
        return Collections.unmodifiableList(layers);
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).id().equals(id)) return i;
        }
        return -1;
    }

    private void check(ResourceLocation id) {
        if (indexOf(id) >= 0) throw new IllegalArgumentException("Layer already registered: " + id);
    }
}
