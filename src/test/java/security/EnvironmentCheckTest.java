/*
 * Checks the four environment checks against Robolectric's default build properties, where none
 * fires, and against properties set through ShadowBuild, where the emulator and rooted checks do.
 */
package security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentCheckTest {

    @Test
    public void plainDeviceRaisesNoCheck() {
        assertFalse(EnvironmentCheck.isEmulator());
        assertFalse(EnvironmentCheck.isRooted());
        assertFalse(EnvironmentCheck.isHooked());
        assertFalse(EnvironmentCheck.isDebuggerConnected());
    }

    @Test
    public void emulatorAndTestKeysAreSeenInBuildProperties() {
        ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:9/PSR1/1:userdebug/test-keys");
        assertTrue(EnvironmentCheck.isEmulator());
        // reset() clears the fingerprint, so the second emulator check rests on the hardware
        // alone; the tags are added while that hardware is still set.
        ShadowBuild.reset();
        ShadowBuild.setHardware("ranchu");
        assertTrue(EnvironmentCheck.isEmulator());
        ShadowBuild.setTags("test-keys");
        assertTrue(EnvironmentCheck.isRooted());
    }
}
