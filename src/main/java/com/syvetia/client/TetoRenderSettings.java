/*
 * Holds the client-side playback and quality settings for the Teto sprite-sheet animation, and
 * turns tick counts into pose indices for four action atlases. Most public methods first call
 * ensureLoaded, which reads the JSON config once, so the static fields hold the loaded values
 * before they are used. Each setter clamps its value and then rewrites the whole file. Tick counts
 * have the offset subtracted and are divided by frameTicks × frameStep. The main atlas then maps
 * video frames through TetoFrameSchedule's intro and loop tables, while the other atlases wrap
 * around their own frame count. Sheet bundles a texture with its grid layout so the renderer can
 * cut out UV rectangles.
 */
package com.syvetia.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.syvetia.SyveTia;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Teto 的渲染设置：
 *
 * <ul>
 *   <li>{@link #texture()} / {@link #uvInset()} —— 序列图（373 帧姿势）+ 画质档位 + UV 防渗色。</li>
 *   <li>{@link #frameIndex(int)} —— 主链的帧序号。</li>
 *   <li>{@link #loopFrame(float)} —— 循环区间的帧序号。</li>
 *   <li>{@link #frameTicks()} / {@link #frameStep()} —— 播放速度调节项（持久化到 config）。</li>
 * </ul>
 *
 * <p>配置保存在 {@code config/syvetia-client.json}。
 * 默认值 {@link #DEFAULT_FRAME_TICKS}=2 / {@link #DEFAULT_QUALITY}=0 / {@link #DEFAULT_FRAME_STEP}=1；
 * 主序列图为 24 列 × 16 行 = 3840 × 4608；画质档 0/1/2 = 原/半/四分之一。</p>
 */
public final class TetoRenderSettings {
    /**
     * Pretty printing only affects how save() writes the file; reading accepts any JSON layout.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved under the game directory's config folder by configPath().
     */
    private static final String FILE_NAME = "syvetia-client.json";

    /** 主序列图姿势总数。 */
    public static final int FRAME_COUNT = 373;

    /** 开头段姿势数。 */
    public static final int INTRO_POSES = 183;

    /** 循环段姿势数。 */
    public static final int LOOP_POSES = 190;

    /** 开头段的视频帧数。 */
    public static final int INTRO_VIDEO_FRAMES = 429;

    /** 单次循环的视频帧数。 */
    public static final int LOOP_VIDEO_FRAMES = 424;

    /** 每个源 gametick 前进的视频帧数。 */
    private static final float FRAMES_PER_TICK = 1.5F;

    /** 每帧持续游戏 tick 数（小=快）。支持范围 1~20。 */
    public static final int DEFAULT_FRAME_TICKS = 2;
    /** 源帧采样步长（支持范围 1~32）。 */
    public static final int DEFAULT_FRAME_STEP = 1;
    /** 画质档：0 = 原（3840×4608）、1 = 半（1920×2304）、2 = 四分之一（960×1152）。 */
    public static final int DEFAULT_QUALITY = 0;
    /** 播放起始偏移（游戏 tick），支持范围 0~40。 */
    public static final int DEFAULT_FRAME_OFFSET = 0;
    /** 画质档上限。 */
    public static final int MAX_QUALITY = 2;

    /**
     * Each atlas has three textures, one per quality tier, and the texture methods below choose
     * among them by quality.
     */
    private static final ResourceLocation TEXTURE_FULL =
            SyveTia.id("textures/entity/teto.png");
    private static final ResourceLocation TEXTURE_HALF =
            SyveTia.id("textures/entity/teto_half.png");
    private static final ResourceLocation TEXTURE_QUARTER =
            SyveTia.id("textures/entity/teto_quarter.png");

    // ---- alt 动作图集 ----

    private static final ResourceLocation TEXTURE_ALT =
            SyveTia.id("textures/entity/teto_alt.png");
    private static final ResourceLocation TEXTURE_ALT_HALF =
            SyveTia.id("textures/entity/teto_alt_half.png");
    private static final ResourceLocation TEXTURE_ALT_QUARTER =
            SyveTia.id("textures/entity/teto_alt_quarter.png");

    // ---- act3 动作图集 ----

    private static final ResourceLocation TEXTURE_ACT3 =
            SyveTia.id("textures/entity/teto_act3.png");
    private static final ResourceLocation TEXTURE_ACT3_HALF =
            SyveTia.id("textures/entity/teto_act3_half.png");
    private static final ResourceLocation TEXTURE_ACT3_QUARTER =
            SyveTia.id("textures/entity/teto_act3_quarter.png");

    // ---- joined 动作图集 ----

    private static final ResourceLocation TEXTURE_JOIN =
            SyveTia.id("textures/entity/teto_join.png");
    private static final ResourceLocation TEXTURE_JOIN_HALF =
            SyveTia.id("textures/entity/teto_join_half.png");
    private static final ResourceLocation TEXTURE_JOIN_QUARTER =
            SyveTia.id("textures/entity/teto_join_quarter.png");

    /** 原始动作（主图集）。 */
    public static final int ACTION_ORIGINAL = 0;
    /** act3 动作。 */
    public static final int ACTION_ACT3 = 2;
    /** joined 动作。 */
    public static final int ACTION_JOINED = 3;
    /** 动作总数。 */
    public static final int ACTION_COUNT = 4;

    /** joined 动作开头段的帧数。 */
    public static final int JOIN_ALT_FRAMES = 148;
    /** joined 动作序列总帧数。 */
    public static final int JOIN_FRAME_COUNT = 325;

    // ---- 布局常量：须与图集实际版式一致 ----
    // 主图集：24×16，160×288 单元格。
    private static final int COLUMNS = 24;
    /**
     * 24 × 160 = 3840 and 16 × 288 = 4608, which are the full-quality dimensions that describe()
     * reports.
     */
    private static final int ROWS = 16;
    private static final int CELL_W = 160;
    private static final int CELL_H = 288;

    // alt 图集：24×7，210×306 单元格，共 157 帧。
    private static final int ALT_COLUMNS = 24;
    /**
     * A 24 × 7 grid has 168 cells, enough for the 157 alt frames; the trailing cells are never
     * indexed because frames wrap at 157.
     */
    private static final int ALT_ROWS = 7;
    private static final int ALT_CELL_W = 210;
    private static final int ALT_CELL_H = 306;
    /** alt 图集帧数。 */
    public static final int ALT_FRAME_COUNT = 157;

    // act3 动作图集：24×8，210×306，共 189 帧。
    private static final int ACT3_COLUMNS = 24;
    /**
     * A 24 × 8 grid gives 192 cells for the 189 act3 frames.
     */
    private static final int ACT3_ROWS = 8;
    private static final int ACT3_CELL_W = 210;
    private static final int ACT3_CELL_H = 306;
    public static final int ACT3_FRAME_COUNT = 189;

    // join 动作图集：24×14，214×306。
    private static final int JOIN_COLUMNS = 24;
    /**
     * A 24 × 14 grid gives 336 cells for the 325 joined frames.
     */
    private static final int JOIN_ROWS = 14;
    private static final int JOIN_CELL_W = 214;
    private static final int JOIN_CELL_H = 306;

    /** 某个序列图的版式（所有帧等大、行优先；缩放系数见 {@link #contentScale}）。 */
    public static final class Sheet {
        /**
         * A frame index maps to a cell in row-major order: column = frame % columns and row =
         * frame / columns.
         */
        public final ResourceLocation texture;
        public final int columns;
        public final int rows;
        public final int cellW;
        public final int cellH;
        public final int frameCount;
        /** 贴图内容缩放系数（1.0=满版）。 */
        public final float contentScale;

        /**
         * The constructor is private, so sheet() is the only place that builds layouts.
         */
        private Sheet(ResourceLocation texture, int columns, int rows,
                      int cellW, int cellH, int frameCount, float contentScale) {
            this.texture = texture;
            this.columns = columns;
            this.rows = rows;
            this.cellW = cellW;
            this.cellH = cellH;
            this.frameCount = frameCount;
            this.contentScale = contentScale;
        }
    }

    /** 按动作索引返回对应的版式。{@link #ACTION_ORIGINAL} 走主图集，其余走各自的图集。 */
    public static Sheet sheet(int action) {
        // A new Sheet is built on every call, and its texture follows the current quality. Any
        // action value not matched below, including out-of-range values, falls through to the alt
        // atlas.
        ensureLoaded();
        if (action == ACTION_ORIGINAL)
            return new Sheet(texture(), COLUMNS, ROWS, CELL_W, CELL_H, FRAME_COUNT, 1.0F);
        if (action == ACTION_JOINED)
            return new Sheet(joinTexture(), JOIN_COLUMNS, JOIN_ROWS, JOIN_CELL_W, JOIN_CELL_H, JOIN_FRAME_COUNT, 1.0F);
        if (action == ACTION_ACT3)
            return new Sheet(act3Texture(), ACT3_COLUMNS, ACT3_ROWS, ACT3_CELL_W, ACT3_CELL_H, ACT3_FRAME_COUNT, 1.0F);
        return new Sheet(altTexture(), ALT_COLUMNS, ALT_ROWS, ALT_CELL_W, ALT_CELL_H, ALT_FRAME_COUNT, 1.0F);
    }

    /** 该动作的帧数（用于 {@link #loopTicks} 与帧序号推算）。 */
    public static int frameCount(int action) {
        // Any action other than original, joined or act3 is counted as alt, which matches the
        // fallback in sheet().
        if (action == ACTION_ORIGINAL) return FRAME_COUNT;
        if (action == ACTION_JOINED) return JOIN_FRAME_COUNT;
        return action == ACTION_ACT3 ? ACT3_FRAME_COUNT : ALT_FRAME_COUNT;
    }

    /** 任意动作按 tickCount 算出的帧序号（循环播放）。 */
    public static int actionFrameIndex(int action, int tickCount) {
        ensureLoaded();
        if (action == ACTION_ORIGINAL) {
            return frameIndex(tickCount);
        }
        // Both speed settings are floored at 1 so the divisor can never be zero, even if the
        // fields were changed without clamping.
        int denom = Math.max(1, frameTicks) * Math.max(1, frameStep);
        // For example, with tickCount 400, offset 0, frameTicks 2 and step 1, the divisor is 2 and
        // played is 200. For the alt atlas that gives 200 % 157 = 43. Ticks before the offset
        // clamp to 0, so they show frame 0.
        int played = (int) ((float) Math.max(0, tickCount - frameOffset) / denom);
        return played % Math.max(1, frameCount(action));
    }

    /**
     * These hold the defaults until ensureLoaded overwrites them from the config file.
     */
    private static int frameTicks = DEFAULT_FRAME_TICKS;
    private static int frameStep = DEFAULT_FRAME_STEP;
    private static int quality = DEFAULT_QUALITY;
    /** 播放起始偏移（游戏 tick）。 */
    private static int frameOffset = DEFAULT_FRAME_OFFSET;
    /** 是否静音跳舞音乐（持久化到 config）。 */
    private static boolean danceMuted;
    /**
     * This is set at the start of loading, so the file is read at most once per run, even when the
     * path was unavailable or reading failed.
     */
    private static boolean loaded;

    private TetoRenderSettings() {}

    /**
     * 按 tickCount 取主图集的帧序号（同 {@link #chainFrame(float)}）。
     */
    public static int frameIndex(int tickCount) {
        ensureLoaded();
        // The int widens to float, so this is chainFrame at whole ticks.
        return chainFrame(tickCount);
    }

    /**
     * 完整链的帧序号（即序列图里的 pose 索引）：
     * 前 {@link #INTRO_VIDEO_FRAMES} 个视频帧为开头段，此后每 {@link #LOOP_VIDEO_FRAMES} 视频帧循环一次。
     */
    public static int chainFrame(float ageTicks) {
        ensureLoaded();
        // For example, 400 ticks with the default settings gives video frame 600. Since 600 is at
        // least 429, the result is INTRO_POSES plus loopPose((600 − 429) % 424 = 171).
        int f = videoFrameAt(ageTicks);
        if (f < INTRO_VIDEO_FRAMES) {
            // Below 429 video frames, the intro table maps directly to a pose in 0..INTRO_POSES−1.
            return TetoFrameSchedule.introPose(f);
        }
        return INTRO_POSES + TetoFrameSchedule.loopPose((f - INTRO_VIDEO_FRAMES) % LOOP_VIDEO_FRAMES);
    }

    /** 循环区间的帧序号（从 {@link #INTRO_POSES} 起）。 */
    public static int loopFrame(float ageTicks) {
        ensureLoaded();
        // Unlike chainFrame, this skips the intro, so video frame 0 already maps into the loop
        // poses.
        return INTRO_POSES + TetoFrameSchedule.loopPose(
                videoFrameAt(ageTicks) % LOOP_VIDEO_FRAMES);
    }

    /** {@link #loopFrame(float)} 的整数 tick 版。 */
    public static int loopFrameIndex(int tickCount) {
        ensureLoaded();
        return loopFrame(tickCount);
    }

    /** 一个 loop 周期的游戏 tick 数。 */
    public static int loopTicks(int action) {
        ensureLoaded();
        // For example, alt with the default settings gives 157 × 2 × 1 = 314 ticks per cycle.
        return frameCount(action) * Math.max(1, frameTicks) * Math.max(1, frameStep);
    }

    /**
     * 按实体算帧：非原始动作在 {@link TetoDanceMusic#phaseOf} 给出阶段时按阶段算，
     * 否则退回 {@code tickCount}。
     */
    public static int actionFrameIndex(int action, Entity entity) {
        ensureLoaded();
        if (action != ACTION_ORIGINAL) {
            // A negative phase means no phase is available, and the method falls back to the
            // entity's tickCount.
            int phase = TetoDanceMusic.phaseOf(entity);
            if (phase >= 0) {
                int step = Math.max(1, frameTicks) * Math.max(1, frameStep);
                // The phase is divided by the step directly, without subtracting frameOffset, and
                // then wrapped into the action's frame range.
                return phase / step % Math.max(1, frameCount(action));
            }
        }
        return actionFrameIndex(action, entity.tickCount);
    }

    /** 完整链的视频帧位置（ticks → 源 gametick → 视频帧）。 */
    private static int videoFrameAt(float ticks) {
        int denom = Math.max(1, frameTicks) * Math.max(1, frameStep);
        // Scaling by 2.0 makes the default divisor of 2 map one tick to one source gametick.
        // Halving frameTicks to 1 therefore plays twice as fast.
        float sourceGameTicks = Math.max(0F, ticks - frameOffset) * 2.0F / denom;
        // The cast is capped at Integer.MAX_VALUE so that very large ages do not produce an
        // out-of-range int.
        return (int) Math.min(Integer.MAX_VALUE, sourceGameTicks * FRAMES_PER_TICK);
    }

    /** alt 动作图集 {@code textures/entity/teto_alt.png} 随画质档降采样。 */
    public static ResourceLocation altTexture() {
        ensureLoaded();
        // Quality 1 and 2 select the half and quarter textures, and any other value uses full
        // size. The other texture methods below follow the same pattern.
        if (quality == 1) return TEXTURE_ALT_HALF;
        if (quality == 2) return TEXTURE_ALT_QUARTER;
        return TEXTURE_ALT;
    }

    /** joined 动作图集 {@code textures/entity/teto_join.png} 随画质档降采样。 */
    public static ResourceLocation joinTexture() {
        ensureLoaded();
        if (quality == 1) return TEXTURE_JOIN_HALF;
        if (quality == 2) return TEXTURE_JOIN_QUARTER;
        return TEXTURE_JOIN;
    }

    /** act3 动作图集 {@code textures/entity/teto_act3.png} 随画质档降采样。 */
    public static ResourceLocation act3Texture() {
        ensureLoaded();
        if (quality == 1) return TEXTURE_ACT3_HALF;
        if (quality == 2) return TEXTURE_ACT3_QUARTER;
        return TEXTURE_ACT3;
    }

    /** 当前画质档对应的主图集纹理。 */
    public static ResourceLocation texture() {
        ensureLoaded();
        if (quality == 1) return TEXTURE_HALF;
        if (quality == 2) return TEXTURE_QUARTER;
        return TEXTURE_FULL;
    }

    /** 渲染 UV 内缩（texel 单位），随档位翻倍（原 0.5 / 半 1.0 / 四分之一 2.0）。 */
    public static float uvInset() {
        ensureLoaded();
        // The UVs in the renderer are divided by full-resolution sheet sizes. So 0.5 / 1.0 / 2.0
        // full-res texels is always half a texel of the texture actually bound: for example, 1.0
        // at half size equals 0.5 of its texels.
        return 0.5F * (1 << quality);
    }

    public static int frameTicks() {
        ensureLoaded();
        return frameTicks;
    }

    public static int frameStep() {
        ensureLoaded();
        return frameStep;
    }

    public static int quality() {
        ensureLoaded();
        return quality;
    }

    public static void setFrameStep(int value) {
        ensureLoaded();
        // Loading happens before the change so that save() writes the other settings as loaded,
        // not as their defaults.
        frameStep = clamp(value, 1, 32);
        save();
    }

    /** 起始帧偏移（游戏 tick）。 */
    public static int frameOffset() {
        ensureLoaded();
        return frameOffset;
    }

    /** 起始帧偏移（游戏 tick，0-40）。 */
    public static void setFrameOffset(int offset) {
        ensureLoaded();
        // Every setter saves immediately, so each change rewrites the whole config file.
        frameOffset = clamp(offset, 0, 40);
        save();
    }

    /** 是否静音跳舞音乐。 */
    public static boolean danceMuted() {
        ensureLoaded();
        return danceMuted;
    }

    public static void setDanceMuted(boolean muted) {
        ensureLoaded();
        danceMuted = muted;
        save();
    }

    public static void setQuality(int value) {
        ensureLoaded();
        // Out-of-range values are clamped, so quality stays a valid index into SHEET_SIZE and the
        // texture tiers.
        quality = clamp(value, 0, MAX_QUALITY);
        save();
    }

    public static void setFrameTicks(int value) {
        ensureLoaded();
        frameTicks = clamp(value, 1, 20);
        save();
    }

    /** 各画质档对应的主序列图尺寸 [width, height]。 */
    private static final int[][] SHEET_SIZE = {
            {COLUMNS * CELL_W, ROWS * CELL_H},
            {COLUMNS * CELL_W / 2, ROWS * CELL_H / 2},
            {COLUMNS * CELL_W / 4, ROWS * CELL_H / 4}
    };

    /** 当前效果摘要。 */
    public static String describe() {
        ensureLoaded();
        // For example, at quality 1 this reports 1920×2304. The frame total is 373 + 157 + 189 +
        // 325 = 1044.
        int[] size = SHEET_SIZE[clamp(quality, 0, MAX_QUALITY)];
        return String.format("%.1f 帧/秒 · 画质 %d：%d×%d · 共 %d 帧",
                framesPerSecond(), quality, size[0], size[1],
                FRAME_COUNT + ALT_FRAME_COUNT + ACT3_FRAME_COUNT + JOIN_FRAME_COUNT);
    }

    /** 播放采样率（帧/秒）。 */
    public static float framesPerSecond() {
        // Going through the accessors makes this trigger the config load when it is called first.
        int denom = Math.max(1, frameTicks()) * Math.max(1, frameStep());
        float ticks = 568.6667F;
        // The result is inversely proportional to the divisor: about 26.2 at a divisor of 1 and
        // about 13.1 at the default of 2.
        return 14920.0F / (ticks * denom);
    }

    private static int clamp(int value, int min, int max) {
        // Values below min become min, values above max become max, and anything else is returned
        // unchanged.
        return value < min ? min : value > max ? max : value;
    }

    private static Path configPath() {
        Minecraft minecraft = Minecraft.getInstance();
        // This returns null before the client instance or its game directory exists, and load and
        // save skip their file work in that case.
        if (minecraft == null || minecraft.gameDirectory == null) return null;
        return minecraft.gameDirectory.toPath().resolve("config").resolve(FILE_NAME);
    }

    private static void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        // A mismatch only logs a warning; frame lookups still use the constants and the table as
        // they are.
        if (TetoFrameSchedule.poseCount() != FRAME_COUNT) {
            SyveTia.LOGGER.warn("Teto 序列图 {} 张，但查表是 {} 个姿势 —— 图和表不是同一版生成的",
                    FRAME_COUNT, TetoFrameSchedule.poseCount());
        }

        Path path = configPath();
        // With no file, the defaults stay in effect, and no file is written until a setter runs.
        if (path == null || !Files.exists(path)) {
            return;
        }
        try {
            String json = Files.readString(path, StandardCharsets.UTF_8);
            JsonObject object = GSON.fromJson(json, JsonObject.class);
            // An empty file makes Gson return null, which leaves all the defaults in place.
            if (object == null) return;

            // Missing keys keep their defaults, and stored values are clamped to the same ranges
            // that the setters enforce.
            if (object.has("tetoFrameTicks")) {
                frameTicks = clamp(object.get("tetoFrameTicks").getAsInt(), 1, 20);
            }
            if (object.has("tetoFrameStep")) {
                frameStep = clamp(object.get("tetoFrameStep").getAsInt(), 1, 32);
            }
            if (object.has("tetoQuality")) {
                quality = clamp(object.get("tetoQuality").getAsInt(), 0, MAX_QUALITY);
            }
            if (object.has("tetoFrameOffset")) {
                frameOffset = clamp(object.get("tetoFrameOffset").getAsInt(), 0, 40);
            }
            if (object.has("tetoDanceMuted")) {
                danceMuted = object.get("tetoDanceMuted").getAsBoolean();
            }
        } catch (Exception exception) {
            // Fields assigned before an exception keep their loaded values, while the remaining
            // fields stay at their defaults.
            SyveTia.LOGGER.warn("[SyveTia] 读取 config/{} 失败，Teto 渲染参数改用默认值：{}", FILE_NAME, exception.toString());
        }
    }

    private static void save() {
        // All five settings are written together, replacing any other content in the file.
        Path path = configPath();
        if (path == null) return;
        try {
            JsonObject object = new JsonObject();
            object.addProperty("tetoFrameTicks", frameTicks);
            object.addProperty("tetoFrameStep", frameStep);
            object.addProperty("tetoQuality", quality);
            object.addProperty("tetoFrameOffset", frameOffset);
            object.addProperty("tetoDanceMuted", danceMuted);
            // The config directory is created first so the write succeeds on a fresh game
            // directory.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(object), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // A failed write only logs, so the in-memory settings stay changed for this run.
            SyveTia.LOGGER.warn("[SyveTia] 写入 config/{} 失败：{}", FILE_NAME, exception.toString());
        }
    }
}
