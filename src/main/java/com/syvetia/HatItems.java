/*
 * Registers the four hats and the Teto spawn egg through one DeferredRegister, which register
 * attaches to the mod bus. Each hat is a HatItem that carries its HatType, stacks to 1 and equips
 * to the head slot; right-clicking it swaps it with whatever is in that slot. isHat and typeOf map
 * any stack back to its HatType, giving null for null or empty stacks and for other items.
 */
package com.syvetia;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.Nullable;

/**
 * 物品注册：四顶牛仔娃帽 + Teto 刷怪蛋。
 *
 * <p>帽子戴在头上（{@link EquipmentSlot#HEAD}）；右键手里的帽子就和原版南瓜头、头颅一样
 * 与头盔栏互换（{@link Equipable} 的默认逻辑），这就是 {@code TetoDismiss} 要吞掉的"帽子自身的使用"。
 * 帽子的本领（光束、白帽链、脑蚀轮）都由 HatAbilities 按头上戴的帽子来驱动，物品本身不带逻辑。</p>
 */
public final class HatItems {
    /**
     * register must run before the registry events are posted, or none of these entries reach the
     * item registry.
     */
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(SyveTia.MOD_ID);

    /** 白帽。 */
    public static final DeferredItem<Item> WHITE_HAT = hat("white_hat", HatType.WHITE);
    /** 黑帽。 */
    public static final DeferredItem<Item> BLACK_HAT = hat("black_hat", HatType.BLACK);
    /** 全帽：白帽链也认它。 */
    public static final DeferredItem<Item> ALL_HAT = hat("all_hat", HatType.ALL);
    /** 脑子帽（脑蚀帽）。 */
    public static final DeferredItem<Item> BRAIN_HAT = hat("brain_hat", HatType.BRAIN);

    /** Teto 刷怪蛋（发射器 / 刷怪笼的拦截见 TetoSpawnGuard）。 */
    static final DeferredItem<SpawnEggItem> TETO_SPAWN_EGG = ITEMS.register("teto_spawn_egg",
            () -> new DeferredSpawnEggItem(HatSummons.TETO, 0xD8405A, 0x3A3A48, new Item.Properties()));

    private HatItems() {
    }

    /**
     * Every hat gets a stack size of 1 and a factory that creates the item only when the register
     * fires.
     */
    private static DeferredItem<Item> hat(String name, HatType type) {
        return ITEMS.register(name, () -> new HatItem(type,
                new Item.Properties().stacksTo(1)));
    }

    static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }

    /** 这个物品堆是不是一顶娃帽。 */
    public static boolean isHat(ItemStack stack) {
        return typeOf(stack) != null;
    }

    /** 娃帽的种类；不是娃帽（含空堆）时返回 null。 */
    public static @Nullable HatType typeOf(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        // Any item that is not a HatItem gives null.
        return stack.getItem() instanceof HatItem hat ? hat.type() : null;
    }

    /** 娃帽物品：戴在头上，右键与头盔栏互换。 */
    static final class HatItem extends Item implements Equipable {
        private final HatType type;

        HatItem(HatType type, Item.Properties properties) {
            super(properties);
            this.type = type;
        }

        HatType type() {
            return type;
        }

        @Override
        public EquipmentSlot getEquipmentSlot() {
            return EquipmentSlot.HEAD;
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            // Swaps the held hat with the head slot, using the Equipable default.
            return this.swapWithEquipmentSlot(this, level, player, hand);
        }
    }
}
