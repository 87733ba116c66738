// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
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
 * 替身：只有一个层序列；registerAbove/Below 按给定的参照层插入，找不到参照层就放到最上/最下。
 */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {

    /** 一个 HUD 层：id 和绘制函数。 */
    public record Layer(ResourceLocation id, LayeredDraw.Layer layer) {
    }

    private final List<Layer> layers = new ArrayList<>();

    public RegisterGuiLayersEvent() {
    }

    public void registerBelowAll(ResourceLocation id, LayeredDraw.Layer layer) {
        check(id);
        layers.add(0, new Layer(id, layer));
    }

    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        check(id);
        int i = indexOf(other);
        layers.add(i < 0 ? 0 : i, new Layer(id, layer));
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        check(id);
        int i = indexOf(other);
        layers.add(i < 0 ? layers.size() : i + 1, new Layer(id, layer));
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
