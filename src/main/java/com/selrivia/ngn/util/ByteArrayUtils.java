package com.selrivia.ngn.util;

public class ByteArrayUtils {

    /**
     * Reads the first four bytes big-endian with unsigned bytes, so {0,0,1,2,...} gives 258.
     */
    public static int byteArrayToInt(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    /**
     * Writes value big-endian into length bytes.
     */
    public static byte[] intToByteArray(int value, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[i] = (byte) ((long) value >> (8 * (length - 1 - i)));
        }
        return b;
    }
}
