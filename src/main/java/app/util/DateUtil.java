/*
 * Two static helpers convert between the clock and seconds-since-1970 text: one produces the
 * current value and the other turns such text into readable form.
 */
package app.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * The current time in whole seconds since 1970, as text: the time stamp of signed requests.
     */
    public static String currentTimestamp() {
        // Integer division drops the milliseconds, so 1999 ms past a whole second still gives that
        // second.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Formats a stored expiry, seconds since 1970 as text, with the pattern, or with
     * yyyy-MM-dd HH:mm:ss when the pattern is empty. An expiry that is not a number gives "".
     */
    public static String formatDate(String seconds, String pattern) {
        try {
            // Surrounding spaces are trimmed first, so " 60 " reads as 60 seconds, or 60000 ms; a
            // null text throws NullPointerException, which is not caught.
            long time = Long.parseLong(seconds.trim()) * 1000L;
            // The formatter uses the device's default locale and time zone, and a malformed
            // pattern throws IllegalArgumentException out of this method.
            return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern).format(new Date(time));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
