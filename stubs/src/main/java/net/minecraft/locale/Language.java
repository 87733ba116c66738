// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.locale;

import java.util.Map;

/**
 * 语言表。替身：默认实例为空表（翻译键原样返回，就像缺少该键的原版）；
 * 测试或示例可用 {@link #inject(Language)} 换成 {@link #fromMap(Map)}（例如读入 en_us.json）。
 */
public abstract class Language {
    public static final String DEFAULT = "en_us";
    private static volatile Language instance = fromMap(Map.of());

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    /** 替身：由键值表建语言。 */
    public static Language fromMap(Map<String, String> entries) {
        Map<String, String> copy = Map.copyOf(entries);
        return new Language() {
            @Override
            public String getOrDefault(String key, String fallback) {
                return copy.getOrDefault(key, fallback);
            }

            @Override
            public boolean has(String key) {
                return copy.containsKey(key);
            }

            @Override
            public boolean isDefaultRightToLeft() {
                return false;
            }
        };
    }

    public abstract String getOrDefault(String key, String fallback);

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public abstract boolean has(String key);

    public abstract boolean isDefaultRightToLeft();
}
