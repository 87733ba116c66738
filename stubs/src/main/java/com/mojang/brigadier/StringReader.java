// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package com.mojang.brigadier;

public class StringReader implements ImmutableStringReader {
    private final String string;

    public StringReader(String string) { this.string = string; }

    @Override public String getString() { return string; }
}
