// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** 键值 NBT 复合标签（替身：值直接存成 Java 对象）；读取缺失或类型不符时给默认值（0、""、false），同原版。 */
public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void putShort(String key, short value) {
        tags.put(key, value);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putLong(String key, long value) {
        tags.put(key, value);
    }

    public void putFloat(String key, float value) {
        tags.put(key, value);
    }

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public void putUUID(String key, UUID value) {
        // Keeps the UUID object itself, unlike Minecraft, which stores four ints; hasUUID and
        // getUUID accept only this object.
        tags.put(key, value);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof UUID;
    }

    /** 同原版：不是 UUID 就抛异常。 */
    public UUID getUUID(String key) {
        if (tags.get(key) instanceof UUID id) return id;
        throw new IllegalArgumentException("Expected UUID-Tag at " + key + ", but found " + tags.get(key));
    }

    private Number number(String key) {
        return tags.get(key) instanceof Number n ? n : 0;
    }

    public short getShort(String key) {
        return number(key).shortValue();
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public String getString(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    public boolean getBoolean(String key) {
        return number(key).byteValue() != 0;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof CompoundTag c && tags.equals(c.tags));
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
