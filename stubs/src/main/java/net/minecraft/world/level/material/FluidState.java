// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.level.material;

/** 流体状态；替身只区分“无流体”和“源方块”。 */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState(true);
    public static final FluidState SOURCE = new FluidState(false);
    private final boolean empty;

    private FluidState(boolean empty) { this.empty = empty; }

    public boolean isEmpty() { return empty; }

    public boolean isSource() { return !empty; }
}
