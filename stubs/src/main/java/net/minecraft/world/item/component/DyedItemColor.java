// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemStack;

public record DyedItemColor(int rgb, boolean showInTooltip) {
    public static final int LEATHER_COLOR = -6265536;

    public static int getOrDefault(ItemStack stack, int defaultColor) {
        DyedItemColor c = stack.get(net.minecraft.core.component.DataComponents.DYED_COLOR);
        return c != null ? 0xFF000000 | c.rgb() & 0xFFFFFF : defaultColor;
    }
}
