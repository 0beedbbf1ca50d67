/*
 * Checks that DateUtil.formatDate reads its text as seconds since the epoch and trims it first. It
 * falls back to a date-and-time pattern when given "", and gives "" for empty or non-numeric text.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void storedExpiryInSecondsFormatsAsDateOrEmpty() {
        TimeZone zone = TimeZone.getDefault();
        // The result depends on the default time zone, so it is pinned to UTC and restored in
        // finally for the tests that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("2024-10-01 08:00:00", DateUtil.formatDate("1727769600", ""));
            assertEquals("2024/10/01", DateUtil.formatDate(" 1727769600 ", "yyyy/MM/dd"));
            assertEquals("", DateUtil.formatDate("", ""));
            assertEquals("", DateUtil.formatDate("never", ""));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
