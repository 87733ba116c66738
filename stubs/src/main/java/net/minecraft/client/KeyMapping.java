// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

/** 按键绑定。替身：点击与按住由原版静态方法 {@link #click} / {@link #set} 驱动。 */
public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();

    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.key = type.getOrCreate(keyCode);
        synchronized (ALL) {
            ALL.put(name, this);
        }
    }

    public static void click(InputConstants.Key key) {
        for (KeyMapping m : snapshot()) {
            if (m.key == key) m.clickCount++;
        }
    }

    /** 按下/松开这个键：绑在它上面的按键都跟着变（原版由键盘回调调用）。 */
    public static void set(InputConstants.Key key, boolean held) {
        for (KeyMapping m : snapshot()) {
            if (m.key == key) m.isDown = held;
        }
    }

    private static KeyMapping[] snapshot() {
        synchronized (ALL) {
            return ALL.values().toArray(new KeyMapping[0]);
        }
    }

    public boolean isDown() {
        return isDown;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    public Component getTranslatedKeyMessage() {
        return Component.translatable(key.getName());
    }
}
