package com.welvitix.libs.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5 padding) of a text with up to three keys in turn, given as upper-case hex. A
 * key is the first 8 bytes of its UTF-8 text, padded with zeros; a null or empty key is skipped.
 */
public class DESUtil {

    public String strEnc(String data, String firstKey, String secondKey, String thirdKey) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        for (String key : new String[]{firstKey, secondKey, thirdKey}) {
            bytes = des(Cipher.ENCRYPT_MODE, bytes, key);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static byte[] des(int mode, byte[] bytes, String key) {
        if (key == null || key.isEmpty()) {
            return bytes;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw new IllegalArgumentException("DES failed", e);
        }
    }
}
