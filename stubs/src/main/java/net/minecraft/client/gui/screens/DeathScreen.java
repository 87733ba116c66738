// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

/** 死亡界面（DeathScreenGuard 按全名识别它）。 */
public class DeathScreen extends Screen {
    /**
     * causeOfDeath is ignored here, unlike the game.
     */
    public DeathScreen(@Nullable Component causeOfDeath, boolean hardcore) {
        super(Component.translatable(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
    }
}
