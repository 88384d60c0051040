package com.torbenia.util;

/**
 * Byte conversions for the wire format; multi-byte values are big-endian.
 */
public class DataConverter {

    /** 0x1119 gives 11 19. */
    public static byte[] shortToByteArray(short s) {
        return new byte[] {(byte) (s >>> 8), (byte) s};
    }

    /** 00 0D gives "000D". */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] intToBytes(int i) {
        return new byte[] {(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i};
    }
}
