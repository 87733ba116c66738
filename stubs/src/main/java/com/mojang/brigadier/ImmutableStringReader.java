// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();

    default int getTotalLength() { return getString().length(); }

    default int getRemainingLength() { return getString().length() - getCursor(); }

    default String getRemaining() { return getString().substring(getCursor()); }

    default String getRead() { return getString().substring(0, getCursor()); }

    default boolean canRead() { return getCursor() < getString().length(); }

    default char peek() { return getString().charAt(getCursor()); }
}
