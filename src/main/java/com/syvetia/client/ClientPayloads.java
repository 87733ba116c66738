package com.syvetia.client;

/**
 * 服务端→客户端消息在客户端这边的落点。只有 HatNetwork 的处理 lambda 会调用这里，
 * 专用服务器上这些 lambda 永远不会执行，这个类也就不会被加载。
 */
public final class ClientPayloads {

    private ClientPayloads() {}

    /** 光束源开火/停火。 */
    public static void beamTarget(int sourceId, boolean on, int[] targetIds, int lanes) {
        BeamTargets.set(sourceId, on, targetIds, lanes);
    }

    /** 节奏判定同步。 */
    public static void qteState(int combo, int rating, int dodges, int acc, int score,
                                int misses, int hits, int perfects, int goods, int judgedTick) {
        BrainrotQteClient.onState(combo, rating, dodges, acc, score, misses, hits, perfects, goods, judgedTick);
    }

    /** 木棍右击泰拓：切换舞曲静音。 */
    public static void tetoMusicToggle() {
        TetoDanceMusic.onServerToggle();
    }

    /** 帽子音乐开始/停止。 */
    public static void music(int entityId, int track, boolean playing) {
        HatMusicPlayer.onMusic(entityId, track, playing);
    }

    /** 佩戴者闪避了一次。 */
    public static void dodge() {
        BrainrotQteClient.onDodge();
    }

    /** 身体旋转开始/停止。 */
    public static void spin(int wearerId, boolean spinning) {
        BrainrotSpin.set(wearerId, spinning);
    }

    /** 音爆闪；两个长度都不大于 0 就是清除。 */
    public static void sonicFlash(int monoTicks, int lockTicks) {
        if (monoTicks <= 0 && lockTicks <= 0) {
            SonicFlash.clear();
        } else {
            SonicFlash.start(monoTicks, lockTicks);
        }
    }

    /** 服务端开关。 */
    public static void settings(boolean forceBreak) {
        ClientHatSettings.set(forceBreak);
    }
}
