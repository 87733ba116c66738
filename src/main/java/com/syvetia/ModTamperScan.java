/*
 * At most once per loaded class, and only after the server has started with both HatSettings
 * switches on, a daemon thread reads the class files in every other mod's jar and searches their
 * raw bytes for two lists of marker strings. Each class is read with a size cap, decoded one char
 * per byte and tested against both lists. Per mod, any class matching both lists puts the mod in
 * the suspicious list with up to eight class names, while matches of either kind alone put it in
 * needsReview. One time budget and one byte budget are shared across all jars and stop the scan
 * early.
 */
package com.syvetia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * 服务器启动后在后台线程里扫一遍其他模组的 jar，
 * 找<b>同时</b>引用 {@code Unsafe} <b>且</b>按<b>偏移量写入</b>的类，把结果写进日志。
 *
 * <p>扫描受时间与字节预算限制，只有 {@code tamperScan} 和 {@code forceBreak} 两个开关都开时才执行，且只执行一次。</p>
 */
@EventBusSubscriber(modid = "syvetia")
public final class ModTamperScan {
    /** 引用 Unsafe 的特征字符串。 */
    private static final String[] UNSAFE_REFS = {
            "sun/misc/Unsafe",
            "jdk/internal/misc/Unsafe",
            "theUnsafe",
            "allocateInstance",
            "objectFieldOffset"
    };
    /** 按偏移量写入的特征字符串。 */
    private static final String[] OFFSET_WRITES = {
            "putIntVolatile",
            "putLongVolatile",
            "putObjectVolatile",
            "putAddress",
            "compareAndSwapInt"
    };

    /** 整次扫描的时间预算（毫秒），超过就停。 */
    private static final long TIME_BUDGET_MS = 8000L;
    /** 整次扫描最多读取的字节数。 */
    private static final long BYTE_BUDGET = 96L * 1024L * 1024L;
    /** 单个类文件的大小上限，超过就跳过。 */
    private static final int MAX_ENTRY_BYTES = 4 * 1024 * 1024;

    /**
     * Plain static flag set on the calling thread before the scan thread starts, so later server
     * starts in the same process do not start a second scan.
     */
    private static boolean scanned;

    private ModTamperScan() {
    }

    /**
     * No bus is given in the annotation, so this listens on the game bus, where the server-started
     * event is posted.
     */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        requestScanIfEnabled();
    }

    /** 两个开关都开且还没扫过时，启动后台扫描线程。 */
    static void requestScanIfEnabled() {
        // 必须双层开：tamperScan 开 + forceBreak 开。
        if (scanned || !HatSettings.tamperScan() || !HatSettings.forceBreak()) return;
        // Set before the scan has run, so no later call starts another thread, even if the first
        // ends early or fails.
        scanned = true;

        Thread scanThread = new Thread(ModTamperScan::scan, "syvetia-mod-scan");
        // A daemon thread cannot keep the JVM alive at shutdown.
        scanThread.setDaemon(true);
        scanThread.start();
    }

    private static void scan() {
        long start = System.currentTimeMillis();
        // One deadline and one byte allowance cover all jars together; both are checked before
        // each mod and each class entry, so one class can push bytesLeft below zero before the
        // next check stops the scan.
        long deadline = start + TIME_BUDGET_MS;
        long bytesLeft = BYTE_BUDGET;

        List<String> suspicious = new ArrayList<>();
        List<String> needsReview = new ArrayList<>();
        List<String> unreadableSkipped = new ArrayList<>();
        int scannedCount = 0;

        try {
            // Returning here skips the summary logging below entirely.
            if (ModList.get() == null) return;
            for (IModInfo info : ModList.get().getMods()) {
                if (System.currentTimeMillis() > deadline || bytesLeft <= 0) break;
                String modId = info.getModId();
                // This mod's own jar is excluded, as are mods reporting no id.
                if (modId == null || modId.equals(SyveTia.MOD_ID)) continue;

                Path jar = jarPath(info);
                // Files.isRegularFile rejects directories, so mods loaded from folders are skipped
                // and not counted.
                if (jar == null || !Files.isRegularFile(jar)) continue;
                // Counted once a jar path is found, so jars that later fail to open still add to
                // the total.
                scannedCount++;

                boolean sawUnsafe = false;
                boolean sawOffsetWrite = false;
                List<String> offenderClasses = new ArrayList<>();

                try (ZipFile zip = new ZipFile(jar.toFile())) {
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        if (bytesLeft <= 0 || System.currentTimeMillis() > deadline) break;
                        ZipEntry entry = entries.nextElement();
                        if (entry.isDirectory()) continue;
                        String name = entry.getName();
                        if (!name.endsWith(".class")) continue;
                        // META-INF/jarjar 里是被打包的子 jar，跳过
                        if (name.startsWith("META-INF/jarjar/")) continue;
                        // getSize returns -1 when the size is unknown; such entries pass here and
                        // are bounded by readCapped instead.
                        if (entry.getSize() > MAX_ENTRY_BYTES) continue;

                        byte[] data;
                        try (InputStream in = zip.getInputStream(entry)) {
                            data = readCapped(in, MAX_ENTRY_BYTES);
                        } catch (Throwable ignored) {
                            // An unreadable entry is dropped on its own, and the rest of the jar
                            // continues.
                            continue;
                        }
                        if (data == null || data.length == 0) continue;
                        // Only bytes actually read count against the budget; a 20 KiB class leaves
                        // 96 MiB minus 20 KiB.
                        bytesLeft -= data.length;

                        // ISO-8859-1 maps every byte to exactly one char without failing, so ASCII
                        // names stored in the class file appear unchanged for contains to find.
                        String body = new String(data, StandardCharsets.ISO_8859_1);
                        boolean unsafeRef = containsAny(body, UNSAFE_REFS);
                        boolean offsetWrite = containsAny(body, OFFSET_WRITES);

                        // These jar-wide flags are set by a match in any class, including two
                        // different classes.
                        if (unsafeRef) sawUnsafe = true;
                        if (offsetWrite) sawOffsetWrite = true;

                        // Unsafe 和偏移量写同时出现在同一个 class 里，记下类名（最多 8 个）
                        if (unsafeRef && offsetWrite && offenderClasses.size() < 8) {
                            offenderClasses.add(name);
                        }
                    }
                } catch (Throwable ignored) {
                    // A failure opening or iterating the zip lists the mod as unreadable and
                    // discards anything found in it so far.
                    unreadableSkipped.add(modId);
                    continue;
                }

                // A mod goes into at most one list: suspicious when a single class matched both
                // lists, otherwise needsReview when any class matched either; Unsafe in class A
                // and putIntVolatile in class B lands it in needsReview.
                if (!offenderClasses.isEmpty()) {
                    suspicious.add(modId + " -> " + String.join(", ", offenderClasses));
                } else if (sawUnsafe || sawOffsetWrite) {
                    // 没有哪个类两个特征都有：记下来但不定罪
                    needsReview.add(modId);
                }
            }
        } catch (Throwable e) {
            // Other failures end the loop but not the method, so the summary below still reports
            // what was gathered.
            SyveTia.LOGGER.debug("[syvetia] 模组扫描中断：{}", e.toString());
        }

        long elapsed = System.currentTimeMillis() - start;
        SyveTia.LOGGER.info("[syvetia] 模组扫描完成：{} 个 jar，{} ms，可疑 {} 个",
                scannedCount, elapsed, suspicious.size());
        if (!suspicious.isEmpty()) {
            SyveTia.LOGGER.error("[syvetia] 这些模组的字节码里既拿 Unsafe 又按偏移量写 —— 和改对象头是同一套手法。"
                    + "本模组的破防保护挡不住这一类篡改，出问题先从这里查：");
            for (String line : suspicious) {
                SyveTia.LOGGER.error("[syvetia]   可疑：{}", line);
            }
        }
        if (!needsReview.isEmpty()) {
            SyveTia.LOGGER.warn("[syvetia] 这些模组引用了 Unsafe 但没看到偏移量写（序列化 / 反射库常这样，仅供参考）：{}",
                    needsReview);
        }
        if (!unreadableSkipped.isEmpty()) {
            SyveTia.LOGGER.debug("[syvetia] 这些模组的 jar 读不了，跳过：{}", unreadableSkipped);
        }
    }

    /**
     * Any null along the owning-file chain, or any exception, yields null, which the caller treats
     * as skipping that mod.
     */
    private static Path jarPath(IModInfo info) {
        try {
            if (info.getOwningFile() == null) return null;
            if (info.getOwningFile().getFile() == null) return null;
            return info.getOwningFile().getFile().getFilePath();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Plain substring search; the first sign found ends the loop.
     */
    private static boolean containsAny(String body, String[] signs) {
        for (String s : signs) {
            if (body.contains(s)) return true;
        }
        return false;
    }

    /**
     * Reads in 8 KiB chunks until end of stream or until cap bytes are taken; anything beyond cap
     * is dropped without error, so an oversized class of unknown size is searched only in its
     * first 4 MiB.
     */
    private static byte[] readCapped(InputStream in, int cap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
        byte[] buf = new byte[8192];
        int total = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            // take reaches 0 once total equals cap, which stops the loop on the next chunk.
            int take = Math.min(n, cap - total);
            if (take <= 0) break;
            out.write(buf, 0, take);
            total += take;
        }
        return out.toByteArray();
    }
}
