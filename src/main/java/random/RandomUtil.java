/*
 * Produces random alphanumeric strings from a SecureRandom shared by every call.
 */
package random;

import java.security.SecureRandom;

public class RandomUtil {

    /**
     * Holds 62 characters, so each drawn character is one of 62 equally likely values.
     */
    private static final String CHARACTERS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** length characters, each a random digit or letter (e.g. the end of an order number). */
    public static String randomString(int length) {
        // A length of 0 gives "", and a negative length makes the StringBuilder constructor throw.
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) returns 0 to 61, which is always a valid index into CHARACTERS.
            text.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        }
        return text.toString();
    }
}
