// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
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
