// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * 注册按键（MOD 总线，只在客户端）。注册过的按键才会出现在控制设置里、才会收到按键。
 * 替身：登记的按键留在事件上（{@link #getMappings()}），宿主自己接到它的按键表里。
 */
public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public RegisterKeyMappingsEvent() {
    }

    public void register(KeyMapping key) {
        mappings.add(key);
    }

    /** 替身：登记过的按键。 */
    public List<KeyMapping> getMappings() {
        return Collections.unmodifiableList(mappings);
    }
}
