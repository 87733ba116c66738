// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

/** 替身里没有并行派发：enqueueWork 立刻在当前线程执行，返回已完成的 future（异常照常抛出）。 */
public abstract class ParallelDispatchEvent extends ModLifecycleEvent {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
