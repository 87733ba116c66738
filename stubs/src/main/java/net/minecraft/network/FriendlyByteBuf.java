// 替身（stand-in）：Minecraft 1.21.1 / NeoForge 21.1 的最小替代，只为编译、测试和示例运行，不是游戏本身。
package net.minecraft.network;

import java.util.Arrays;

/**
 * 网络缓冲区。原版继承 netty 的 ByteBuf；替身没有 netty，用一个自增长的字节数组代替，
 * 读写格式（VarInt、布尔、VarInt 数组）和原版一致。
 */
public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex " + readerIndex + " >= " + writerIndex);
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        writeByte(value >>> 24); writeByte(value >>> 16); writeByte(value >>> 8); writeByte(value);
        return this;
    }

    public int readInt() {
        return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | (readByte() & 0xFF);
    }

    /** 原版 VarInt：每字节 7 位，高位表示还有后续，最多 5 字节。 */
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    public FriendlyByteBuf writeVarIntArray(int[] array) {
        writeVarInt(array.length);
        for (int v : array) writeVarInt(v);
        return this;
    }

    public int[] readVarIntArray() {
        int n = readVarInt();
        if (n < 0 || n > readableBytes()) throw new RuntimeException("VarIntArray with size " + n + " is bigger than allowed");
        int[] out = new int[n];
        for (int i = 0; i < n; i++) out[i] = readVarInt();
        return out;
    }
}
