package com.welvitix.libs.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5 padding) of a text with up to three keys in turn, given as upper-case hex. A
 * key is the first 8 bytes of its UTF-8 text, padded with zeros; a null or empty key is skipped.
 * strDec reverses it.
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

    public String strDec(String hex, String firstKey, String secondKey, String thirdKey) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        for (String key : new String[]{thirdKey, secondKey, firstKey}) {
            bytes = des(Cipher.DECRYPT_MODE, bytes, key);
        }
        return new String(bytes, StandardCharsets.UTF_8);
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
