/*
 * Each client tick it works out whether the local player is protected from cobwebs and hands that
 * flag to WebImmunity. The player counts as protected if they wear the brain hat, or if any other
 * player within 24 blocks in the client level wears one. When protected and standing in a cobweb,
 * the slowdown the web applied is overwritten with a zero vector. Log lines are rate-limited.
 */
package com.syvetia.client;

import com.syvetia.HatAbilities;
import com.syvetia.HatItems;
import com.syvetia.SyveTia;
import com.syvetia.WebImmunity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * 蛛网免疫（客户端）。
 *
 * 每 tick 结束时查客户端世界：本地玩家若受保护（自己戴着脑子帽，或附近有人戴着），就把状态告诉
 * {@link WebImmunity}；若脚下是蛛网，再以零速度系数调用 {@code makeStuckInBlock}，把蛛网的减速清掉。
 */
@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class ClientWebImmunity {

    private ClientWebImmunity() {}

    /** 受保护的范围：这个距离内有人戴着脑子帽即可。 */
    private static final double RANGE = 24.0;

    /** 上次打日志时的 {@code tickCount}，每 100 tick 最多打一次，免得刷屏。 */
    private static long lastLogTick;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        clearTrap();
    }

    private static void clearTrap() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer self = mc.player;
        if (self == null || mc.level == null) return;
        boolean protectedPlayer = isSheltered(self);
        // The flag is published every tick, including false, so walking out of range or taking the
        // hat off clears it on the next tick.
        WebImmunity.setClientProtected(protectedPlayer);
        if (!protectedPlayer) return;
        BlockState feet = mc.level.getBlockState(self.blockPosition());
        if (!feet.is(Blocks.COBWEB)) return;
        // Done at tick end, after the web has set its slowdown, so this zero vector replaces it.
        self.makeStuckInBlock(feet, Vec3.ZERO);
        // Because lastLogTick starts at 0, the first message needs tickCount above 100. If
        // tickCount falls back below lastLogTick, logging waits until it passes lastLogTick + 100.
        if (self.tickCount - lastLogTick > 100L) {
            lastLogTick = self.tickCount;
            SyveTia.LOGGER.info("[SyveTia] 蛛网免疫（客户端）：{} 在网里，已清掉减速",
                    self.getName().getString());
        }
    }

    private static boolean isSheltered(LocalPlayer self) {
        if (HatAbilities.hatStack(self).is(HatItems.BRAIN_HAT.get())) return true;
        // Squared distances are compared to avoid a square root: 24 × 24 = 576.
        double rangeSq = RANGE * RANGE;
        for (Player other : self.level().players()) {
            if (other != self
                    && other.distanceToSqr(self) <= rangeSq
                    && HatAbilities.hatStack(other).is(HatItems.BRAIN_HAT.get())) {
                return true;
            }
        }
        return false;
    }
}
