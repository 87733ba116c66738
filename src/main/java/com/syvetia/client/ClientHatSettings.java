/*
 * Holds the client's copy of the server's force-break switch in a volatile field. set writes it
 * when the server message arrives, forceBreak reads it, and the client tick handler puts it back
 * to false whenever the client has no level.
 */
package com.syvetia.client;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * 服务端开关在客户端的一份拷贝，由服务端的 Settings 消息填写；离开世界（断开连接）时复位。
 */
@EventBusSubscriber(modid = "syvetia", value = Dist.CLIENT)
public final class ClientHatSettings {

    /** 破防模式；没收到服务端消息前按关处理。 */
    private static volatile boolean forceBreak;

    private ClientHatSettings() {}

    public static boolean forceBreak() {
        return forceBreak;
    }

    public static void set(boolean on) {
        forceBreak = on;
    }

    /** 没有世界了就是断开了：开关回到默认。 */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (Minecraft.getInstance().level == null) forceBreak = false;
    }
}
