// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

/**
 * 翻译内容：保留键 key、回退 fallback 与参数 args（getKey/getArgs/getFallback）。
 * 渲染：语言表有此键（或有 fallback）时按原版规则替换 %s / %1$s / %%；
 * 替身：语言表没有此键时渲染为键本身，带参数时追加 "[参数1, 参数2]"，让参数在文本里看得到。
 */
public class TranslatableContents implements ComponentContents {
    public static final Object[] NO_ARGS = new Object[0];
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    @Nullable
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    @Nullable
    public String getFallback() {
        return fallback;
    }

    public Object[] getArgs() {
        return args;
    }

    private static String argString(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    /** 渲染成纯文本（不含样式）。 */
    public String render() {
        Language lang = Language.getInstance();
        String template;
        if (lang.has(key)) {
            template = lang.getOrDefault(key, key);
        } else if (fallback != null) {
            template = fallback;
        } else {
            if (args.length == 0) return key;
            List<String> parts = new ArrayList<>();
            for (Object a : args) parts.add(argString(a));
            return key + parts;
        }
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT_PATTERN.matcher(template);
        int next = 0;
        int pos = 0;
        while (m.find(pos)) {
            sb.append(template, pos, m.start());
            pos = m.end();
            String type = m.group(2);
            if ("%".equals(type)) {
                sb.append('%');
            } else if ("s".equals(type)) {
                String idx = m.group(1);
                int i = idx != null ? Integer.parseInt(idx) - 1 : next++;
                if (i >= 0 && i < args.length) sb.append(argString(args[i]));
            } else {
                sb.append(m.group());
            }
        }
        sb.append(template.substring(pos));
        return sb.toString();
    }

    @Override
    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        return consumer.accept(render());
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof TranslatableContents t && key.equals(t.key)
                && Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args));
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, fallback, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
