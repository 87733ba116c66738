/*
 * Keeps the client-side set of entity ids that are firing as beam sources: set adds or removes an
 * id, and isBeaming reads the set. Both first call checkLevel, which empties the whole set
 * whenever the client's level object is not the one the ids were recorded in. The per-tick handler
 * runs the same check, so the set is emptied on leaving a world even when nothing queries it.
 */
package com.syvetia.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * 客户端的光束状态：哪些实体正在作为光束源开火。由服务端的光束消息填写，
 * 换世界或离开世界时清空（实体 id 只在一个世界里有意义）。
 */
@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class BeamTargets {

    private static final Set<Integer> BEAMING = new HashSet<>();
    /** 这些 id 属于哪个世界；世界换了就全部作废。 */
    private static ClientLevel level;

    private BeamTargets() {}

    /** 这个实体是否正在作为光束源开火。 */
    public static boolean isBeaming(int entityId) {
        checkLevel();
        return BEAMING.contains(entityId);
    }

    /** 光束消息：开火就记下，停火就删掉。 */
    public static void set(int sourceId, boolean on) {
        checkLevel();
        if (on) {
            BEAMING.add(sourceId);
        } else {
            BEAMING.remove(sourceId);
        }
    }

    private static void checkLevel() {
        ClientLevel now = Minecraft.getInstance().level;
        // The levels are compared by identity, so a new ClientLevel instance counts as a change,
        // and so does null.
        if (now != level) {
            BEAMING.clear();
            level = now;
        }
    }

    /** 离开世界时（level 变成 null）也要清掉，不等下一次查询。 */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        checkLevel();
    }
}
