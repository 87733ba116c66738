// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft;

import javax.annotation.Nullable;

/**
 * Only ten formatting codes exist in this stub; the game's enum also has the other colours such as
 * BLACK, RED and GREEN.
 */
public enum ChatFormatting {
    GOLD('6', 0xFFAA00),
    LIGHT_PURPLE('d', 0xFF55FF),
    YELLOW('e', 0xFFFF55),
    WHITE('f', 0xFFFFFF),
    OBFUSCATED('k', true),
    BOLD('l', true),
    STRIKETHROUGH('m', true),
    UNDERLINE('n', true),
    ITALIC('o', true),
    RESET('r', null);

    private final boolean isFormat;
    private final String toString;
    @Nullable
    private final Integer color;

    ChatFormatting(char code, @Nullable Integer color) {
        this(code, false, color);
    }

    ChatFormatting(char code, boolean isFormat) {
        this(code, isFormat, null);
    }

    ChatFormatting(char code, boolean isFormat, @Nullable Integer color) {
        this.isFormat = isFormat;
        this.color = color;
        this.toString = "\u00a7" + code;
    }

    public boolean isColor() {
        return !isFormat && this != RESET;
    }

    @Nullable
    public Integer getColor() {
        return color;
    }

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public String toString() {
        return toString;
    }
}
