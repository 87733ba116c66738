// 替身（stand-in）：代替 Minecraft / NeoForge，不是游戏本身，见 README。
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {
    public static IntArrayTag createUUID(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID loadUUID(Tag tag) {
        if (!(tag instanceof IntArrayTag a) || a.size() != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type int array with 4 entries, but found " + tag);
        }
        int[] d = a.getAsIntArray();
        return new UUID((long) d[0] << 32 | (d[1] & 0xFFFFFFFFL), (long) d[2] << 32 | (d[3] & 0xFFFFFFFFL));
    }
}
