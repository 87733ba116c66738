/*
 * Intercepts server chat so an owner can command their Teto by typing an exact phrase. onChat
 * normalizes the message and looks it up in three fixed phrase sets. On a hit it cancels the chat
 * event and dispatches to dismiss, locate or come, each of which answers only the sender through
 * tell. dismiss and come refuse while BrainrotCycle reports a running cycle for the owner. come
 * moves same-dimension Tetos to a random point 2.2 blocks from the owner, and replaces ones in
 * other dimensions with a freshly spawned Teto beside the owner.
 */
package com.syvetia;

import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * 对话框指令：
 * 走开系：{@code Teto走开}、{@code Teto回去}、{@code Teto消失}、{@code 走开Teto}等；{@code TetoBYE}、{@code TetoGoaway} 等。
 * 位置系：{@code Teto在哪}、{@code Teto在哪儿}、{@code Teto在哪呢} 等；{@code TetoWHERE} 等。
 * 过来系：{@code Teto过来}、{@code Teto回来}、{@code Teto到这来} 等；{@code TetoCOMEHERE}、{@code TetoTP} 等。
 *
 * <p>规范化后整句完整匹配才生效、不允许夹带别的词，防误触正常聊天。
 */
@EventBusSubscriber(modid = "syvetia")
public final class TetoChatCommand {

    /** 走开 / 驱散。 */
    private static final Set<String> DISMISS = Set.of(
            "teto走开", "teto离开", "teto回去", "teto散", "teto消失", "teto滚", "teto再见",
            "teto拜拜", "teto走吧", "走开teto", "驱散teto", "让teto走", "teto别跟着我",
            "tetobye", "tetogoaway", "tetodismiss", "tetoleave", "tetoscram", "tetogohome");

    /** 问位置。 */
    private static final Set<String> WHERE = Set.of(
            "teto在哪", "teto在哪儿", "teto在哪呢", "teto位置", "teto坐标", "teto在什么地方",
            "tetowhere", "tetowhereareyou", "tetolocate", "tetopos", "tetoposition");

    /** 叫过来 / 传送到主人身边。 */
    private static final Set<String> COME = Set.of(
            "teto来", "teto过来", "teto回来", "teto到这来", "teto到这", "teto传送",
            "tetocome", "tetocomehere", "tetoteleport", "tetotp");

    /** 叫过来时落点到主人的半径（格）。 */
    private static final double ARRIVE_RADIUS = 2.2D;

    private TetoChatCommand() {}

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        ServerPlayer owner = event.getPlayer();
        if (owner == null) {
            return;
        }
        // Matching runs on the normalized form, so "Teto 在哪？" becomes "teto在哪" and hits WHERE.
        String norm = normalize(event.getMessage().getString());
        boolean dismiss = DISMISS.contains(norm);
        boolean query = WHERE.contains(norm);
        boolean come = COME.contains(norm);
        // Non-matching messages return before setCanceled, so ordinary chat is broadcast
        // untouched.
        if (!dismiss && !query && !come) {
            return;
        }
        // 完整匹配（规范化后整句正好是某条指令），命中才拦截；"teto这卡怎么配"不会误触
        event.setCanceled(true);
        // The else-if order sets precedence: a string present in more than one set would be
        // handled as dismiss first, then where, then come.
        if (dismiss) {
            dismiss(owner);
        } else if (query) {
            locate(owner);
        } else {
            come(owner);
        }
    }

    /** 去空白 / 去句尾标点 / 转小写，让"Teto 在哪？"也能命中 {@code teto在哪}。 */
    private static String normalize(String raw) {
        // A null message becomes the empty string, which no set contains, so onChat simply
        // returns.
        if (raw == null) return "";
        // Locale.ROOT keeps lowercasing independent of the server locale. All whitespace runs,
        // including the full-width ideographic space, are removed anywhere in the text, e.g. "TETO
        // Come Here" becomes "tetocomehere".
        String s = raw.toLowerCase(Locale.ROOT).replaceAll("[\\s　]+", "");
        // Only a trailing run of punctuation is stripped, so "teto在哪？！" becomes "teto在哪".
        // Punctuation in the middle stays, so "teto,come" matches nothing.
        return s.replaceAll("[。，！？!?,.;~～…]+$", "");
    }

    // =========================================================================
    // 指令处理
    // =========================================================================

    private static void dismiss(ServerPlayer owner) {
        // The busy check comes first, so during a running cycle no Teto is removed and only the
        // busy line is sent.
        if (BrainrotCycle.isRunning(owner)) {
            tell(owner, Component.translatable("syvetia.teto.chat.dismiss.busy"));
            return;
        }
        ServerLevel level = owner.serverLevel();
        // any records whether at least one live Teto was dismissed; entries from ownedBy that are
        // already removed are skipped.
        boolean any = false;
        for (Teto teto : Teto.ownedBy(owner)) {
            if (!teto.isRemoved()) {
                teto.disappear(level, "主人在聊天框里让她走");
                any = true;
            }
        }
        if (any) {
            // The dismissal is noted only when something actually left; with no live Teto the
            // shared where.none line is reused.
            TetoVisit.noteDismissed(level, owner);
            tell(owner, Component.translatable("syvetia.teto.chat.dismiss.done"));
        } else {
            tell(owner, Component.translatable("syvetia.teto.chat.where.none"));
        }
    }

    private static void locate(ServerPlayer owner) {
        // Only the first live Teto in ownedBy order is reported, even if the owner has several.
        Teto teto = first(owner);
        if (teto == null) {
            tell(owner, Component.translatable("syvetia.teto.chat.where.none"));
            return;
        }
        // Math.floor gives block coordinates; a bare int cast would truncate toward zero, turning
        // -3.4 into -3 instead of -4.
        int x = (int) Math.floor(teto.getX());
        int y = (int) Math.floor(teto.getY());
        int z = (int) Math.floor(teto.getZ());
        // Level objects are compared by reference to decide whether both are in the same
        // dimension; distance is only computed in that case.
        if (teto.level() == owner.level()) {
            // A squared distance of 30.25 gives sqrt 5.5, which rounds to 6 blocks.
            int dist = (int) Math.round(Math.sqrt(teto.distanceToSqr(owner)));
            tell(owner, Component.translatable("syvetia.teto.chat.where.here", dist, x, y, z));
        } else {
            tell(owner, Component.translatable("syvetia.teto.chat.where.other", dimensionLabel(teto.level()), x, y, z));
        }
    }

    private static void come(ServerPlayer owner) {
        if (BrainrotCycle.isRunning(owner)) {
            tell(owner, Component.translatable("syvetia.teto.chat.come.busy"));
            return;
        }
        ServerLevel level = owner.serverLevel();
        boolean any = false;
        // Each Teto is handled on its own, so two Tetos in another dimension cause two separate
        // fresh spawns.
        for (Teto teto : Teto.ownedBy(owner)) {
            if (teto.isRemoved()) continue;
            if (teto.level() == level) {
                // 同维度直接瞬移到主人身边
                placeAt(level, teto, owner);
            } else {
                // 异世界的换新：旧的消掉，身边召一只新的
                teto.syvetiaDismiss();
                spawnFresh(owner, level);
            }
            any = true;
        }
        if (any) {
            tell(owner, Component.translatable("syvetia.teto.chat.come.done"));
        } else {
            tell(owner, Component.translatable("syvetia.teto.chat.where.none"));
        }
    }

    // =========================================================================
    // 落点计算
    // =========================================================================

    private static void placeAt(ServerLevel level, Teto teto, ServerPlayer owner) {
        // The angle is random in [0, 2π) on a 2.2-block circle: angle 0 puts her at owner x + 2.2
        // with z unchanged. y is the owner's own height.
        double a = owner.getRandom().nextDouble() * Math.PI * 2.0F;
        double x = owner.getX() + Math.cos(a) * ARRIVE_RADIUS;
        double y = owner.getY();
        double z = owner.getZ() + Math.sin(a) * ARRIVE_RADIUS;
        // Yaw is the owner's plus 180 degrees, the reverse of the owner's facing, with level
        // pitch.
        teto.moveTo(x, y, z, owner.getYRot() + 180.0F, 0.0F);
        // Velocity and fallDistance are cleared so that motion and fall distance gathered before
        // the jump do not carry over to the new spot.
        teto.setDeltaMovement(0.0D, 0.0D, 0.0D);
        teto.fallDistance = 0.0F;
        level.sendParticles(ParticleTypes.SCULK_SOUL, teto.getX(), teto.getY() + teto.getBbHeight() * 0.5D,
                teto.getZ(), 10, 0.3D, 0.6D, 0.3D, 0.01D);
    }

    private static void spawnFresh(ServerPlayer owner, ServerLevel level) {
        // If create returns null, the method ends with nothing spawned.
        Teto teto = HatSummons.TETO.get().create(level);
        if (teto == null) {
            return;
        }
        double a = owner.getRandom().nextDouble() * Math.PI * 2.0F;
        teto.moveTo(owner.getX() + Math.cos(a) * ARRIVE_RADIUS, owner.getY(),
                owner.getZ() + Math.sin(a) * ARRIVE_RADIUS, owner.getYRot() + 180.0F, 0.0F);
        // The arrival setup runs while the entity is positioned but not yet added to the level.
        teto.syvetiaVisitArrival(owner);
        // Particles are sent only if the level accepted the new entity.
        if (level.addFreshEntity(teto)) {
            level.sendParticles(ParticleTypes.SCULK_SOUL, teto.getX(), teto.getY() + teto.getBbHeight() * 0.5D,
                    teto.getZ(), 12, 0.3D, 0.7D, 0.3D, 0.01D);
        }
    }

    // =========================================================================
    // 工具
    // =========================================================================

    private static Teto first(ServerPlayer owner) {
        // Returns the first Teto not yet removed, or null when there is none; locate checks for
        // that null.
        for (Teto teto : Teto.ownedBy(owner)) {
            if (!teto.isRemoved()) {
                return teto;
            }
        }
        return null;
    }

    private static Component dimensionLabel(Level level) {
        // The full dimension id string is matched. The three vanilla dimensions get translated
        // names, and any other dimension shows its raw namespace:path id.
        String id = level.dimension().location().toString();
        return switch (id) {
            case "minecraft:overworld" -> Component.translatable("syvetia.teto.chat.dim.overworld");
            case "minecraft:the_nether" -> Component.translatable("syvetia.teto.chat.dim.nether");
            case "minecraft:the_end" -> Component.translatable("syvetia.teto.chat.dim.end");
            default -> Component.literal(id);
        };
    }

    private static void tell(ServerPlayer owner, Component body) {
        MutableComponent prefix = Component.literal("[Teto] ").withStyle(ChatFormatting.LIGHT_PURPLE);
        // The body is copied before restyling so the caller's component keeps its own style. It
        // appears in white after the light purple prefix, as a system message to this player only.
        owner.sendSystemMessage(prefix.append(body.copy().withStyle(ChatFormatting.WHITE)));
    }
}
