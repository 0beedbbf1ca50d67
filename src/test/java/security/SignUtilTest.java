/*
 * Checks that SignUtil.keyB opens to an address only under the app's own name and package, and
 * that the signing helpers give a timestamp in seconds and a lower-case hex MD5.
 */
package security;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.juxin.shijie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.CipherUtil;
import app.util.CryptoUtils;
import app.util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    @Test
    public void configAddressOpensOnlyUnderTheAppsNameAndPackage() {
        Context app = RuntimeEnvironment.getApplication();
        String name = app.getString(R.string.app_name);
        String address = "http://127.0.0.1:8080/config";
        // keyB is static, so the test keeps the real value and restores it in finally, even when
        // an assertion fails.
        String saved = SignUtil.keyB;
        SignUtil.keyB = hex(CipherUtil.encrypt(address, SignUtil.digestHex(name + app.getPackageName())));
        try {
            assertEquals(address, SignUtil.signWithKeyB(name, app.getPackageName()));
            assertEquals("", SignUtil.signWithKeyB(name, "com.example.copy"));
        } finally {
            SignUtil.keyB = saved;
        }
    }

    @Test
    public void signatureIsLowerHexMd5AndTimestampIsInSeconds() {
        long now = System.currentTimeMillis() / 1000;
        long stamp = Long.parseLong(DateUtil.currentTimestamp());
        // The two clocks are read apart and may fall in neighbouring seconds, so a difference of 1
        // is allowed.
        assertEquals(now, stamp, 1);
        assertEquals("0cc175b9c0f1b6a831c399e269772661", CryptoUtils.md5("a"));
        assertEquals("7fcf42edf5817042904f4a122ff77582", CryptoUtils.md5("视频"));
    }

    private static String hex(String base64) {
        StringBuilder hex = new StringBuilder();
        for (byte b : Base64.decode(base64, Base64.DEFAULT)) {
            // %02x writes each byte as two lower-case hex digits; a negative byte such as -1 comes
            // out as ff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
