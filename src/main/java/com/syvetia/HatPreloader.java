/*
 * Forces static initialisation of a fixed list of classes by name, logging a warning for each one
 * that fails and a debug line with the count done and the elapsed milliseconds.
 */
package com.syvetia;

/**
 * 预热：在模组构造时（不在游戏热路径上）把第一轮脑蚀会临时建起来的静态表先初始化好，
 * 免得第一次开轮时卡一下。只碰纯数据类，不碰注册对象，也不碰客户端类。
 */
final class HatPreloader {
    /** 要预先初始化的类：节拍表、歌词表、台词表。 */
    private static final String[] TABLES = {
            "com.syvetia.BrainrotBeats",
            "com.syvetia.BrainrotLyrics",
            "com.syvetia.TetoSpeech",
    };

    private HatPreloader() {
    }

    static void preloadCommon() {
        ClassLoader loader = HatPreloader.class.getClassLoader();
        long start = System.nanoTime();
        int done = 0;
        for (String name : TABLES) {
            try {
                Class.forName(name, true, loader); // 触发静态初始化
                done++;
            } catch (Throwable t) {
                SyveTia.LOGGER.warn("[SyveTia] 预热 {} 失败：{}", name, t.toString());
            }
        }
        SyveTia.LOGGER.debug("[SyveTia] 预热了 {} 张静态表，用时 {} ms", done,
                (System.nanoTime() - start) / 1_000_000L);
    }
}
