/*
 * Lets any player feed a Teto by right-clicking her with food; ownership is not checked.
 * onInteract filters snacks, cancels the interaction and, on the server, enforces a per-player
 * cooldown kept in LAST_FEED. A successful feed heals and buffs her through applyFood using the
 * tag from foodTag, adds the item's own effects through applyItemEffects, and consumes one item
 * outside creative mode. For a ServerPlayer outside a Brainrot cycle it also updates HatSettings
 * memory and TetoMood. While a cycle runs, she eats only below 30% health and uses separate chain
 * lines.
 */
package com.syvetia;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * 喂 Teto 食物。
 *
 * <ul>
 *   <li>任何带 {@code DataComponents.FOOD} 的物品和 {@code torchesbecomesunlight:ursus_bread} 都能喂；
 *       用物品 path 关键词猜味型，给对应 buff。</li>
 *   <li>物品本身带的效果（食物效果、迷之炖菜效果）也会加到她身上。</li>
 *   <li>每位玩家一份喂食冷却；冷却中她只催一句。</li>
 *   <li>脑蚀轮进行中只有她血量低于三成时才吃，按最大血量回一部分血，并说专门的台词。</li>
 * </ul>
 */
@EventBusSubscriber(modid = "syvetia")
public final class TetoFeeding {

    private static final String COOKERY = "kaleidoscope_cookery";
    private static final ResourceLocation URSUS_BREAD = ResourceLocation.fromNamespaceAndPath(
            "torchesbecomesunlight", "ursus_bread");

    /** 正常食物的回血量。 */
    private static final float FEED_HEAL = 20.0F;
    /** 怪味食物的回血量。 */
    private static final float FEED_HEAL_BAD = 4.0F;
    /** 喂食台词的冷却（tick）。 */
    private static final int FEED_TALK_TICKS = 100;
    private static final int FEED_INTERVAL = 100;   // 正常食物：5 秒解封
    private static final int FEED_INTERVAL_BAD = 600; // 怪味食物：30 秒解封
    /** 冷却中催促台词（{@code feedWait}）的冷却（tick）。 */
    private static final int WAIT_TALK_TICKS = 100;
    /** 脑蚀轮进行中，只有血量低于这个比例时才能喂。 */
    private static final double CHAIN_FEED_HEALTH_RATIO = 0.30D;
    /** 脑蚀轮进行中喂食按最大血量的这个比例回血。 */
    private static final float CHAIN_FEED_HEAL_RATIO = 0.15F;
    /**
     * Number of chain feeding lines; keys get a random suffix from 1 to 4.
     */
    private static final int CHAIN_FEED_LINES = 4;

    /** 按玩家记的上次喂食时间（游戏刻）。 */
    private static final Map<UUID, Long> LAST_FEED = new ConcurrentHashMap<>();

    private TetoFeeding() {}

    /** 是否为可喂物品：任何带 FOOD 组件的物品，或 ursus_bread。 */
    static boolean isSnack(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // ursus_bread is accepted even if it carries no FOOD component.
        if (BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(URSUS_BREAD)) {
            return true;
        }
        return stack.has(DataComponents.FOOD);
    }

    /**
     * 给食物打个"味型"标签，决定 buff 与反应。基于 path 关键词猜，
     * 例如 beef_stew、honey_bun、baked_apple。未匹配的返回 {@code null}。
     */
    static String foodTag(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = id.getPath();
        // ursus_bread is tested first, so it becomes "baguette" although its path contains
        // "bread". After it, groups are tested in order and the first substring hit wins, so
        // golden_apple is "golden" rather than "fruit".
        if (id.equals(URSUS_BREAD) || path.contains("baguette")) return "baguette";

        // Golden（金色）先看——金胡萝卜、金苹果都中
        if (path.contains("golden")) return "golden";
        // 怪味（原版 + 任意模组）
        if (path.contains("rotten") || path.contains("spider_eye")
                || path.contains("poisonous") || path.contains("suspicious")
                || path.contains("pufferfish") || path.contains("chorus")) {
            // pufferfish and suspicious_stew end here, before the fish group is ever reached.
            return "strange";
        }
        // 面点类
        if (path.contains("bread") || path.contains("baguette") || path.contains("toast")
                || path.contains("bun") || path.contains("noodle") || path.contains("dumpling")) {
            // honey_bun returns here as "bread", since "bun" is tested before the sweet group's
            // "honey".
            return "bread";
        }
        // 甜品类
        if (path.contains("cake") || path.contains("cookie") || path.contains("pie")
                || path.contains("honey") || path.contains("candy") || path.contains("chocolate")
                || path.contains("jam") || path.contains("sugar")) {
            return "sweet";
        }
        // 肉类
        if (path.contains("beef") || path.contains("pork") || path.contains("mutton")
                || path.contains("chicken") || path.contains("rabbit") || path.contains("steak")
                || path.contains("meat") || path.contains("ham") || path.contains("sausage")) {
            // beef_stew falls through the earlier groups and lands here as meat.
            return "meat";
        }
        // 海鲜 / 鱼类
        if (path.contains("cod") || path.contains("salmon") || path.contains("fish")
                || path.contains("squid") || path.contains("shrimp")) {
            return "fish";
        }
        // 水果
        if (path.contains("apple") || path.contains("berry") || path.contains("berries")
                || path.contains("melon") || path.contains("fruit") || path.contains("grape")
                || path.contains("peach") || path.contains("pear") || path.contains("orange")
                || path.contains("cherry")) {
            return "fruit";
        }
        // 蔬菜
        if (path.contains("carrot") || path.contains("potato") || path.contains("beetroot")
                || path.contains("kelp") || path.contains("cabbage") || path.contains("tomato")
                || path.contains("onion") || path.contains("mushroom") || path.contains("wheat")) {
            return "veggie";
        }
        // 未分类
        return null;
    }

    /** 按味型给 buff；未分类的食物只有基础回复。 */
    private static void applyFood(Teto teto, String tag) {
        // A null tag is mapped to the empty string so the string switch does not throw and falls
        // to default.
        switch (tag == null ? "" : tag) {
            case "sweet" -> {
                teto.heal(FEED_HEAL);
                // Arguments are effect, duration in ticks, amplifier, ambient, visible particles
                // and icon. This one is 100 ticks of Regeneration I, ambient, with no particles
                // and the icon shown.
                teto.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false, true));
                teto.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 0, true, false, true));
            }
            case "baguette" -> {
                teto.heal(FEED_HEAL);
                teto.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false, true));
                // Baguette also gets 160 ticks of Regeneration II and 400 ticks of Speed II, the
                // largest set of buffs in this switch.
                teto.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, 1, true, false, true));
                teto.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 400, 1, true, false, true));
            }
            case "meat" -> {
                teto.heal(FEED_HEAL);
                teto.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false, true));
                teto.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, 0, true, false, true));
            }
            case "fish" -> {
                teto.heal(FEED_HEAL);
                teto.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false, true));
                teto.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 400, 0, true, false, true));
            }
            case "fruit" -> {
                teto.heal(FEED_HEAL);
                teto.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false, true));
                teto.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, 1, true, false, true));
            }
            case "veggie" -> {
                teto.heal(FEED_HEAL);
                teto.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false, true));
                teto.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 160, 0, true, false, true));
            }
            case "golden" -> {
                teto.heal(FEED_HEAL);
                teto.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false, true));
                // Absorption II for 1200 ticks, one minute.
                teto.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 1200, 1, true, false, true));
            }
            case "strange" -> {
                // Strange food heals only 4 and gives 100 ticks of Slowness II, the only effect in
                // this switch with visible particles.
                teto.heal(FEED_HEAL_BAD);
                teto.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 1, true, true, true));
            }
            default -> {
                // 未分类：基础回复 + 一个 regen
                teto.heal(FEED_HEAL);
                teto.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false, true));
            }
        }
    }

    /**
     * 物品自身携带的效果注入：{@link FoodProperties} 的效果、
     * 迷之炖菜的 {@link SuspiciousStewEffects} 效果都加到 teto 身上。
     * 每条成功加上的效果冒一圈对应颜色的粒子。
     */
    private static void applyItemEffects(Teto teto, ItemStack stack, ServerLevel level) {
        // Effects listed on the item's FOOD component are added one by one, then those of a
        // suspicious stew component, if present.
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            for (FoodProperties.PossibleEffect entry : food.effects()) {
                addWithBurst(teto, level, entry.effect());
            }
        }
        SuspiciousStewEffects stew = stack.get(DataComponents.SUSPICIOUS_STEW_EFFECTS);
        if (stew != null) {
            for (SuspiciousStewEffects.Entry entry : stew.effects()) {
                addWithBurst(teto, level, entry.createEffectInstance());
            }
        }
    }

    /** 加药效 + 身上冒一圈对应颜色的 ENTITY_EFFECT 粒子。 */
    private static void addWithBurst(Teto teto, ServerLevel level, MobEffectInstance instance) {
        // When addEffect returns false the effect was not applied, and no particles are sent.
        if (!teto.addEffect(instance)) {
            return;
        }
        // The particle color comes from the effect type itself.
        int color = instance.getEffect().value().getColor();
        var particle = ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, color);
        level.sendParticles(particle,
                teto.getX(), teto.getY() + teto.getBbHeight() * 0.5D, teto.getZ(),
                24, 0.3D, 0.4D, 0.3D, 1.0D);
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // Any snack on any Teto qualifies here.
        if (!(event.getTarget() instanceof Teto teto) || !isSnack(event.getItemStack())) {
            return;
        }
        // Shift 右击不当喂食
        if (event.getEntity().isShiftKeyDown()) {
            return;
        }
        ItemStack stack = event.getItemStack();
        Component name = stack.getHoverName();
        String tag = foodTag(stack);
        Player player = event.getEntity();
        // The interaction is cancelled before the server check, so the click counts as handled
        // even when feeding is refused below.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // 脑蚀轮进行中：血量还够就不吃
        boolean chain = BrainrotCycle.isRunning(player);
        // During a cycle she eats only under 30% health: with max 20, health 6 gives 0.30 and is
        // refused, while health 5 is accepted. The max > 0 guard avoids dividing by zero.
        if (chain && teto.getMaxHealth() > 0.0F
                && teto.getHealth() / teto.getMaxHealth() >= CHAIN_FEED_HEALTH_RATIO) {
            return;
        }
        long now = level.getGameTime();
        // The cooldown is per player, not per food. After a normal feed at tick 1000, normal food
        // is allowed again at 1100 but strange food waits until 1600.
        int gap = "strange".equals(tag) ? FEED_INTERVAL_BAD : FEED_INTERVAL;
        Long last = LAST_FEED.get(player.getUUID());
        // A negative difference, when the clock reads earlier than the stored tick, counts as
        // expired.
        if (last != null && now - last >= 0L && now - last < gap) {
            // While cooling down she only speaks a wait line, itself limited to once per 100
            // ticks.
            TetoTalk.sayCooled(level, teto, 24.0D, "feedWait", WAIT_TALK_TICKS,
                    TetoSpeech.feedWaitLine(level.random, tag));
            return;
        }
        // Size cap: once more than 64 players are recorded, the whole map is cleared, resetting
        // every player's cooldown.
        if (LAST_FEED.size() > 64) {
            LAST_FEED.clear();
        }
        // The time is stored before any effect is applied, so it marks this feed regardless of the
        // steps below.
        LAST_FEED.put(player.getUUID(), now);
        applyFood(teto, tag);
        applyItemEffects(teto, stack, level);
        // Creative players keep the item.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }

        // These defaults are used when no memory is read: on the cycle path and for non-server
        // players.
        int feeds = 1;
        String asked = "";
        String answer = null;
        String first = null;
        if (!chain && player instanceof ServerPlayer serverPlayer) {
            UUID owner = serverPlayer.getUUID();
            // 记忆接住：上一次她问过想吃什么
            asked = HatSettings.tetoLastFood(owner);
            // addTetoFeed returns the running feed count, used below to choose the line.
            feeds = HatSettings.addTetoFeed(owner);
            // Mood drops by 3 for strange food and rises by 2 otherwise.
            TetoMood.adjust(owner, "strange".equals(tag) ? -3 : 2, now);
            if ("strange".equals(tag)) {
                HatSettings.rememberTeto(owner, TetoSpeech.FED_BAD);
                HatSettings.rememberTetoBadFood(owner, name.getString());
                // If feedAnswerLine finds an answer, it is marked as spoken; otherwise a
                // first-taste line may be picked instead. The two branches differ only in the
                // memory they record.
                answer = TetoSpeech.feedAnswerLine(level.random, owner, asked, name.getString(), tag);
                if (answer != null) {
                    HatSettings.markTetoSpoken(owner, answer);
                } else {
                    first = TetoSpeech.foodFirstLine(level.random, owner, tag);
                }
            } else {
                HatSettings.rememberTeto(owner, TetoSpeech.FED);
                HatSettings.rememberTetoFood(owner, name.getString());
                answer = TetoSpeech.feedAnswerLine(level.random, owner, asked, name.getString(), tag);
                if (answer != null) {
                    HatSettings.markTetoSpoken(owner, answer);
                } else {
                    first = TetoSpeech.foodFirstLine(level.random, owner, tag);
                }
            }
        }

        // Every accepted feed gets a further 100 ticks of Regeneration I, hearts, and an eating
        // sound at raised pitch.
        teto.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false, true));
        level.sendParticles(ParticleTypes.HEART, teto.getX(), teto.getY() + teto.getBbHeight() * 0.75D,
                teto.getZ(), 8, 0.45D, 0.35D, 0.45D, 0.02D);
        level.playSound(null, teto.getX(), teto.getY(), teto.getZ(), SoundEvents.GENERIC_EAT,
                SoundSource.NEUTRAL, 1.0F, 1.45F);

        if (chain) {
            // Cycle healing is 15% of max health, e.g. 6 for max 40, on top of applyFood's flat
            // heal. Mood rises by 1, and a random feed.chain line from 1 to 4 is said at most once
            // per 40 ticks.
            teto.heal(teto.getMaxHealth() * CHAIN_FEED_HEAL_RATIO);
            TetoMood.adjust(player.getUUID(), 1, now);
            TetoTalk.sayCooled(level, teto, 24.0D, "feedChain", 40,
                    "syvetia.teto.feed.chain." + (1 + level.random.nextInt(CHAIN_FEED_LINES)));
            return;
        }
        // 第一次吃这种味型时的专门台词
        if (answer == null && first != null) {
            // A first-taste line is said directly, outside the feed cooldown, with the food name
            // as its argument.
            TetoTalk.sayNear(level, teto, 24.0D, first, name);
            return;
        }
        // The default argument is the food name; an answer line gets the previously asked food
        // instead.
        Object[] args = {name};
        String key;
        String kind;
        if (answer != null) {
            key = answer;
            kind = "feedAnswer";
            args = new Object[]{asked};
        } else {
            key = TetoSpeech.feedLine(level.random, TetoSpeech.summonsOf(player.getUUID()), feeds);
            // Cooldown kinds are capped at feed4, so feed counts of 4, 7 or 20 all share one
            // cooldown key.
            kind = "feed" + Math.min(feeds, 4);
        }
        TetoTalk.sayCooled(level, teto, 24.0D, kind, FEED_TALK_TICKS, key, args);
    }
}
