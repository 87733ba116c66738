// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** 方块行为的基类；替身只保留决定 BlockState 的几个属性。 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** 实体在方块里时每刻调用（替身：由 BlockState.entityInside 转发，世界本身不主动调用）。 */
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public static class Properties {
        boolean air;
        boolean liquid;
        boolean noCollision;

        public static Properties of() { return new Properties(); }

        public Properties air() { air = true; noCollision = true; return this; }

        public Properties liquid() { liquid = true; noCollision = true; return this; }

        public Properties noCollission() { noCollision = true; return this; }

        public Properties strength(float strength) { return this; }

        public Properties strength(float destroyTime, float explosionResistance) { return this; }
    }
}
