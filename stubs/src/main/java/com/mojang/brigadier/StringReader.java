// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package com.mojang.brigadier;

public class StringReader implements ImmutableStringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public StringReader(StringReader other) { this.string = other.string; this.cursor = other.cursor; }

    @Override public String getString() { return string; }

    @Override public int getCursor() { return cursor; }

    public void setCursor(int cursor) { this.cursor = cursor; }

    public char read() { return string.charAt(cursor++); }

    public void skip() { cursor++; }
}
