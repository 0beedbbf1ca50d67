/*
 * Wraps the platform MessageDigest in one static helper that hashes a string and hands back
 * printable hex text.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes, two characters per byte: the sign of every
     * signed request, and key text.
     */
    public static String md5(String text) {
        try {
            // A null text throws NullPointerException at getBytes; MD5 is an algorithm every Java
            // platform must supply, so the catch below is not expected to run.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // High nibble first, then low nibble; the masks drop the sign extension of
                // negative bytes, so byte 0xAB gives "ab" and the 16 digest bytes give 32
                // characters.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
