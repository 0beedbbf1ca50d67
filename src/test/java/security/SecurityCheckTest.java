/*
 * Checks SecurityCheck on three paths. decodeResponse opens text that CipherUtil encrypted under
 * getSecretPrefix() and gives an empty string for any other key or for plain text. isTampered and
 * check react to the debuggable flag, and decodeName maps a name to its string resource.
 */
package security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import com.juxin.shijie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import app.util.CipherUtil;

@RunWith(RobolectricTestRunner.class)
public class SecurityCheckTest {

    @Test
    public void serverPayloadDecodesUnderTheSecretPrefix() {
        String payload = "[{\"type_id\":1,\"type_name\":\"电影\"}]";
        assertEquals(payload, SecurityCheck.decodeResponse(CipherUtil.encrypt(payload, SecurityCheck.getSecretPrefix())));
        // One extra character in the key is enough to give an empty result rather than altered
        // text.
        assertEquals("", SecurityCheck.decodeResponse(CipherUtil.encrypt(payload, SecurityCheck.getSecretPrefix() + "x")));
        assertEquals("", SecurityCheck.decodeResponse("<html>502</html>"));
    }

    @Test
    public void debuggableBuildIsTamperedAndCheckEndsTheProcess() {
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(SecurityCheck.isTampered(app));
        SecurityCheck.check(app);
        // ShadowProcess only records the kill, so the test runs on and can read it.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(SecurityCheck.isTampered(app));
        SecurityCheck.check(app);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void namesResolveToStringResources() {
        String label = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        assertEquals(label, SecurityCheck.decodeName(SecurityCheck.appName));
        assertEquals(label, SecurityCheck.getMarqueePrefix());
        // A name with no string resource behind it comes back unchanged.
        assertEquals("no_such_name", SecurityCheck.decodeName("no_such_name"));
    }
}
