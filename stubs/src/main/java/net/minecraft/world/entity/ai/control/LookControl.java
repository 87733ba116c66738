// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** 替身：不转头。 */
public class LookControl {
    public LookControl(Mob mob) {
    }

    public void setLookAt(Entity entity, float deltaYaw, float deltaPitch) {
    }

    public void tick() {
    }
}
