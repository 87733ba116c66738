// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

/** 只有队伍：名字 -> 队伍，成员名 -> 队伍。 */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam addPlayerTeam(String name) {
        return teams.computeIfAbsent(name, n -> new PlayerTeam(this, n));
    }

    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        removePlayerFromTeam(player);
        teamsByPlayer.put(player, team);
        team.getPlayers().add(player);
        return true;
    }

    public boolean removePlayerFromTeam(String player) {
        PlayerTeam old = teamsByPlayer.remove(player);
        if (old == null) return false;
        old.getPlayers().remove(player);
        return true;
    }

    @Nullable
    public PlayerTeam getPlayersTeam(String player) { return teamsByPlayer.get(player); }
}
