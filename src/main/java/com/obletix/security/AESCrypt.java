package com.obletix.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 in CBC mode with PKCS#5 padding. The key is the SHA-256 of the password, the IV is
 * zero, and the cipher text travels as Base64 text.
 */
public class AESCrypt {

    private static final byte[] iv = new byte[16];

    private static Cipher cipher(int mode, String password) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encrypt(String password, String message) throws GeneralSecurityException {
        byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, password).doFinal(message.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(cipherText, Base64.NO_WRAP);
    }

    public static String decrypt(String password, String base64Cipher) throws GeneralSecurityException {
        byte[] message = cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(base64Cipher, Base64.NO_WRAP));
        return new String(message, StandardCharsets.UTF_8);
    }
}
