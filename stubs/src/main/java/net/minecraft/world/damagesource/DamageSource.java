// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** 伤害来源。替身另记着键（key），is(TagKey) 查原版标签成员表 {@link #TAGS}。 */
public class DamageSource {
    /** 替身：原版伤害类型标签的成员（按路径），只列能造出的伤害类型。 */
    public static final Map<String, Set<String>> TAGS = Map.of(
            "minecraft:is_fall", Set.of("fall"),
            "minecraft:bypasses_invulnerability", Set.of("fell_out_of_world", "generic_kill"),
            "minecraft:bypasses_resistance", Set.of("fell_out_of_world", "generic_kill"),
            "minecraft:bypasses_armor", Set.of("generic", "wither", "fall", "magic", "fell_out_of_world", "generic_kill"));

    private final Holder<DamageType> type;
    @Nullable
    private final ResourceKey<DamageType> key;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable ResourceKey<DamageType> key, @Nullable Entity directEntity,
                        @Nullable Entity causingEntity) {
        this.type = type;
        this.key = key;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    @Nullable
    public Entity getDirectEntity() {
        return this.directEntity;
    }

    @Nullable
    public Entity getEntity() {
        return this.causingEntity;
    }

    public String getMsgId() {
        return this.type.value().msgId();
    }

    public boolean is(ResourceKey<DamageType> damageTypeKey) {
        return damageTypeKey.equals(this.key);
    }

    /**
     * Membership comes only from TAGS, keyed by the tag's full id. Null or non-minecraft keys and
     * unlisted tags give false. The game checks the type holder against loaded tag data.
     */
    public boolean is(TagKey<DamageType> tag) {
        if (this.key == null) {
            return false;
        }
        Set<String> members = TAGS.get(tag.location().toString());
        return members != null && "minecraft".equals(this.key.location().getNamespace())
                && members.contains(this.key.location().getPath());
    }

    public boolean isCreativePlayer() {
        return this.causingEntity instanceof net.minecraft.world.entity.player.Player player && player.getAbilities().instabuild;
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.getMsgId() + ")";
    }
}
