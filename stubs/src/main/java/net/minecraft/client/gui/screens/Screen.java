// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    /**
     * The title is not stored here, unlike the game.
     */
    protected Screen(Component title) {
    }

    public void removed() {
    }
}
