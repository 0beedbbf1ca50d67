/*
 * Robolectric tests that run OldHomeActivity on a landscape 960 by 540 screen against a
 * StandInServer, one test per home feature: the clock, network icon and marquee, the category bar,
 * tabs, saved state, the exit and update dialogs, the background, the account report and the
 * repeated requests. Each test first calls open, which silences System.err, sets the server's
 * reply or stops it, points the category and marquee addresses at AppConfig.rootFile, and adds an
 * OkGo interceptor that records each request in sent and sends it to the local server. close puts
 * System.err back after every test. The hidden helpers read names through the classes' own static
 * decoders by reflection, so the tests never spell them out, and carrying and outside pick
 * requests from sent.
 */
package com.garmerio.video.activity;

import static com.garmerio.video.vip.StandInServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.garmerio.video.application.MyApplication;
import com.garmerio.video.vip.StandInServer;
import com.garmerio.video.vip.VipActivity;
import com.garmerio.video.vod.domain.VodTypeBean;
import com.garmerio.video.vod.search.SearchActivity;
import com.garmerio.video.vod.type.VodTypeActivity;
import com.juxin.shijie.R;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import app.util.AppConfig;
import app.util.CipherUtil;
import app.util.CommonUtils;
import fragment.HomeFragment;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The category test lays the bar out 960 pixels wide, matching this screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class OldHomeActivityTest {
    /**
     * Made anew in each open and closed in close; tests change its reply partway through with
     * answerBody or answerStatus.
     */
    private StandInServer server;
    /**
     * Kept so tests can drive the lifecycle later: pause and resume, or save the state and
     * destroy.
     */
    private ActivityController<OldHomeActivity> controller;
    private OldHomeActivity activity;
    /** Every request the home sends, as it sent it, before the stand-in gets it. */
    private final List<Request> sent = new CopyOnWriteArrayList<>();
    /**
     * The original stream, taken when the test object is built, so close can restore it after open
     * has swapped in a silent one.
     */
    private final PrintStream err = System.err;

    /** Opens the home against a stand-in that answers every request with this body, or is gone (null). */
    private void open(String reply) throws Exception {
        // the home prints the stack of each reply it can't read, and Robolectric each broadcast's
        // action: both name hidden strings
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        // The server starts before the home, so its address exists before the requests made in
        // setup.
        server = new StandInServer();
        // A null reply stops the server, so every request, outside or local, fails to connect.
        if (reply == null) {
            server.stop();
        } else {
            // Every later request gets this same body until a test sets another.
            server.answerBody(reply);
        }
        // The chained assignment gives both addresses the local root, so category and marquee
        // requests reach the server directly.
        AppConfig.vodTypesApi = AppConfig.marqueeApi = AppConfig.rootFile;
        // Parsed once, only for its host and port.
        HttpUrl local = HttpUrl.get(AppConfig.rootFile);
        // the channel chain's fixed outside addresses reach the stand-in too
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            // The request is recorded before the rewrite, so sent keeps the outside host; outside
            // depends on that.
            sent.add(chain.request());
            // Only scheme, host and port change; path, query, method and body are kept, and
            // forcing http lets https addresses reach the plain local server.
            return chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme("http").host(local.host()).port(local.port()).build()).build());
        }).build());
        // setup runs create, start, resume and makes the window visible, so the resume-time
        // requests are already sent.
        controller = Robolectric.buildActivity(OldHomeActivity.class).setup();
        activity = controller.get();
        // settle runs before returning, so tests check the screen once its start-up replies have
        // been handled.
        settle();
    }

    /**
     * Runs after every test; the server is closed even when open stopped it.
     */
    @After
    public void close() throws Exception {
        server.close();
        System.setErr(err);
    }

    /** A name the class's own decoder gives; the test passes it on and never shows it. */
    private static String hidden(Class<?> owner, String decoder, int start, int end, int key) throws Exception {
        // The decoder must take exactly three int parameters; passing null to invoke means it must
        // be static.
        Method decode = owner.getDeclaredMethod(decoder, int.class, int.class, int.class);
        decode.setAccessible(true);
        return (String) decode.invoke(null, start, end, key);
    }

    /**
     * Shorthand for OldHomeActivity's own decode.
     */
    private static String hidden(int start, int end, int key) throws Exception {
        return hidden(OldHomeActivity.class, "decode", start, end, key);
    }

    /** The home's anonymous class made in this method. */
    private static Class<?> madeIn(String method) throws Exception {
        // Tries $1, $2 and so on until an anonymous class made inside the named method is found;
        // if none is, Class.forName throws ClassNotFoundException and ends the loop. For example,
        // if the class from showUpdateDialog is $3, $1 and $2 are checked first.
        for (int i = 1; ; i++) {
            Class<?> inner = Class.forName(OldHomeActivity.class.getName() + "$" + i);
            if (inner.getEnclosingMethod() != null && inner.getEnclosingMethod().getName().equals(method)) {
                return inner;
            }
        }
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees the next start;
     * with none left, the call fails with a NullPointerException.
     */
    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The shadow records the resource a drawable was built from, so icons are compared by id, not
     * by pixels.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The request the home sent whose first form field, opened under the unset key, holds this text. */
    private Request carrying(String text) {
        // Only form bodies with at least one field are looked at. findFirst().get() throws when
        // none matches, so a bare call also serves as an assertion.
        return sent.stream().filter(r -> r.body() instanceof FormBody && ((FormBody) r.body()).size() > 0
                && String.valueOf(CipherUtil.decrypt(((FormBody) r.body()).value(0), "")).contains(text)).findFirst().get();
    }

    /**
     * Because sent holds the requests before their rewrite, these are the ones aimed at fixed
     * outside hosts.
     */
    private List<Request> outside() {
        HttpUrl local = HttpUrl.get(AppConfig.rootFile);
        return sent.stream().filter(r -> !r.url().host().equals(local.host())).collect(Collectors.toList());
    }

    /**
     * Storing an image address under the notice key before open makes the home show the notice
     * dialog on start.
     */
    @Test
    public void showsTheClockTheNetworkIconTheMarqueeAndTheNotice() throws Exception {
        Hawk.put(hidden(555, 561, 4282), AppConfig.rootFile + "notice.png");
        open("{}");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(notice.findViewById(R.id.iv_notice) != null);

        assertTrue(activity.marqueeText.getText().toString().startsWith(activity.getString(R.string.app_name)));
        // The colon's visibility before and after one idle second must differ, so the clock blinks
        // it each tick.
        int colon = activity.timeColon.getVisibility();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.timeText.getText().toString().isEmpty());
        assertFalse(activity.dateText.getText().toString().isEmpty());
        assertNotEquals(colon, activity.timeColon.getVisibility());

        // The action text is read through the receiver class's own decoder; the test calls
        // onReceive directly instead of sending a broadcast.
        Intent changed = new Intent(hidden(activity.networkReceiver.getClass(), "decode", 0, 36, 26660));
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // A connected Ethernet network gives the LAN icon; clearing the active network then gives
        // the no-network icon.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        activity.networkReceiver.onReceive(activity, changed);
        assertEquals(R.drawable.hm_lan, resId(activity.netStateIcon.getDrawable()));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.networkReceiver.onReceive(activity, changed);
        assertEquals(R.drawable.hm_wifi_no, resId(activity.netStateIcon.getDrawable()));
    }

    /**
     * The body is the type list encrypted under the empty key, so the home decrypts and shows it.
     */
    @Test
    public void categoriesShownAndOneOpensTheCategoryScreen() throws Exception {
        open(CipherUtil.encrypt("[{\"typeId\":1,\"name\":\"Films\"},{\"typeId\":2,\"name\":\"Series\"}]", ""));
        RecyclerView bar = activity.titleRecycler;
        // Without measure and layout the RecyclerView makes no child views, and getChildAt would
        // return null.
        bar.measure(960, 100);
        bar.layout(0, 0, 960, 100);
        assertEquals(2, bar.getAdapter().getItemCount());
        assertEquals("Films", ((TextView) bar.getChildAt(0)).getText().toString());

        // Clicking the second entry must pass its own bean, so the extra's name is Series, not
        // Films.
        bar.getChildAt(1).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(VodTypeActivity.class.getName(), category.getComponent().getClassName());
        // The extra key comes from VodTypeActivity's decodeString with its own numbers.
        VodTypeBean chosen = (VodTypeBean) category.getSerializableExtra(hidden(VodTypeActivity.class, "decodeString", 127, 135, 7520));
        assertEquals("Series", chosen.getName());
    }

    /**
     * An empty list fills the adapter with nothing and leaves typesLoaded false.
     */
    @Test
    public void anEmptyListLeavesTheBarEmpty() throws Exception {
        open(CipherUtil.encrypt("[]", ""));
        assertEquals(0, activity.titleRecycler.getAdapter().getItemCount());
        assertFalse(activity.typesLoaded);
    }

    /**
     * noticeImage and selectedTab are static, so their values are shared by every home instance.
     */
    @Test
    public void tabsSlideTheIndicatorAndTheirTilesOpenTheirScreens() throws Exception {
        open("{}");
        HomeFragment home = activity.homeFragment;
        // Focus on the second home tile is what shows the notice frame.
        assertTrue(home.itemViews[1].requestFocus());
        assertEquals(View.VISIBLE, OldHomeActivity.noticeImage.getVisibility());
        home.itemViews[0].performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted());
        home.itemViews[1].performClick();
        assertEquals(VipActivity.class.getName(), nextStarted());

        activity.settingsRadioButton.performClick();
        // One idle second lets the page change and the tab animation run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.settingsRadioButton.isChecked());
        assertEquals(1, OldHomeActivity.selectedTab);
        assertTrue(activity.titleIcon.getAnimation() != null);
        activity.settingsFragment.itemViews[0].performClick();
        assertEquals(SettingPlayActivity.class.getName(), nextStarted());
        activity.settingsFragment.itemViews[1].performClick();
        assertEquals(ClearActivity.class.getName(), nextStarted());
    }

    /**
     * The test proves selectedTab and the focus frame's size and position come back from the saved
     * Bundle.
     */
    @Test
    public void theChosenTabAndTheFocusFrameAreSavedAndRestored() throws Exception {
        open("{}");
        activity.settingsRadioButton.performClick();
        // Moves the static frame; after the restore it has width 128 and a left margin of 300, the
        // third argument.
        OldHomeActivity.animateNoticeImage(200, 100, 300f, 150f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bundle saved = new Bundle();
        // the old screen goes with the focus in the settings page
        controller.pause().stop().saveInstanceState(saved).destroy();
        // Reset by hand, because the static value would otherwise survive the destroy and prove
        // nothing.
        OldHomeActivity.selectedTab = 0;
        // create, start, restoreInstanceState is Android's own order for rebuilding a screen from
        // a Bundle.
        activity = Robolectric.buildActivity(OldHomeActivity.class).create(saved).start().restoreInstanceState(saved).get();
        assertEquals(1, OldHomeActivity.selectedTab);
        assertTrue(activity.titleIcon.getAnimation() != null);
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) OldHomeActivity.noticeImage.getLayoutParams();
        assertEquals(128, frame.width);
        assertEquals(300, frame.leftMargin);
    }

    /**
     * The title ends with the version name, here 1.0, after the app name.
     */
    @Test
    public void backOpensTheExitDialogWhoseBackButtonKeepsTheHome() throws Exception {
        open("{}");
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertTrue(shadowOf(exit).getTitle().toString().startsWith(activity.getString(R.string.app_name)));
        assertTrue(shadowOf(exit).getTitle().toString().endsWith("1.0"));
        assertEquals(activity.getString(R.string.exitdialog_out), exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button only closes the dialog; the home must not start finishing.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theChosenBackgroundIsBlurredWhenSetAndTheClearScreensBroadcastRestoresTheDefault() throws Exception {
        // A 20 by 10 image, black except one white pixel in the corner.
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xffffff);
        // The file sits under the app's files directory, joined by a path piece read through
        // decode.
        File wall = new File(RuntimeEnvironment.getApplication().getFilesDir() + hidden(78, 79, 7887) + "wall.png");
        ImageIO.write(image, "png", wall);
        // Two stored settings point the home at wall.png and turn the custom background on.
        Hawk.put(hidden(924, 941, 11469), "wall.png");
        Hawk.put(hidden(67, 76, 1570), hidden(77, 78, 2968));
        open("{}");
        BitmapDrawable background = (BitmapDrawable) activity.rootBackground.getBackground();
        // The width stays 20, but the corner pixel is no longer pure white, since blurring mixes
        // it with its black neighbours.
        assertEquals(20, background.getBitmap().getWidth());
        assertNotEquals(0xffffffff, background.getBitmap().getPixel(0, 0));

        // Clicking this row in ClearActivity sends the broadcast that the home answers by going
        // back to R.drawable.bg.
        ClearActivity clear = Robolectric.buildActivity(ClearActivity.class).setup().get();
        clear.wallpaperDecodeLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.bg, resId(activity.rootBackground.getBackground()));
    }

    @Test
    public void theUpdateDialogDownloadsWithProgressAndInstallsUpToTheFileProvider() throws Exception {
        open("{}");
        // The channel request is found by its tag, read through decode.
        String channelInfo = hidden(97, 108, 4344);
        assertTrue(sent.stream().anyMatch(r -> channelInfo.equals(r.tag())));
        // the reply's version fields are read only through hidden names: the test sets what they give
        activity.updateUrls = "Faster start";
        activity.updateNotice = AppConfig.rootFile + "tv.apk";
        // The 20000-byte body is the file the download will save.
        server.answerBody("x".repeat(20000));
        // Message 4 to the home's handler is what shows the update dialog.
        activity.messageHandler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Faster start", shadowOf(update).getMessage().toString());
        // The permission name comes from the decoder of the anonymous class made in
        // showUpdateDialog, so that class's check passes.
        shadowOf(activity.getApplication()).grantPermissions(hidden(madeIn("showUpdateDialog"), "decode", 8, 49, -16628));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.progressDialog.isShowing());
        // Full progress and a 20000-byte file show the whole body was written.
        assertEquals(100, activity.progressDialog.progressBar.getProgress());
        assertEquals(20000, new File(MyApplication.storageDir, hidden(121, 134, 2057)).length());

        // install packages not yet allowed: the settings screen, then the install on return
        AlertDialog allow = ShadowAlertDialog.getLatestAlertDialog();
        allow.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Allowing installs before the result returns makes the return go on to the install, which
        // builds a FileProvider URI.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        String thrownIn = "";
        try {
            shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        } catch (IllegalArgumentException e) {
            // the authority is the package plus a hidden suffix that no provider holds
            thrownIn = e.getStackTrace()[0].getClassName();
        }
        // The top stack frame is in FileProvider, so the install got as far as asking for the
        // file's URI.
        assertEquals(FileProvider.class.getName(), thrownIn);
    }

    /**
     * With a 404 the download fails: the progress dialog closes and the loading-error toast shows.
     */
    @Test
    public void aFailedUpdateDownloadClosesItsProgressAndIsShown() throws Exception {
        open("{}");
        activity.updateNotice = AppConfig.rootFile + "tv.apk";
        server.answerStatus(404);
        activity.downloadAndInstall();
        settle();
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(StandInServer.toasted(activity.getString(R.string.str_data_loading_error)));
    }

    /**
     * Channel and code are stored before open, so the account report made on start carries both.
     */
    @Test
    public void theAccountReportSendsTheChannelEncryptedAndARefusalLogsOut() throws Exception {
        String channelKey = hidden(539, 547, 3411);
        Hawk.put(channelKey, "ch42");
        Hawk.put(hidden(547, 555, 1546), "code7");
        open("{}");
        // The same Request object must be found for both texts, so they travel in one encrypted
        // field.
        assertTrue(carrying("ch42") == carrying("code7"));
        // The "{}" reply counts as a refusal, and the stored channel is removed.
        assertTrue(Hawk.get(channelKey, null) == null);
    }

    @Test
    public void eachResumeAsksTheChainTheHeartbeatAndTheTimedRefresh() throws Exception {
        // The heartbeat address and the token are stored under their keys before the home starts.
        Hawk.put(hidden(488, 493, 10458), AppConfig.rootFile);
        Hawk.put(hidden(812, 818, 11869), "tok9");
        open("{}");
        // The chain sends five outside requests for each resume, so the count is 5 after open and
        // 10 after one more resume.
        StandInServer.idleUntil(() -> outside().size() == 5);
        // the heartbeat, to the stored address, is the one post without fields
        assertTrue(sent.stream().anyMatch(r -> r.method().equals("POST") && ((FormBody) r.body()).size() == 0));
        carrying("tok9");
        controller.pause().resume();
        StandInServer.idleUntil(() -> outside().size() == 10);
        settle();

        server.answerBody(CipherUtil.encrypt("Tonight", ""));
        // Called directly, without waiting for its timer; the server's encrypted reply is added to
        // the end of the marquee.
        activity.refreshMarquee();
        settle();
        assertTrue(activity.marqueeText.getText().toString().endsWith("Tonight"));
    }

    /**
     * With the server gone, every one of the five outside sources is tried, no categories arrive,
     * and a toast is shown.
     */
    @Test
    public void withTheServerGoneTheChainTriesAllFiveSourcesAndTheBarStaysEmpty() throws Exception {
        // lastToastTime is static and could carry over from an earlier test; zero clears it before
        // a toast is expected.
        CommonUtils.lastToastTime = 0;
        open(null);
        StandInServer.idleUntil(() -> outside().size() == 5);
        assertEquals(0, activity.titleRecycler.getAdapter().getItemCount());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
