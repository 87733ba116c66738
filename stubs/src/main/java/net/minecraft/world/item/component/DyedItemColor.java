// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemStack;

public record DyedItemColor(int rgb, boolean showInTooltip) {
    public static final int LEATHER_COLOR = -6265536;

    public static int getOrDefault(ItemStack stack, int defaultColor) {
        DyedItemColor c = stack.get(net.minecraft.core.component.DataComponents.DYED_COLOR);
        return c != null ? 0xFF000000 | c.rgb() & 0xFFFFFF : defaultColor;
    }
}
