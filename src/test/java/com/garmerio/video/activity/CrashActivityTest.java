/*
 * Runs the app's crash handling end to end. Each test starts from a crash sent through the default
 * handler installed by MyApplication.onCreate; that handler finishes the running screen and starts
 * CrashActivity. The library's process kill is shadowed to throw ProcessEnd, so any path ending
 * the process shows up as that exception. Report settings go into Hawk under keys from
 * CrashActivity's own decoder. Reports reach MockWebServer or a local GreenMail SMTP server, and
 * the outcome is read from toasts, the crash log and CommonUtils.loadingDialog.
 */
package com.garmerio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garmerio.video.application.MyApplication;
import com.garmerio.video.vip.StandInServer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.juxin.shijie.R;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import app.util.AppConfig;
import app.util.CommonUtils;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * instrumentedPackages lets Robolectric apply the ProcessEnd shadow to the crash library's
 * classes, which it does not instrument by default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land", shadows = CrashActivityTest.ProcessEnd.class,
        instrumentedPackages = "cat.ereza.customactivityoncrash")
public class CrashActivityTest {

    /** The crash library ends the process after it starts a screen; here that end is this exception. */
    @Implements(CustomActivityOnCrash.class)
    public static class ProcessEnd extends RuntimeException {
        /**
         * Being both the shadow and a RuntimeException lets the replaced killCurrentProcess throw
         * its own class, so nothing after the kill runs in the caller.
         */
        @Implementation
        protected static void killCurrentProcess() {
            throw new ProcessEnd();
        }
    }

    private MyApplication app;
    private ComponentName launcher;
    private CrashActivity activity;

    /** A screen crashes: the library's handler closes it and opens the crash screen with the crash. */
    @Before
    public void crash() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The library keeps the Application that installed it, and the handler of an earlier
        // test's app outlives that test: this app starts again without it.
        Thread.setDefaultUncaughtExceptionHandler(null);
        app.onCreate();
        launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent();
        // The toast time is reset so a toast from an earlier test cannot make this test's first
        // toast be dropped.
        CommonUtils.lastToastTime = 0;

        ClearActivity running = Robolectric.buildActivity(ClearActivity.class).setup().get();
        // The handler is called directly on the test thread; ProcessEnd shows the library reached
        // its kill after starting the crash screen.
        assertThrows(ProcessEnd.class, () -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom")));
        assertTrue(running.isFinishing());
        Intent errorScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), errorScreen.getComponent().getClassName());
        // The crash screen is built from the very intent the library started, so it carries the
        // crash.
        activity = Robolectric.buildActivity(CrashActivity.class, errorScreen).setup().get();
    }

    /** A name that a decoder of CrashActivity's gives; the test passes it on and never shows it. */
    private static String hidden(Class<?> owner, int start, int end, int key) throws Exception {
        Method decode = owner.getDeclaredMethod("decodeString", int.class, int.class, int.class);
        decode.setAccessible(true);
        return (String) decode.invoke(null, start, end, key);
    }

    /** The upload's reply handler, one of CrashActivity's anonymous classes. */
    private static Class<?> uploadCallback() throws Exception {
        // Anonymous classes are tried in order $1, $2 and on; the first that is a StringCallback
        // is taken, and if none is, Class.forName throws ClassNotFoundException.
        for (int i = 1; ; i++) {
            Class<?> inner = Class.forName(CrashActivity.class.getName() + "$" + i);
            if (StringCallback.class.isAssignableFrom(inner)) {
                return inner;
            }
        }
    }

    private AlertDialog details() {
        activity.detailsButton.performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Sends a report from the details dialog; returns the crash log it writes. */
    private File report() throws Exception {
        // Stores 1 under the setting that shows the report button, which stays hidden without it.
        Hawk.put(hidden(CrashActivity.class, 140, 148, 825), 1);
        details().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs what the click left on the main looper before the log is looked up by the
        // activity's fileName.
        shadowOf(Looper.getMainLooper()).idle();
        return CrashActivity.getCrashFile(activity, activity.fileName);
    }

    /** A local SMTP server, and the settings that choose mail and log in to it with this password. */
    private static GreenMail mailServer(String password) throws Exception {
        // Port 0 lets GreenMail take a free port, read back below for the port setting.
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        smtp.setUser("crash@tv.test", "crash@tv.test", "secret");
        // Values stored in order: 1 to send by mail, then the recipient, the login the server
        // knows, the given password, the host, and the port as text.
        Hawk.put(hidden(CrashActivity.class, 119, 130, 539), 1);
        Hawk.put(hidden(CrashActivity.class, 49, 61, 4697), "dev@tv.test");
        Hawk.put(hidden(CrashActivity.class, 61, 70, 7563), "crash@tv.test");
        Hawk.put(hidden(CrashActivity.class, 70, 82, 8754), password);
        Hawk.put(hidden(CrashActivity.class, 86, 91, 5475), "127.0.0.1");
        Hawk.put(hidden(CrashActivity.class, 95, 100, 1604), String.valueOf(smtp.getSmtp().getPort()));
        return smtp;
    }

    /** The countdown started by a sent report restarts the app on its third tick, two seconds on. */
    private void assertCountdownRestarts() {
        assertThrows(ProcessEnd.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)));
        // The second toast comes from the countdown, after the one for the sent report.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void aCrashOpensTheCrashScreenWhichRestartsTheApp() {
        // Restart ends the process, so the click itself throws ProcessEnd, but only after the
        // screen is finishing and the launcher has been started.
        assertThrows(ProcessEnd.class, activity.restartButton::performClick);
        assertTrue(activity.isFinishing());
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void detailsShowTheCrashAndRestartAndTheReportOnlyWhenSet() throws Exception {
        AlertDialog dialog = details();
        assertEquals(activity.getString(R.string.crash_details_title), shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("IllegalStateException: boom"));
        // With no report setting stored, the report button is GONE; storing 1 later makes it
        // VISIBLE.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's restart runs only when the main looper is idled, so ProcessEnd
        // comes out of idle.
        assertThrows(ProcessEnd.class, shadowOf(Looper.getMainLooper())::idle);
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());

        Hawk.put(hidden(CrashActivity.class, 140, 148, 825), 1);
        assertEquals(View.VISIBLE, details().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void aReportIsUploadedAndItsAcceptanceRestartsTheApp() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The reply is "saved" followed by the text that the upload callback's own decoder
            // gives, which the app takes as acceptance.
            server.enqueue(new MockResponse().setBody("saved" + hidden(uploadCallback(), 0, 2, 2365)));
            // crashUploadApi is a static address, pointed at this server for the test.
            AppConfig.crashUploadApi = server.url("/").toString();
            File log = report();

            // takeRequest waits up to five seconds and returns null if nothing arrived, which
            // would fail the test at getBody.
            String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
            assertTrue(body.contains("IllegalStateException: boom"));
            assertTrue(body.contains(activity.getString(R.string.app_name)));
            assertTrue(body.contains(activity.getString(R.string.crash_details)));
            StandInServer.settle();
            // After acceptance the log is deleted and the loading dialog is closed and cleared.
            assertFalse(log.exists());
            assertNull(CommonUtils.loadingDialog);
            assertCountdownRestarts();
        }
    }

    @Test
    public void aReportIsMailedAndItsSendingRestartsTheApp() throws Exception {
        GreenMail smtp = mailServer("secret");
        try {
            File log = report();

            assertTrue(smtp.waitForIncomingEmail(5000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("dev@tv.test", mail.getAllRecipients()[0].toString());
            assertTrue(mail.getSubject().endsWith(activity.getString(R.string.app_name)));
            Multipart parts = (Multipart) mail.getContent();
            // The first part is text ending with the details string; the second is the log
            // attached under its own file name.
            assertTrue(((String) parts.getBodyPart(0).getContent()).endsWith(activity.getString(R.string.crash_details)));
            assertTrue(log.getName().equals(parts.getBodyPart(1).getFileName()));
            assertTrue(new String(parts.getBodyPart(1).getInputStream().readAllBytes()).contains("IllegalStateException: boom"));

            // The test idles until the first toast, the one for the sent mail, before checking the
            // log.
            StandInServer.idleUntil(() -> ShadowToast.shownToastCount() == 1);
            assertFalse(log.exists());
            assertNull(CommonUtils.loadingDialog);
            assertCountdownRestarts();
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void anUploadRefusedOrFailedIsShownAndRestartsNothing() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // "full" is not the accepted reply, so it is shown as an error toast carrying the
            // reply's text.
            server.enqueue(new MockResponse().setBody("full"));
            AppConfig.crashUploadApi = server.url("/").toString();
            File log = report();
            StandInServer.settle();
            assertEquals("full", StandInServer.toastText());
            assertEquals(R.drawable.toast_err, StandInServer.toastIcon());
            assertFalse(log.exists());
        }
        // the server is gone
        File log = report();
        StandInServer.settle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(R.drawable.toast_err, StandInServer.toastIcon());
        assertFalse(log.exists());
        assertNull(CommonUtils.loadingDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAnAddressOrMailLoginNothingIsSent() throws Exception {
        // An ftp address is not used for uploading; with mail not chosen, the app shows
        // crash_email_err and keeps the log.
        AppConfig.crashUploadApi = "ftp://127.0.0.1/";
        File log = report();
        assertEquals(activity.getString(R.string.crash_email_err), StandInServer.toastText());
        assertNull(CommonUtils.loadingDialog);
        assertTrue(log.exists());

        // Both the toast time and Robolectric's toast record are reset so the same error message
        // can be shown and read again.
        CommonUtils.lastToastTime = 0;
        ShadowToast.reset();
        // Mail chosen with only a recipient and no login also gives crash_email_err.
        Hawk.put(hidden(CrashActivity.class, 119, 130, 539), 1);
        Hawk.put(hidden(CrashActivity.class, 49, 61, 4697), "dev@tv.test");
        report();
        assertEquals(activity.getString(R.string.crash_email_err), StandInServer.toastText());
        assertNull(CommonUtils.loadingDialog);
    }

    @Test
    public void aRefusedMailLoginIsShownKeepsTheLogAndEndsTheLoading() throws Exception {
        GreenMail smtp = mailServer("wrong");
        try {
            File log = report();
            // The wrong password makes the server refuse the login; the test idles until the send
            // error toast appears.
            StandInServer.idleUntil(() -> StandInServer.toasted(activity.getString(R.string.crash_send_err)));
            assertEquals(R.drawable.toast_err, StandInServer.toastIcon());
            assertNull(CommonUtils.loadingDialog);
            assertTrue(log.exists());
            // The log stays, and no message reaches the server.
            assertEquals(0, smtp.getReceivedMessages().length);
        } finally {
            smtp.stop();
        }
    }
}
