package com.syvetia;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

/**
 * Who can walk across cobwebs like they're not there. The server tracks protected
 * entities by UUID; the client holds a single flag for the local view.
 */
public final class WebImmunity {

    /**
     * Concurrent key set: contains may run while another thread adds or clears.
     */
    private static final Set<UUID> SERVER_PROTECTED = ConcurrentHashMap.newKeySet();

    /** Client view, false until set. */
    private static volatile boolean clientProtected;

    private WebImmunity() {}

    /**
     * Whether this entity ignores web cells: the client flag on the client side,
     * the UUID set on the server side.
     */
    public static boolean isProtected(Entity entity) {
        // On the client the single flag answers for every entity, not only the local player.
        if (entity.level().isClientSide()) return clientProtected;
        return SERVER_PROTECTED.contains(entity.getUUID());
    }

    /** Sets the client-side flag. */
    public static void setClientProtected(boolean value) {
        clientProtected = value;
    }

    public static void protect(Entity entity) {
        // Protection is only removed by clearServer; there is no per-entity removal.
        SERVER_PROTECTED.add(entity.getUUID());
    }

    /** Forgets every entity protected on the server side. */
    public static void clearServer() {
        SERVER_PROTECTED.clear();
    }
}
