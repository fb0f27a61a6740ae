package com.galretec.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The request values' encoding, shared with the server: the UTF-8 bytes of the value, each XORed
 * with the key's UTF-8 byte at (index mod key length), in Base64 (standard alphabet, padded, no
 * line breaks). A null value encodes as "".
 */
public class Base64Util {

    public static String encryptByBase64(String data, String key) {
        if (data == null) {
            return "";
        }
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        byte[] k = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        if (k.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= k[i % k.length];
            }
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * The current time in seconds.
     */
    public static long getTime() {
        return System.currentTimeMillis() / 1000;
    }
}
