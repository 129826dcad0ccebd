package com.torralor.system;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the configuration backups (.bln). The key is derived from the key text; the cipher text
 * is Base64 of the random IV followed by the AES/CBC data, so it is plain ASCII.
 */
public final class AesCrypto {
    private static final String transformation = "AES/CBC/PKCS5Padding";

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        byte[] keyBytes = new byte[16];
        System.arraycopy(digest, 0, keyBytes, 0, keyBytes.length);
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static String encrypt(String key, String plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
        byte[] data = cipher.doFinal(plain.getBytes("UTF-8"));
        byte[] out = new byte[iv.length + data.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(data, 0, out, iv.length, data.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Trailing NULs and white space (a backup file ends with a NUL byte) are ignored.
     */
    public static String decrypt(String key, String cipherText) throws Exception {
        int end = cipherText.length();
        while (end > 0 && cipherText.charAt(end - 1) <= ' ') {
            end--;
        }
        byte[] in = Base64.decode(cipherText.substring(0, end), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }
}
