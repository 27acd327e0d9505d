/*
 * Parses hex text into bytes through a lazily created shared instance that keeps no state.
 */
package com.yc.pedometer.utils;

public class GBUtils {
    private static GBUtils instance;

    public static synchronized GBUtils getInstance() {
        if (instance == null) {
            instance = new GBUtils();
        }
        return instance;
    }

    /** The bytes the hex text spells, two digits a byte, such as "0C24" to {0x0C, 0x24}; null for no text. */
    public byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // The length is halved by integer division, so an odd trailing digit is ignored; for
        // example "0C2" gives {0x0C}.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A non-hex digit throws NumberFormatException, and values above 0x7F wrap to negative
            // bytes; for example "FF" becomes -1.
            bytes[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
