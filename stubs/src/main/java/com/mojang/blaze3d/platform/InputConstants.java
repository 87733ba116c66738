// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

/** 按键常量与按键对象（只保留 KeyMapping 需要的部分）。 */
public class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    public enum Type {
        KEYSYM("key.keyboard"),
        MOUSE("key.mouse");

        private final String defaultPrefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String defaultPrefix) {
            this.defaultPrefix = defaultPrefix;
        }

        /**
         * Keyboard codes outside 32..126 get their bare number here, such as key.keyboard.340; the
         * game registers names such as key.keyboard.left.shift for them.
         */
        public Key getOrCreate(int keyCode) {
            return map.computeIfAbsent(keyCode, code -> {
                String suffix;
                if (this == MOUSE) {
                    suffix = code == 0 ? "left" : code == 1 ? "right" : code == 2 ? "middle" : String.valueOf(code + 1);
                } else if (code == -1) {
                    suffix = "unknown";
                } else if (code >= 32 && code < 127) {
                    suffix = String.valueOf((char) Character.toLowerCase(code));
                } else {
                    suffix = String.valueOf(code);
                }
                return new Key(defaultPrefix + "." + suffix);
            });
        }
    }

    public static final class Key {
        private final String name;

        Key(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
