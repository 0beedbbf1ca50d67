/*
 * Round-trips text through CipherUtil with a key, and checks that every input it cannot turn back
 * gives an empty string rather than an exception or null.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherUtilTest {

    @Test
    public void decryptReversesEncryptAndRefusesAnythingElse() {
        String text = "vod_id=12&name=第1集 &url=http://a/b?c=1";
        String sealed = CipherUtil.encrypt(text, "k1");
        assertEquals(text, CipherUtil.decrypt(sealed, "k1"));
        // A different key must not yield readable text; decrypt reports that as "".
        assertEquals("", CipherUtil.decrypt(sealed, "k2"));
        assertEquals("", CipherUtil.decrypt("not base64 %%", "k1"));
        assertEquals("", CipherUtil.decrypt("", "k1"));
        assertEquals("", CipherUtil.decrypt(null, "k1"));
        assertEquals("", CipherUtil.encrypt(null, "k1"));
    }

    @Test
    public void encodeRefusesHexThatIsNotCipherText() {
        // Three refusals: an odd number of digits, digits that are not hex, and well-formed hex of
        // 17 bytes.
        assertEquals("", CipherUtil.encode("abc", "k1"));
        assertEquals("", CipherUtil.encode("zz00zz00zz00zz00zz00zz00zz00zz00", "k1"));
        assertEquals("", CipherUtil.encode("00112233445566778899aabbccddeeff00", "k1"));
    }
}
