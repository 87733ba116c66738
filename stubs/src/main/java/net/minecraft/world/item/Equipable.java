// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    /** 右键穿戴：与该槽位已有的物品交换（创造模式不消耗手里的）。 */
    default InteractionResultHolder<ItemStack> swapWithEquipmentSlot(Item item, Level level, Player player, InteractionHand hand) {
        ItemStack inHand = player.getItemInHand(hand);
        EquipmentSlot slot = getEquipmentSlot();
        ItemStack current = player.getItemBySlot(slot);
        // Unlike Minecraft, a curse of binding on the worn item does not block the swap, and no
        // use statistic is awarded.
        if (ItemStack.matches(inHand, current)) return InteractionResultHolder.fail(inHand);
        ItemStack back = current.isEmpty() ? inHand : current.copyAndClear();
        ItemStack worn = player.isCreative() ? inHand.copy() : inHand.copyAndClear();
        player.setItemSlot(slot, worn);
        return InteractionResultHolder.sidedSuccess(back, level.isClientSide());
    }
}
