// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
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
