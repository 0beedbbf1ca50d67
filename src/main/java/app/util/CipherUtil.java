/*
 * Stateless helpers that build a fresh Cipher for each call, so nothing is shared between threads.
 * Every entry point catches all exceptions and returns "" instead.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's one symmetric cipher: AES (ECB, PKCS5 padding) under a 128-bit key that is the MD5 of
 * the key text. encrypt gives Base64 text and decrypt reverses it; encode reads hex cipher text.
 * Input that does not decrypt, or a null, gives "".
 */
public class CipherUtil {

    public static String encrypt(String data, String key) {
        try {
            // A null data throws NullPointerException here, which the catch turns into "".
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP writes no line breaks, and Base64.DEFAULT in decrypt accepts text with or
            // without them.
            return Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String data, String key) {
        try {
            return open(Base64.decode(data, Base64.DEFAULT), key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Decrypts hex cipher text under the key, e.g. a server address that SignUtil holds.
     */
    public static String encode(String hexData, String key) {
        try {
            // An odd length cannot form whole bytes, so it is rejected before parsing.
            if (hexData.length() % 2 != 0) {
                return "";
            }
            byte[] bytes = new byte[hexData.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                // Each pair of hex digits makes one byte: "0aff" gives 0x0a and 0xff, which is -1
                // as a byte. A non-hex character throws NumberFormatException, caught below.
                bytes[i] = (byte) Integer.parseInt(hexData.substring(2 * i, 2 * i + 2), 16);
            }
            return open(bytes, key);
        } catch (Exception e) {
            return "";
        }
    }

    private static String open(byte[] sealed, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(sealed), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // MD5 always gives 16 bytes, so any key text, including an empty one, yields a valid
        // AES-128 key.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }
}
