// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings;
    private Style style;

    MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
        this.contents = contents;
        this.siblings = siblings;
        this.style = style;
    }

    public static MutableComponent create(ComponentContents contents) {
        return new MutableComponent(contents, new ArrayList<>(), Style.EMPTY);
    }

    @Override
    public ComponentContents getContents() {
        return contents;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(Style style) {
        setStyle(style.applyTo(getStyle()));
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        setStyle(getStyle().applyFormats(formats));
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        setStyle(getStyle().applyFormat(format));
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent m && contents.equals(m.contents)
                && style.equals(m.style) && siblings.equals(m.siblings));
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, style, siblings);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(contents.toString());
        if (!style.isEmpty()) sb.append(", style=").append(style);
        if (!siblings.isEmpty()) sb.append(", siblings=").append(siblings);
        return sb.toString();
    }
}
