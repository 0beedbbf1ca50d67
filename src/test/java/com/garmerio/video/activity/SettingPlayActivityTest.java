/*
 * Robolectric tests for SettingPlayActivity, the playback settings screen. Each row's value steps
 * through its string array by arrow clicks or DPAD keys and wraps at both ends. BACK saves the
 * values, and a new instance reads them back. The screen also ends the process when the app is
 * debuggable or the build fingerprint is an emulator's. open builds a fresh screen through the
 * full setup, key sends remote keys to a focused row, and backAndReopen joins BACK to a new open
 * so saved values are read by another instance.
 */
package com.garmerio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.juxin.shijie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SettingPlayActivityTest {

    /**
     * setup runs through resume, so the views are bound and the saved values already shown.
     */
    private static SettingPlayActivity open() {
        return Robolectric.buildActivity(SettingPlayActivity.class).setup().get();
    }

    /**
     * The labels come from the app's resources, so assertions compare with exactly what the rows
     * show.
     */
    private static String[] options(int arrayId) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(arrayId);
    }

    /** A remote key pressed while the row has the focus. */
    private static void key(View row, int action, int keyCode) {
        // Key events go to the focused view, so the row must take focus first; the assertion fails
        // if it can't.
        assertTrue(row.requestFocus());
        ((Activity) row.getContext()).dispatchKeyEvent(new KeyEvent(action, keyCode));
    }

    /**
     * Tells the pressed arrow image from the normal one by its resource id.
     */
    private static int image(ImageButton arrow) {
        return shadowOf(arrow.getDrawable()).getCreatedFromResId();
    }

    /** BACK released on the screen: saves and closes, then the screen is opened again. */
    private static SettingPlayActivity backAndReopen(SettingPlayActivity activity) {
        // Only a BACK release saves and closes here; isFinishing confirms the close began.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        return open();
    }

    /**
     * Trace: start at 0; right arrow to 1; DPAD_RIGHT down to 2, and its release only swaps the
     * image; a second down to 3; left arrow to 2; DPAD_LEFT down to 1; right arrow to 2. That
     * takes at least four options.
     */
    @Test
    public void seekStepIsSteppedByArrowsAndKeysAndBackSavesIt() {
        String[] steps = options(R.array.play_setting_fasttime);
        SettingPlayActivity activity = open();
        assertEquals(steps[0], activity.fastTimeText.getText());

        activity.fastTimeRightArrow.performClick();
        key(activity.fastTimeLayout, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.drawable.select_right_arrows_f, image(activity.fastTimeRightArrow));
        key(activity.fastTimeLayout, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.drawable.select_right_arrows_n, image(activity.fastTimeRightArrow));
        key(activity.fastTimeLayout, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        activity.fastTimeLeftArrow.performClick();
        key(activity.fastTimeLayout, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.drawable.select_left_arrows_f, image(activity.fastTimeLeftArrow));
        key(activity.fastTimeLayout, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.drawable.select_left_arrows_n, image(activity.fastTimeLeftArrow));
        activity.fastTimeRightArrow.performClick();
        assertEquals(steps[2], activity.fastTimeText.getText());

        assertEquals(steps[2], backAndReopen(activity).fastTimeText.getText());
    }

    @Test
    public void rowsSavedByHiddenTextKeepWhatTheCodeGivesForOtherText() {
        SettingPlayActivity activity = open();
        // Each of the three rows steps right once; only the window row's new value is checked
        // before BACK.
        activity.windowRightArrow.performClick();
        activity.typeRightArrow.performClick();
        activity.playRatioRightArrow.performClick();
        assertEquals(options(R.array.play_setting_window)[1], activity.windowText.getText());

        SettingPlayActivity reopened = backAndReopen(activity);
        // window falls back to 0, decode and jump to 1; type and picture size are not written
        assertEquals(options(R.array.play_setting_window)[0], reopened.windowText.getText());
        assertEquals(options(R.array.play_setting_type)[0], reopened.typeText.getText());
        assertEquals(options(R.array.play_setting_decode)[1], reopened.decodeText.getText());
        assertEquals(options(R.array.play_setting_playratio)[0], reopened.playRatioText.getText());
        assertEquals(options(R.array.play_setting_jump)[1], reopened.jumpText.getText());
    }

    /**
     * From the first option, left goes to the last; from the last, right goes back to the first,
     * by key or by arrow.
     */
    @Test
    public void stepsWrapAroundAtBothEnds() {
        String[] types = options(R.array.play_setting_type);
        SettingPlayActivity activity = open();
        activity.typeLeftArrow.performClick();
        assertEquals(types[types.length - 1], activity.typeText.getText());
        key(activity.typeLayout, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(types[0], activity.typeText.getText());
        key(activity.typeLayout, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(types[types.length - 1], activity.typeText.getText());
        activity.typeRightArrow.performClick();
        assertEquals(types[0], activity.typeText.getText());
    }

    /**
     * Either check ends the process during creation; the view fields stay null.
     */
    @Test
    public void tamperedBuildOrEmulatorEndsTheScreen() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // Marking the app debuggable is enough to end the process.
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        open();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The flag is cleared and the kill record emptied, so the second kill must come from the
        // fingerprint alone.
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        ShadowProcess.clearKilledProcesses();
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:user/release-keys");
        SettingPlayActivity activity = open();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(activity.windowText);
    }
}
