// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTeam extends Team {
    private final Set<String> players = new LinkedHashSet<>();

    /**
     * Ignores both scoreboard and name, unlike Minecraft.
     */
    public PlayerTeam(Scoreboard scoreboard, String name) {
    }

    public Set<String> getPlayers() { return players; }
}
