// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class Gui {
    private final Minecraft minecraft;
    @Nullable
    private Component overlayMessage;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setOverlayMessage(Component message, boolean animateColor) {
        this.overlayMessage = message;
    }

    @Nullable
    public Component getOverlayMessage() {
        return overlayMessage;
    }
}
