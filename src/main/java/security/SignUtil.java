/*
 * Signs text by hashing it with a salt into lowercase hex and passing that hex to
 * CipherUtil.encode with one of two fixed keys. decodeText builds the digest algorithm's name, the
 * padding digit and the error text by XOR-ing a slice of encodedChars with a key.
 */
package security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util.CipherUtil;

public class SignUtil {

    private static short[] encodedChars = {8133, 8140, 8125, 3133, 3848, 3871, 3842, 3871, 3843, 3852, 3851, 3865, 3842, 3855, 3844, 3853};

    public static String keyA = "da095d0b58df6b967bc8f7a1863d715dfe2bb5868fa4d2b9753bec0e85b081444775cbb9";
    public static String keyB = "da095d0b58df6b977fc8f7a18d216045ec31bdc5d3bf9ff8666eb918deb2d9005e69ca";

    public static String digestHex(String text) {
            try {
                MessageDigest digest = MessageDigest.getInstance(decodeText(0, 3, 8072));
                byte[] digestBytes = digest.digest(text.getBytes());

                StringBuilder hexOut = new StringBuilder();
                // Each byte is masked with 0xFF so a negative byte gives two hex digits, not a
                // sign-extended int. A single digit, as 0x0a giving "a", gets one decoded
                // character in front, so every byte takes two places.
                for (byte b : digestBytes) {
                    String hex = Integer.toHexString(b & 0xFF);
                    if (hex.length() == 1) {
                        hexOut.append(decodeText(3, 4, 3085));
                    }
                    hexOut.append(hex);
                }
                return hexOut.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // A missing algorithm becomes an unchecked exception, so callers need not catch
                // it.
                throw new RuntimeException(decodeText(4, 16, 3946));
            }

    }


    public static String signWithKeyA(final String text, final String salt) {
        // The salt goes after the text before hashing, so the order of the two arguments changes
        // the result.
        String hash = digestHex(text + salt);
        return CipherUtil.encode(keyA, hash);
    }

    public static String signWithKeyB(final String text, final String salt) {
        String hash = digestHex(text + salt);
        return CipherUtil.encode(keyB, hash);
    }

    /**
     * start and end bound a half-open range of encodedChars. An end below start makes the array
     * size negative.
     */
    private static String decodeText(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }
}
