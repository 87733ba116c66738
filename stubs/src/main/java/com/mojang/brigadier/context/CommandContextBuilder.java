// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package com.mojang.brigadier.context;

/** 替身构造器只收命令来源（真 brigadier 还要 dispatcher / 根节点 / 起点）。 */
public class CommandContextBuilder<S> {
    private S source;

    public CommandContextBuilder(S source) { this.source = source; }

    public S getSource() { return source; }

    public CommandContextBuilder<S> withSource(S source) { this.source = source; return this; }
}
