// Replacement for the printer SDK's DataUtils, which no registry serves.
package com.lvrenyang.utils;

import java.io.ByteArrayOutputStream;

public class DataUtils {
    /** The arrays joined in order. */
    public static byte[] byteArraysToBytes(byte[][] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] bytes : data) {
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }
}
