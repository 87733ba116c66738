// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package com.mojang.brigadier.context;

/** 替身构造器只收命令来源（真 brigadier 还要 dispatcher / 根节点 / 起点）。 */
public class CommandContextBuilder<S> {
    private S source;

    public CommandContextBuilder(S source) { this.source = source; }

    public S getSource() { return source; }
}
