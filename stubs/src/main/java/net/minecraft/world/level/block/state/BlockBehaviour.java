// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level.block.state;

/** 方块行为的基类；替身只保留决定 BlockState 的几个属性。 */
public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {}

    public static class Properties {
        boolean air;
        boolean noCollision;

        public static Properties of() { return new Properties(); }

        public Properties air() { air = true; noCollision = true; return this; }

        public Properties noCollission() { noCollision = true; return this; }
    }
}
