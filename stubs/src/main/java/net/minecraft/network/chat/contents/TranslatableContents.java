// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

/** 翻译内容（键 + 参数）。替身没有语言表：渲染为键本身，带参数时追加 "[参数1, 参数2]"。 */
public class TranslatableContents implements ComponentContents {
    public static final Object[] NO_ARGS = new Object[0];
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    /** 渲染成纯文本（不含样式）。 */
    public String render() {
        if (args.length == 0) return key;
        List<String> parts = new ArrayList<>();
        for (Object a : args) parts.add(a instanceof Component c ? c.getString() : String.valueOf(a));
        return key + parts;
    }

    @Override
    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        return consumer.accept(render());
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof TranslatableContents t && key.equals(t.key) && Arrays.equals(args, t.args));
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
