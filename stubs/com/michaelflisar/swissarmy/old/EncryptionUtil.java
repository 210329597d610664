package com.michaelflisar.swissarmy.old;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement written for this project: AES/CBC encryption of text. The key is the SHA-256 of the key
 * text, the IV the first 16 bytes of the SHA-256 of the iv text. encrypt() encrypts to Base64, decrypt() decrypts.
 */
public final class EncryptionUtil {
    private EncryptionUtil() {}

    private static Cipher cipher(int mode, String iv, String key) throws GeneralSecurityException {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] ivBytes = Arrays.copyOf(sha.digest(iv.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
        return cipher;
    }

    public static String encrypt(String text, String iv, String key) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static String decrypt(String encrypted, String iv, String key) {
        try {
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE, iv, key).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
