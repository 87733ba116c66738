// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

/**
 * 按键绑定。替身：按下/点击由 {@link #click(InputConstants.Key)} / {@link #set(InputConstants.Key, boolean)}
 * （原版静态方法）或 {@link #setDown(boolean)} 驱动，测试可直接调用。
 */
public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();

    private final String name;
    private final InputConstants.Key defaultKey;
    private final String category;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        this.defaultKey = this.key;
        this.category = category;
        synchronized (ALL) {
            ALL.put(name, this);
        }
    }

    public static void click(InputConstants.Key key) {
        for (KeyMapping m : snapshot()) {
            if (m.key == key) m.clickCount++;
        }
    }

    public static void set(InputConstants.Key key, boolean held) {
        for (KeyMapping m : snapshot()) {
            if (m.key == key) m.setDown(held);
        }
    }

    public static void releaseAll() {
        for (KeyMapping m : snapshot()) m.release();
    }

    private static KeyMapping[] snapshot() {
        synchronized (ALL) {
            return ALL.values().toArray(new KeyMapping[0]);
        }
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean value) {
        this.isDown = value;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    private void release() {
        clickCount = 0;
        setDown(false);
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    public boolean isDefault() {
        return key.equals(defaultKey);
    }

    public Component getTranslatedKeyMessage() {
        return Component.translatable(key.getName());
    }

    @Override
    public int compareTo(KeyMapping other) {
        return category.equals(other.category) ? name.compareTo(other.name) : category.compareTo(other.category);
    }
}
