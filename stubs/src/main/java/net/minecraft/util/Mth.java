// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.util;

public class Mth {
    /**
     * This is exact, unlike the game's approximation.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int floor(double v) { int i = (int) v; return v < i ? i - 1 : i; }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static float wrapDegrees(float v) {
        float f = v % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
}
