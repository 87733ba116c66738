// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * 伤害来源。持有 Holder&lt;DamageType&gt;；替身另外记着键（key），
 * 让 is(ResourceKey) 在直接 Holder 上也成立，is(TagKey) 查原版标签成员表 {@link #TAGS}。
 */
public class DamageSource {
    /** 替身：原版伤害类型标签（minecraft:is_fire 等）的成员（按伤害类型路径）。 */
    public static final Map<String, Set<String>> TAGS = Map.ofEntries(
            Map.entry("minecraft:is_fire", Set.of("in_fire", "campfire", "on_fire", "lava", "hot_floor", "unattributed_fireball", "fireball")),
            Map.entry("minecraft:is_fall", Set.of("fall", "ender_pearl", "stalagmite")),
            Map.entry("minecraft:is_drowning", Set.of("drown")),
            Map.entry("minecraft:is_explosion", Set.of("fireworks", "explosion", "player_explosion", "bad_respawn_point")),
            Map.entry("minecraft:is_projectile", Set.of("arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown", "wind_charge")),
            Map.entry("minecraft:is_lightning", Set.of("lightning_bolt")),
            Map.entry("minecraft:is_freezing", Set.of("freeze")),
            Map.entry("minecraft:no_anger", Set.of("mob_attack_no_aggro")),
            Map.entry("minecraft:no_impact", Set.of("drown")),
            Map.entry("minecraft:bypasses_invulnerability", Set.of("fell_out_of_world", "generic_kill")),
            Map.entry("minecraft:bypasses_resistance", Set.of("fell_out_of_world", "generic_kill")),
            Map.entry("minecraft:bypasses_effects", Set.of("starve")),
            Map.entry("minecraft:bypasses_enchantments", Set.of("sonic_boom")),
            Map.entry("minecraft:bypasses_cooldown", Set.of()),
            Map.entry("minecraft:bypasses_armor", Set.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic",
                    "wither", "dragon_breath", "starve", "fall", "ender_pearl", "freeze", "stalagmite", "magic", "indirect_magic",
                    "fell_out_of_world", "generic_kill", "sonic_boom", "outside_border")),
            Map.entry("minecraft:witch_resistant_to", Set.of("magic", "indirect_magic", "sonic_boom", "thorns")),
            Map.entry("minecraft:always_most_significant_fall", Set.of("fell_out_of_world")));

    private final Holder<DamageType> type;
    @Nullable
    private final ResourceKey<DamageType> key;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;
    @Nullable
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this(type, type.unwrapKey().orElse(null), directEntity, causingEntity, position);
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(Holder<DamageType> type, Vec3 position) {
        this(type, null, null, position);
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null, null);
    }

    /** 替身：带明确键的构造（DamageSources 用）。 */
    public DamageSource(Holder<DamageType> type, @Nullable ResourceKey<DamageType> key, @Nullable Entity directEntity,
                        @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.type = type;
        this.key = key;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    public boolean isDirect() {
        return this.causingEntity == this.directEntity;
    }

    @Nullable
    public Entity getDirectEntity() {
        return this.directEntity;
    }

    @Nullable
    public Entity getEntity() {
        return this.causingEntity;
    }

    @Nullable
    public Vec3 getSourcePosition() {
        if (this.damageSourcePosition != null) {
            return this.damageSourcePosition;
        }
        return this.directEntity != null ? this.directEntity.position() : null;
    }

    public String getMsgId() {
        return this.type.value().msgId();
    }

    public float getFoodExhaustion() {
        return this.type.value().exhaustion();
    }

    public DamageType type() {
        return this.type.value();
    }

    public Holder<DamageType> typeHolder() {
        return this.type;
    }

    public boolean is(ResourceKey<DamageType> damageTypeKey) {
        return damageTypeKey.equals(this.key);
    }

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

    public boolean scalesWithDifficulty() {
        return this.causingEntity instanceof LivingEntity && !(this.causingEntity instanceof net.minecraft.world.entity.player.Player);
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.getMsgId() + ")";
    }
}
