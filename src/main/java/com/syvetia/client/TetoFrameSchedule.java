/*
 * Maps video frame numbers to atlas pose numbers by scaling each frame proportionally into the
 * pose range. poseCount is the sum of the intro and loop pose counts.
 */
package com.syvetia.client;

/**
 * 泰拓序列图的查表：视频帧号 → 图集里的姿势号。
 *
 * 原表是从源视频生成的（去掉重复帧后拼成 24×16 的图集），不在仓库里；这里按帧均匀、
 * 保持顺序地把视频帧摊到姿势上。帧数和姿势数都取 {@link TetoRenderSettings} 自己的常量。
 */
final class TetoFrameSchedule {

    private TetoFrameSchedule() {}

    /** 开场视频帧（0..428）对应的姿势（0..182）。 */
    static int introPose(int videoFrame) {
        return spread(videoFrame, TetoRenderSettings.INTRO_VIDEO_FRAMES, TetoRenderSettings.INTRO_POSES);
    }

    /** 循环视频帧（0..423）对应的循环姿势（0..189，调用方再加上开场姿势数）。 */
    static int loopPose(int videoFrame) {
        return spread(videoFrame, TetoRenderSettings.LOOP_VIDEO_FRAMES, TetoRenderSettings.LOOP_POSES);
    }

    /** 表里的姿势总数：183 + 190 = 373，和图集的 FRAME_COUNT 一致。 */
    static int poseCount() {
        return TetoRenderSettings.INTRO_POSES + TetoRenderSettings.LOOP_POSES;
    }

    /** 把 [0, frames) 均匀、单调地映射到 [0, poses)。 */
    private static int spread(int frame, int frames, int poses) {
        // Frames out of range are clamped first. With 429 frames and 183 poses, frame 428 gives
        // 428*183/429 = 182, and frame 500 becomes 428. The long product keeps the multiplication
        // from overflowing int.
        int f = Math.max(0, Math.min(frames - 1, frame));
        return (int) ((long) f * poses / frames);
    }
}
