/*
 * Builds and runs the home screen: a two-page ViewPager with home and settings fragments, a
 * RadioGroup of tabs whose selection slides titleIcon, a horizontal list of video types, a clock,
 * a network icon and a marquee. onCreate runs environment checks, inflates the layout, wires
 * views, listeners and receivers in setupScreen, then starts the first requests in initData.
 * onResume starts a chain of configuration requests (primary, secondary, tertiary, fallback,
 * update info), where each step falls through to the next on failure and all successes end in
 * saveChannelInfo, which stores values in Hawk and reloads the marquee. Network callbacks post
 * numeric codes to messageHandler for toasts and dialogs, while uiHandler drives the one-second
 * clock and download progress. The update path runs from showUpdateDialog through a permission
 * request to downloadAndInstall and installApk.
 */
package com.garmerio.video.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.juxin.shijie.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.garmerio.video.application.MyApplication;
import com.garmerio.video.view.AlwaysMarqueeTextView;
import com.garmerio.video.vod.domain.VodTypeBean;
import com.garmerio.video.vod.type.VodTypeActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.TitleAdapter;

import ui.progress.AlertDialogWrapper;
import ui.progress.ChannelStore;
import ui.progress.ProgressDialog;

import fragment.HomeFragment;
import fragment.SettingsFragment;

import pager.MainPagerAdapter;

import security.EnvironmentCheck;
import security.SecurityCheck;

import transformer.FixedSpeedScroller;
import transformer.PageTransformer;

import app.util.AppConfig;
import app.util.BitmapCache;
import app.util.CipherUtil;
import app.util.CommonUtils;
import app.util.CryptoUtils;
import app.util.DateUtil;
import app.util.FastBlur;

/**
 * Receives onVodTypeClicked and onTitleSelected from the TitleAdapter created in initViews, which
 * gets this activity as its listener. Several fields, such as selectedTab, noticeUrl and
 * noticeImage, are static, so every instance of the class shares their values rather than one
 * screen owning them.
 */
public class OldHomeActivity extends BaseActivity implements TitleAdapter.TitleListener {
    /**
     * Built while the instance is constructed. This works because the static encodedChars table
     * below is filled when the class loads, before any instance field initializer runs.
     */
    public final String logTag = decode(0, 12, 8545);
    /**
     * Rebuilds a string from the slice encodedChars[start, end): each short is XORed with key and
     * narrowed to a char, so decode(0, 12, k) always returns exactly 12 characters. An end below
     * start throws NegativeArraySizeException, and an end past the table throws
     * ArrayIndexOutOfBoundsException. Every nested class in this file repeats this helper over its
     * own table.
     */
    private static String decode(int start, int end, int key) {
        char[] r = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // The short is widened to int with sign extension before the XOR, but the cast back to
            // char keeps only the low 16 bits, so a negative table entry gives the same character
            // as its unsigned 16-bit form would.
            r[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(r);
    }
    public RelativeLayout rootBackground;
    public TextView timeText;
    public TextView timeColon;
    public ImageView netStateIcon;
    public ImageView titleIcon;
    public ViewPager viewPager;
    public RadioGroup titleGroup;
    public RadioButton homeRadioButton;
    public RadioButton settingsRadioButton;
    public LinearLayout typeBottomLayout;
    public TextView dateText;
    public TextView updateMsgText;
    public String pendingText = "";
    public ImageView smLogo;
    public AlwaysMarqueeTextView marqueeText;
    public FrameLayout mainLayout;
    /**
     * Static, so all instances share one URL. loadNoticeUrl fills it from Hawk, and messageHandler
     * case 0 reads it when it builds the notice dialog.
     */
    public static String noticeUrl;
    /**
     * Static so that the static animateNoticeImage can reach it. createNoticeImage sets it during
     * onCreate, and onRestoreInstanceState replaces it with a rebuilt view.
     */
    public static ImageView noticeImage;
    /**
     * Index of the page last chosen in the ViewPager. onPageSelected writes it, and the
     * instance-state methods carry it across recreation.
     */
    public static int selectedTab;
    /**
     * X position of the tab that titleIcon now sits under. Each tab slide starts from this value
     * and then stores its own end point here.
     */
    public float lastTabX;
    public AnimationSet tabAnimationSet;
    public TranslateAnimation tabTranslateAnimation;
    public String channelId;
    public List<Fragment> fragments;
    public MainPagerAdapter mainPagerAdapter;
    /**
     * Shared cache from BitmapCache.getInstance, keyed by strings. initViews uses the background
     * resource id as text, and applyBackground uses absolute file paths, with or without the blur
     * suffix.
     */
    public BitmapCache bitmapCache;
    /**
     * Last status value read from a server reply. fetchChannelInfo and postUserLogin both
     * overwrite it, and messageHandler case 3 appends it to its toast.
     */
    public int statusCode;
    public HomeFragment homeFragment;
    public SettingsFragment settingsFragment;
    public TitleAdapter titleAdapter;
    public RecyclerView titleRecycler;
    /**
     * Set true in onResume and never reset in this class.
     */
    public boolean resumed = false;
    /**
     * Handler built with the no-argument constructor, so it is tied to the looper of the thread
     * that creates the activity, which is the main thread. Every message goes to handleUiMessage,
     * which drives the one-second clock and the download progress text.
     */
    @SuppressLint("HandlerLeak")
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            handleUiMessage(message);
        }
    };
    /**
     * Turns numeric codes from network callbacks into dialogs and toasts on the main thread, so a
     * callback only needs sendEmptyMessage(code). Codes in use: 0 notice dialog, 1 network error,
     * 2 login success, 3 status code, 4 update dialog, 5 loading view, 8 and 10 data loading
     * error, 9 marquee from Hawk, and 12, 13 and 15 to 19 for further error toasts. Any other code
     * is ignored.
     */
    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler() {
        // This Handler's own table. Its decode hides the activity's, so every index pair used
        // inside the Handler points into this array.
        private static short[] encodedChars = {-3484, 11445, 7508, 9348, 1859, -5541, -2899, -4235, 15593, 13595,
                -5724, 14197, 16196, 7299, -3608, 12089, 12995, 10134, 11238, 9066, -3299, -3745, 6552, 10175, 2275,
                8653, 7144, -15350, 6875, 5342, -15993, 12461, 15364, 592, 11555, 7719, -3391, -31198, -3367, -1670,
                1493, 655, 3368, 11638, 8234, 3368, 2660, 3194, -7981, 2059, -28648, -6941, -295, 15163, -6998, 13843,
                8689, 15582, 15965, 7231, 15256, -7429, 6693, 14716, -7364, 12414, 5293, 15747, 15335, -4109, -25126,
                -2097, -5831, 6871, -25140, 74, -8073, 5153, 9390, 2119, 2125, 29876, -145, 6362, 6201, 5768, 9735};

        private static String decode(int start, int end, int key) {
            char[] r = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                r[i] = (char) (encodedChars[start + i] ^ key);
            }
            return new String(r);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    showNoticeDialog(OldHomeActivity.this.context, noticeUrl);
                    break;
                case 1:
                    CommonUtils.showToast(OldHomeActivity.this, decode(79, 87, 29848), R.drawable.toast_err);
                    break;
                case 2:
                    // Shows the channelId field followed by a short suffix. The field holds
                    // whatever initData read from Hawk.
                    CommonUtils.showToast(OldHomeActivity.this, channelId + decode(75, 79, 30257), R.drawable.toast_smile);
                    break;
                case 3:
                    // Reads the shared statusCode field when the message is handled, which is the
                    // value from whichever reply wrote it last.
                    CommonUtils.showToast(OldHomeActivity.this, decode(64, 75, 25302) + statusCode, R.drawable.toast_err);
                    break;
                case 4:
                    // Uses the updateUrls and updateNotice fields, which fetchChannelInfo fills.
                    // Code 4 must only be posted after that has happened, because showUpdateDialog
                    // splits updateUrls and needs it non-null.
                    showUpdateDialog(updateUrls, updateNotice);
                    break;
                case 5:
                    CommonUtils.showLoading(OldHomeActivity.this.context, R.string.is_loading);
                    break;
                case 9:
                    updateMarqueeText();
                    break;
                // Codes 8 and 10 share one message. Code 8 comes from fetchUpdateInfo at the end
                // of the configuration chain, and code 10 from a failed update download.
                case 8:
                case 10:
                    CommonUtils.showToast(OldHomeActivity.this.context, getString(R.string.str_data_loading_error), R.drawable.toast_err);
                    break;
                case 12:
                    CommonUtils.showToast(OldHomeActivity.this.context, decode(46, 64, 28436), R.drawable.toast_err);
                    break;
                case 13:
                    CommonUtils.showToast(OldHomeActivity.this.context, decode(33, 46, 31022), R.drawable.toast_err);
                    break;
                case 15:
                    CommonUtils.showToast(OldHomeActivity.this.context, decode(27, 33, 18732), R.drawable.toast_err);
                    break;
                case 16:
                    CommonUtils.showToast(OldHomeActivity.this.context, decode(19, 27, 32408), R.drawable.toast_err);
                    break;
                case 17:
                    CommonUtils.showToast(OldHomeActivity.this.context, decode(14, 19, 31950), R.drawable.toast_err);
                    break;
                case 18:
                    CommonUtils.showToast(OldHomeActivity.this.context, decode(7, 14, 25730), R.drawable.toast_err);
                    break;
                case 19:
                    CommonUtils.showToast(OldHomeActivity.this.context, decode(0, 7, 32578), R.drawable.toast_err);
                    break;
            }
        }
    };
    public float totalSize;
    public float downloadedSize;
    public ArrayList<VodTypeBean> vodTypes;
    public boolean typesLoaded = false;
    public String channelCode;
    public int currentTypeIndex = 0;
    public ProgressDialog progressDialog;
    public boolean installPending;
    public String updateUrls;
    public String updateNotice;
    public String marqueeSuffix = "";

    /**
     * Keeps netStateIcon in step with connectivity. registerNetworkReceiver attaches it with a
     * one-action filter, and onDestroy detaches it.
     */
    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        private static short[] encodedChars = {26693, 26698, 26688, 26710, 26699, 26701, 26688, 26634, 26698, 26689,
                26704, 26634, 26695, 26699, 26698, 26698, 26634, 26727, 26731, 26730, 26730, 26721, 26727, 26736, 26733,
                26738, 26733, 26736, 26749, 26747, 26727, 26732, 26725, 26730, 26723, 26721, 30025, 30021, 30020, 30020,
                30031, 30025, 30046, 30019, 30044, 30019, 30046, 30035};

        private static String decode(int start, int end, int key) {
            char[] r = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                r[i] = (char) (encodedChars[start + i] ^ key);
            }
            return new String(r);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the action named in the filter is handled. Any other action leaves the icon
            // alone.
            if (action.equals(decode(0, 36, 26660))) {
                // This getSystemService is the activity's method, not the receiver's context
                // argument, so the activity must still be alive when the broadcast arrives.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(decode(36, 48, 29994));
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // A network that is connected or still connecting counts as up, and its type picks
                // the Wi-Fi, mobile or LAN icon. Any other type returns and leaves the previous
                // icon. No active network at all shows the no-network icon.
                if (info != null && info.isConnectedOrConnecting()) {
                    if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                        netStateIcon.setImageResource(R.drawable.hm_wifi);
                    } else if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
                        netStateIcon.setImageResource(R.drawable.hm_mobile);
                    } else if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_ETHERNET) {
                        netStateIcon.setImageResource(R.drawable.hm_lan);
                    } else {
                        return;
                    }
                } else {
                    netStateIcon.setImageResource(R.drawable.hm_wifi_no);
                }
            }
        }
    };

    /**
     * Switches the root background when a broadcast carrying an image name arrives.
     * registerPromptReceiver registers it, and onDestroy removes it.
     */
    public final BroadcastReceiver promptReceiver = new BroadcastReceiver() {
        private static short[] encodedChars = {30438, 30448, 30461, 30461, 30433, 30448, 30433, 30452, 30435, 30423,
                30456, 30461, 30452, 30431, 30448, 30460, 30452, 9941, 172, 6368, 7542, 7172, 11403};

        private static String decode(int start, int end, int key) {
            char[] r = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                r[i] = (char) (encodedChars[start + i] ^ key);
            }
            return new String(r);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Name of a file in the app's files directory, read from a string extra. A missing
            // extra gives null.
            String path = intent.getStringExtra(decode(0, 17, 30353));
            // TextUtils.isEmpty is true for both null and an empty string, so either case restores
            // the default bg drawable instead of loading a file.
            if (TextUtils.isEmpty(path)) {
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bg, null);
                rootBackground.setBackground(drawable);
            } else {
                // applyBackground looks the file up in getFilesDir(), blurs it if a stored flag
                // says so, and caches the result before setting it.
                applyBackground(path);
                Toast.makeText(context, decode(17, 23, 32276), Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * Character table for the activity's own decode. Each string is a contiguous slice with its
     * own key, so every start and end index in the activity methods depends on this exact layout.
     * Inserting or removing one value shifts every later slice.
     */
    private static short[] encodedChars = {8489, 8462, 8460, 8452, 8480, 8450, 8469, 8456, 8471, 8456, 8469, 8472,
            7781, 7801, 7801, 7805, 7806, 7735, 7714, 7714, 7780, 7805, 7715, 7800, 7806, 7784, 7807, 7788, 7786, 7784,
            7779, 7801, 7780, 7779, 7787, 7778, 7715, 7790, 7778, 7776, 7714, 7783, 7806, 7778, 7779, 7730, 7780, 7805,
            7728, 11531, 11529, 11544, 11565, 11531, 11529, 11522, 11544, 11557, 11580, 1770, 1775, 1786, 1775, 6872,
            6850, 6860, 6853, 1613, 1618, 1607, 1612, 1661, 1600, 1614, 1623, 1616, 23588, 21656, 7904, 6037, 6056,
            6054, 6079, 6072, 75, 90, 90, 67, 78, 11553, 11622, 11620, 11635, 11578, 11630, 11625, 11630, 4251, 4240,
            4253, 4251, 4243, 4269, 4232, 4252, 4249, 4236, 4253, -30487, 18800, 24946, 25142, 27086, 21893, 19622,
            -29232, -607, -30374, 31204, 23848, -596, 2172, 2169, 2157, 2152, 2173, 2156, 2120, 2169, 2169, 2087, 2152,
            2169, 2146, 11153, 11158, 11156, 11164, 11174, 11157, 11158, 11166, 11158, 1663, 1636, 1660, 2835, 3161,
            3141, 3141, 3137, 3083, 3102, 3102, 3160, 3137, 3103, 3074, 3079, 3073, 3103, 3154, 3167, 3102, 3192, 3169,
            3170, 3161, 3152, 3139, 3156, 3102, 3160, 3167, 3159, 3166, 4895, 4904, 4907, 4904, 4927, 4904, 4927, 2233,
            2213, 2213, 2209, 2283, 2302, 2302, 2232, 2209, 2303, 2274, 2279, 2273, 2303, 2226, 2239, 2302, 4054, 4081,
            4077, 4074, 1524, 1517, 1459, 1454, 1451, 1453, 1459, 1534, 1523, 574, 546, 546, 550, 549, 620, 633, 633,
            549, 563, 567, 548, 565, 574, 550, 570, 547, 561, 575, 568, 632, 565, 549, 562, 568, 632, 568, 563, 546,
            633, 567, 550, 575, 633, 544, 615, 633, 575, 550, 633, 561, 563, 546, 617, 575, 550, 619, 1414, 1412, 1429,
            1442, 1426, 1413, 1423, 1448, 1457, 3455, 3449, 3439, 3448, 3396, 3435, 3431, 3439, 6075, 6058, 6072, 6072,
            6044, 6052, 6073, 6063, 6817, 6825, 6827, 6828, 6820, 6829, 2799, 2800, 2793, 6161, 6169, 6168, 6161, 6161,
            6167, 6169, -2991, 20808, 17452, 28743, 23975, 6318, 8197, 29741, 16745, 23726, 16866, -3992, 30127, 23575,
            27024, 27348, 5282, 5310, 5310, 5306, 5305, 5360, 5349, 5349, 5368, 5370, 5368, 5369, 5348, 5283, 5306,
            5289, 5282, 5291, 5298, 5311, 5284, 5348, 5289, 5285, 5287, 6301, 6303, 6286, 6323, 6314, 6329, 6290, 6299,
            6274, 6287, 6292, 1342, 1311, 1292, 1299, 1305, 1311, 1317, 1335, 1307, 1305, 2634, 2641, 2645, 2651, 2640,
            2563, 2698, 2754, 2765, 2753, 2761, 2705, 365, 319, 374, 3877, 3892, 3939, 3900, 3890, 3886, 779, 7650,
            7635, 7635, 7624, 7622, 7642, 2289, 2292, 2273, 2292, 3845, 3871, 3857, 3864, 7175, 7190, 7190, 7183, 7170,
            9705, 9646, 9644, 9659, 9714, 9646, 9635, 9659, 9642, 9661, 9616, 9633, 9646, 9634, 9642, 4107, 4119, 4119,
            4115, 4112, 4185, 4172, 4172, 4098, 4115, 4106, 4173, 4117, 4117, 4107, 4098, 4109, 4173, 4096, 4108, 4110,
            4172, 4098, 4115, 4106, 4172, 4100, 4102, 4119, 4138, 4115, 4138, 4109, 4101, 4108, 4188, 4106, 4115, 4190,
            1687, 1685, 1668, 1670, 1670, 1688, 1681, 1694, 1721, 1696, 7574, 7556, 7552, 7573, 7561, 7556, 7571,
            11405, 11483, 11458, 11407, 8101, 8124, 8109, 8072, 8072, 8094, 8073, 8095, 8095, 10403, 10409, 10415,
            10408, 10422, 2796, 2722, 2739, 2730, 2797, 2739, 2731, 2739, 2796, 3364, 3363, 3391, 3384, 11160, 11220,
            11224, 11225, 11217, 11230, 11216, 11144, 11203, 11224, 11228, 11218, 11225, 11146, 10445, 10368, 10382,
            10386, 10399, 10370, 10374, 10382, 10454, 2377, 2382, 2377, 2388, 2403, 2383, 2382, 2374, 2377, 2375, 3366,
            3360, 3382, 3361, 3357, 3378, 3390, 3382, 1658, 1643, 1657, 1657, 1629, 1637, 1656, 1646, 4308, 4309, 4302,
            4307, 4313, 4319, 7913, 7906, 7911, 7909, 7918, 7972, 7972, 7972, 4677, 4682, 4672, 4694, 4683, 4685, 4672,
            4618, 4685, 4682, 4688, 4673, 4682, 4688, 4618, 4677, 4679, 4688, 4685, 4683, 4682, 4618, 4722, 4717, 4705,
            4723, 4440, 4368, 4383, 4378, 4371, 4358, 4356, 4377, 4352, 4383, 4370, 4371, 4356, 4089, 4072, 4072, 4084,
            4081, 4091, 4089, 4076, 4081, 4087, 4086, 4023, 4078, 4086, 4092, 4022, 4089, 4086, 4092, 4074, 4087, 4081,
            4092, 4022, 4072, 4089, 4091, 4083, 4089, 4095, 4093, 4021, 4089, 4074, 4091, 4080, 4081, 4078, 4093, 30334,
            18997, 21270, -28064, 31721, 30893, 7485, 4914, 22799, -26503, 20021, -26079, 3883, 3883, 3883, 31167,
            19475, 18650, 20279, -29094, 16816, 16522, 10704, 10719, 10709, 10691, 10718, 10712, 10709, 10655, 10719,
            10708, 10693, 10655, 10706, 10718, 10719, 10719, 10655, 10738, 10750, 10751, 10751, 10740, 10738, 10725,
            10744, 10727, 10744, 10725, 10728, 10734, 10738, 10745, 10736, 10751, 10742, 10740, 3463, 3464, 3458, 3476,
            3465, 3471, 3458, 3528, 3471, 3464, 3474, 3459, 3464, 3474, 3528, 3463, 3461, 3474, 3471, 3465, 3464, 3528,
            3510, 3495, 3493, 3501, 3495, 3489, 3491, 3513, 3495, 3490, 3490, 3491, 3490, 12050, 12061, 12055, 12033,
            12060, 12058, 12055, 12125, 12058, 12061, 12039, 12054, 12061, 12039, 12125, 12050, 12048, 12039, 12058,
            12060, 12061, 12125, 12067, 12082, 12080, 12088, 12082, 12084, 12086, 12076, 12065, 12086, 12094, 12092,
            12069, 12086, 12087, 7259, 7242, 7240, 7232, 7242, 7244, 7246, 10265, 10261, 10263, 10324, 10258, 10270,
            10324, 10265, 10258, 10267, 10260, 10269, 10271, 10253, 10267, 10262, 10262, 10250, 10267, 10250, 10271,
            10248, 7855, 7860, 7856, 7870, 7861, 7910, 11838, 11830, 11828, 11827, 11835, 11826, 1369, 1291, 1346,
            7549, 7532, 7483, 7524, 7530, 7542, 12163, 1880, 1897, 1897, 1906, 1916, 1888, 7683, 7686, 7699, 7686,
            11126, 11116, 11106, 11115, 1662, 1647, 1647, 1654, 1659, 5148, 5211, 5209, 5198, 5127, 5213, 5215, 5198,
            5221, 5203, 5204, 5212, 5205, 6155, 6153, 6153, 6149, 6175, 6148, 6174, 6231, 966, 912, 897, 915, 915, 919,
            911, 914, 900, 989, 6176, 6251, 6247, 6260, 6253, 6245, 6249, 6242, 6243, 6203, 10480, 10402, 10475, 1450,
            1467, 1467, 1442, 1455, 5919, 5976, 5978, 5965, 5892, 5964, 5962, 5980, 5963, 5990, 5973, 5974, 5982, 5974,
            5975, 1915, 1898, 1853, 1890, 1900, 1904, 7358, 1136, 1089, 1089, 1114, 1108, 1096, 11450, 11436, 11425,
            11425, 11453, 11436, 11453, 11432, 11455, 11403, 11428, 11425, 11432, 11395, 11436, 11424, 11432, 5773,
            5760, 5769, 5788, 5781, 5776, 5770, 5773, 5367, 5358, 5375, 5338, 5338, 5324, 5339, 5325, 5325, 11553,
            11534, 7682, 7713, 7725, 7727, 7738, 7719, 7713, 7712, 152, 202, 209, 213, 219, 208, 131, 2261, 2200, 2198,
            2186, 2183, 2202, 2206, 2198, 2254, 2067, 2058, 2049, 2054, 2057, 2052, 2070, 2070, -32177, -32182, -32162,
            -32165, -32178, -32161, -32133, -32182, -32182, -32236, -32165, -32182, -32175, -7173, -9263, -12034,
            -7173, -3276, -9659, -3591, -8360, 3092, -7278, 4737, 31709, -7887, -6140, -8360, 3092, -9659, -3591,
            -6718, -6759, -15666, -15661, -15670, -15671, -6909, -6876, -6874, -6866, -6902, -6872, -6849, -6878,
            -6851, -6878, -6849, -6862, -13531, 8857, 4730, 9050, 10129, 7050, 4218, 10129, -10622, 18005, 18010,
            18000, 17990, 18011, 18013, 18000, 17946, 17991, 18001, 17984, 17984, 18013, 18010, 18003, 17991, 17946,
            18037, 18020, 18020, 18040, 18045, 18039, 18037, 18016, 18045, 18043, 18042, 18027, 18032, 18033, 18016,
            18037, 18045, 18040, 18023, 18027, 18023, 18033, 18016, 18016, 18045, 18042, 18035, 18023, 19289, 19272,
            19274, 19266, 19272, 19278, 19276, -755, -752, -755, -752, -747, -740, -730, -759, -746, -758, -752, -755,
            -752, -746, -745, -4055, -4035, -4064, -4062, -4073, -4085, -4054, -4061, -4037, -4050, -5680, -5648,
            -5682, -5693, -5677, -5681, -6505, -6488, -6523, -6519, -6521, -6520, -6508, -5937, -5920, -70, -108,
            -27015, -27042, -27044, -27052, -27024, -27054, -27067, -27048, -27065, -27048, -27067, -27064, 98, 127,
            98, 127, 122, 115, 73, 102, 121, 101, 127, 98, 127, 121, 120, 15951, 15963, 15942, 15940, 15985, 15981,
            15948, 15941, 15965, 15944, 8523, 8555, 8533, 8536, 8520, 8532, 504, 471, 14804, 14827, 14790, 14794,
            14788, 14795, 14807, 10119, 10153};
    /**
     * Runs the tamper and environment checks before anything is inflated and kills the process
     * when one fails, so no later step runs in that state. The remaining order matters:
     * bitmapCache must exist before setupScreen, because its initViews reads the cache.
     * createNoticeImage must follow setupScreen, because it adds its view to mainLayout, which
     * initViews looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SecurityCheck.isTampered(this)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        if (EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isEmulator() || EnvironmentCheck.isRooted() || EnvironmentCheck.isHooked()) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        SecurityCheck.check(this);
        setContentView(R.layout.activity_main);
        bitmapCache = BitmapCache.getInstance();

        setupScreen();
        // initData starts the channel-info, user-report and video-type requests. They run
        // asynchronously, so their replies arrive after onCreate has returned.
        initData();
        createNoticeImage();
    }

    /**
     * Empty hook that setupScreen calls before any view is looked up. It is public and not final,
     * so a subclass can override it to prepare state first.
     */
    public void onPreSetup() {
    }

    /**
     * Wires the screen in a fixed order. initViews fills the view fields. setupTabListeners then
     * attaches listeners to titleGroup and viewPager and may set a stored background on
     * rootBackground. Only after that is the home tab checked. The receivers are registered next,
     * and the clock loop starts last.
     */
    public void setupScreen() {
        onPreSetup();
        initViews();
        setupTabListeners();
        // 默认 HOME 选中
        homeRadioButton.setChecked(true);

        registerNetworkReceiver();

        createFilterForData();

        registerPromptReceiver();

        // Starts the clock: message 5 arrives after 1000 ms, and handleUiMessage re-posts it on
        // each tick. It therefore ticks once a second until onDestroy removes the handler's
        // messages.
        uiHandler.sendEmptyMessageDelayed(5, 1000);
    }

    /**
     * Looks up every view, builds the title list and the two-page pager, and swaps in a slower
     * scroller. setupTabListeners, createNoticeImage and the receivers all rely on the fields set
     * here.
     */
    public void initViews() {
        SecurityCheck.check(this);
        rootBackground = findViewById(R.id.rl_bg);
        // The decoded default background is cached under the resource id as text, so a recreated
        // activity reuses the bitmap instead of decoding the resource again.
        Bitmap bitmap = bitmapCache.get(String.valueOf(R.drawable.bg));
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
            bitmapCache.put(String.valueOf(R.drawable.bg), bitmap);
        }

        rootBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        mainLayout = findViewById(R.id.fl_main);
        timeText = findViewById(R.id.tv_main_time);
        timeColon = findViewById(R.id.time_colon);
        netStateIcon = findViewById(R.id.iv_net_state);
        titleIcon = findViewById(R.id.iv_titile);
        viewPager = findViewById(R.id.pager);
        titleGroup = findViewById(R.id.title_group);
        homeRadioButton = findViewById(R.id.rb_recommend);
        // 横向标题列表
        titleRecycler = findViewById(R.id.title_recycler_view);
        // Horizontal LinearLayoutManager. onTitleSelected casts getLayoutManager() back to
        // LinearLayoutManager, so another manager type here would make that cast throw
        // ClassCastException.
        titleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        titleRecycler.setHasFixedSize(true);
        // Passes this activity as the TitleListener. titleAdapter stays empty until applyVodTypes
        // calls setData.
        titleAdapter = new TitleAdapter(context, this, false);
        titleRecycler.setAdapter(titleAdapter);
        settingsRadioButton = findViewById(R.id.rb_settings);
        typeBottomLayout = findViewById(R.id.rg_video_type_bottom);
        dateText = findViewById(R.id.tv_main_date);


        updateMsgText = findViewById(R.id.tv_update_msg);
        smLogo = findViewById(R.id.sm_logo);
        // Reads a stored logo URL, which is null when absent. The logo is made visible and loaded
        // through the base activity's imageLoader only if the value is non-empty and longer than
        // four characters. Otherwise smLogo keeps the visibility from the layout.
        String smName = Hawk.get(decode(134, 143, 11257), null);
        if(!TextUtils.isEmpty(smName) && !smName.equals("") && smName.length() > 4){
            smLogo.setVisibility(View.VISIBLE);
            imageLoader.displayImage(smName, smLogo);
        }

        marqueeText = findViewById(R.id.gongaotext);

  
        // The order of this list sets the page indexes: 0 is homeFragment and 1 is
        // settingsFragment, and each fragment also gets its index in its arguments. onPageSelected
        // and the tab listeners assume the same order as the children of titleGroup.
        fragments = new ArrayList<Fragment>();
        Bundle homeArgs = new Bundle();
        homeFragment = new HomeFragment();
        homeArgs.putInt(decode(143, 146, 1553), 0);
        homeFragment.setArguments(homeArgs);
        fragments.add(homeFragment);
        settingsFragment = new SettingsFragment();
        Bundle settingsArgs = new Bundle();
        settingsArgs.putInt(decode(143, 146, 1553), 1);
        settingsFragment.setArguments(settingsArgs);
        fragments.add(settingsFragment);
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mainPagerAdapter);
        viewPager.setCurrentItem(0);
        // The true argument makes the ViewPager draw pages in reverse order while the
        // PageTransformer runs.
        viewPager.setPageTransformer(true, new PageTransformer());
        // Replaces ViewPager's private mScroller field by reflection with a FixedSpeedScroller, so
        // page changes made with setCurrentItem(position, true) take 700 ms on an accelerating
        // curve. If the field is absent or inaccessible, the exception is swallowed and the
        // default scroller stays, so paging still works at its normal speed.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
            scroller.setScrollDuration(700);
        } catch (Exception e) {

        }

    }

    /**
     * Adds the static noticeImage to mainLayout as a 128 by 130 view with a white border, 42 from
     * the left and 183 from the top. FrameLayout.LayoutParams take raw pixels, so these sizes do
     * not scale with screen density. The view starts invisible. The tab listeners hide it again on
     * focus or click, and animateNoticeImage moves and scales it.
     */
    public void createNoticeImage() {
        noticeImage = new ImageView(this);
        mainLayout.addView(noticeImage);
        noticeImage.setBackgroundResource(R.drawable.white_border);
        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(128, 130);
        buttonLayoutParams.leftMargin = 42;
        buttonLayoutParams.topMargin = 183;
        noticeImage.setLayoutParams(buttonLayoutParams);
        noticeImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Registers networkReceiver for the single action in the filter. onDestroy unregisters it, so
     * the two calls must stay paired.
     */
    public final void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(decode(669, 705, 10673));
        registerReceiver(networkReceiver, filter);
    }
    
    public final void createFilterForData() {
        IntentFilter filter=new IntentFilter();
        filter.addAction(decode(705, 740, 3558));
        filter.addAction(decode(740, 777, 12147));
        filter.addDataScheme(decode(777, 784, 7211));
    }

    /**
     * The three-argument registerReceiver and Context.RECEIVER_NOT_EXPORTED exist only from
     * TIRAMISU, hence the branch. With the flag set, broadcasts from other apps are not delivered
     * to promptReceiver.
     */
    public final void registerPromptReceiver() {
        IntentFilter promptFilter = new IntentFilter();
        promptFilter.addAction(decode(784, 806, 10362));
        // targeting Android 14, a receiver of the app's own broadcasts must say that it is not exported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(promptReceiver, promptFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(promptReceiver, promptFilter);
        }
    }

    /**
     * Runs on the main thread through uiHandler. A null message is ignored, and unknown codes fall
     * through without effect.
     */
    public final void handleUiMessage(Message message) {
        if (message != null) {
            switch (message.what) {
                case 4:
                    Toast.makeText(getApplicationContext(), decode(662, 669, 7858), Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    // Refreshes the time and date text on every tick, so a minute or day change
                    // appears within one second.
                    timeText.setText(CommonUtils.getHourMinuteText(decode(659, 662, 3851)));
                    dateText.setText(CommonUtils.getDateWeekText());
                    // Toggles the colon on each tick, so it shows for one second and hides for the
                    // next: a blink with a two-second period.
                    if(timeColon.getVisibility() == View.VISIBLE) {
                        timeColon.setVisibility(View.GONE);
                    }else{
                        timeColon.setVisibility(View.VISIBLE);
                    }
                    // Re-posts itself. This self-scheduling is the only thing that keeps the clock
                    // running; without it the time would stop after the first update.
                    uiHandler.sendEmptyMessageDelayed(5, 1000);
                    break;
                case 16:
                    Toast.makeText(getApplicationContext(), decode(655, 659, 5892), Toast.LENGTH_LONG).show();
                    break;
                // message.obj must hold a Float here and in case 1002, or the cast throws
                // ClassCastException.
                case 1001:
                    totalSize = (Float) message.obj;
                    break;
                case 1002:
                    downloadedSize = (Float) message.obj;
                    // The percent is downloaded over total, times 100, truncated: 50f of 200f
                    // gives (int) 25.0, which is 25. If no 1001 message has set totalSize, it is
                    // 0f and the division gives Infinity, or NaN when both are 0. The text is then
                    // hidden at once, because any downloaded size is at least 0.
                    updateMsgText.setText(decode(647, 654, 7453) + (int) (downloadedSize / totalSize * 100.0F) + decode(654, 655, 4887));
                    if (downloadedSize >= totalSize) {
                        updateMsgText.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Reloads the marquee from the network. A request already in flight under the same tag is
     * cancelled first, so only the newest reply can set the text. The URL is AppConfig.marqueeApi,
     * a fixed segment and a stored value. A reply body that is null or empty leaves the text
     * unchanged, and a failure posts code 1.
     */
    @SuppressLint("SetTextI18n")
    public final void refreshMarquee() {
        SecurityCheck.check(this);
        String tag = decode(468, 475, 7617);
        OkGo.getInstance().cancelTag(tag);
        // Hawk.get has a null default here, so a missing value is appended to the URL as the text
        // null.
        String url = AppConfig.marqueeApi + decode(475, 479, 11442) + Hawk.get(decode(479, 488, 8172), null);
        ((GetRequest) OkGo.get(url).tag(tag)).execute(new StringCallback() {
            private static short[] encodedChars = {-3850};

            private static String decode(int start, int end, int key) {
                char[] r = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    r[i] = (char) (encodedChars[start + i] ^ key);
                }
                return new String(r);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String message = response.body();
                if (!TextUtils.isEmpty(message)) {
                    // The body is turned into text by SecurityCheck.decodeResponse. If that yields
                    // nothing, the text falls back to marqueeSuffix, which updateMarqueeText last
                    // read from Hawk, and then to the prefix alone.
                    String tMsg = SecurityCheck.decodeResponse(message);
                    String separator = decode(0, 1, 4076);
                    if (!TextUtils.isEmpty(tMsg)) {
                        marqueeText.setText(SecurityCheck.getMarqueePrefix() + separator + tMsg);
                    } else {
                        if (!TextUtils.isEmpty(marqueeSuffix)) {
                            marqueeText.setText(SecurityCheck.getMarqueePrefix() + separator + marqueeSuffix);
                        } else {
                            marqueeText.setText(SecurityCheck.getMarqueePrefix());
                        }
                    }
                    // A repeat limit of -1 lets the marquee loop without end. startScroll is then
                    // called so the new text starts moving at once.
                    marqueeText.setMarqueeRepeatLimit(-1);
                    marqueeText.startScroll();
                }
            }

            @Override
            public void onError(Response<String> response) {
                messageHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Common end point of the configuration chain. The id is trimmed, the text has every match of
     * a pattern removed, both are stored in Hawk, and the marquee is reloaded with the new values.
     * channelId must be non-null; every caller checks it with TextUtils.isEmpty before calling.
     */
    public final void saveChannelInfo(String channelId, String channelTps) {
        String cid = channelId.trim();
        Hawk.put(decode(949, 958, 5310), cid);
        // replaceAll reads its first argument as a regular expression, so every match is removed,
        // not only the first.
        String tps = channelTps.replaceAll(decode(958, 960, 11645), "");
        Hawk.put(decode(960, 968, 7758), tps);
        this.refreshMarquee();
    }

    /**
     * Last step of the chain that runs fetchConfigPrimary, fetchConfigSecondary,
     * fetchConfigTertiary and fetchConfigFallback in turn. The reply holds an id and four text
     * fields, joined in the order they are read. Unlike the earlier steps, every failure here
     * posts code 8: a non-200 code, a null body, a JSON error, an invalid id or a network error.
     * This is the only link that shows the user a message when all sources fail.
     */
    public final void fetchUpdateInfo() {
        GetRequest localRequest = OkGo.get(decode(12, 49, 7693))
                .tag(decode(49, 59, 11628));
        localRequest.execute(new StringCallback() {
            private static short[] encodedChars = {6310, 6335, 2674, 2672, 2669, 2676, 2667, 2668, 2657, 2663, 9229,
                    9223, 9242, 9239, 1126, 1141, 1122, 1126, 3684, 3710, 3709};

            private static String decode(int start, int end, int key) {
                char[] r = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    r[i] = (char) (encodedChars[start + i] ^ key);
                }
                return new String(r);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String responseData = response.body();
                if (response.code() == 200 && responseData != null) {
                    try {
                        // getString throws JSONException when any of the five fields is missing,
                        // and the catch below turns that into code 8. A reply lacking one field is
                        // therefore treated like no reply.
                        JSONObject parse = new JSONObject(responseData);
                        String channelId = parse.getString(decode(0, 2, 6351));
                        String val1 = parse.getString(decode(2, 10, 2562));
                        String val2 = parse.getString(decode(10, 14, 9326));
                        String val3 = parse.getString(decode(14, 18, 1031));
                        String val4 = parse.getString(decode(18, 21, 3597));

                        // An id is accepted only if it is non-empty and passes
                        // CommonUtils.isValidInput after trimming. The untrimmed value is passed
                        // on, and saveChannelInfo trims it again before storing.
                        if (!TextUtils.isEmpty(channelId) && CommonUtils.isValidInput(channelId.trim())) {
                            saveChannelInfo(channelId, val1 + val2 + val3 + val4);
                        } else {
                            messageHandler.sendEmptyMessage(8);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(8);
                    }
                } else {
                    messageHandler.sendEmptyMessage(8);
                }

            }

            @Override
            public void onError(Response<String> response) {
                messageHandler.sendEmptyMessage(8);
            }
        });
    }

    /**
     * Shows the list of update URLs and, on confirm, starts the permission check and download. The
     * list is split on a one-character pattern and joined with a separator between items but not
     * after the last, so parts a, b and c give a, separator, b, separator, c. An empty updateUrls
     * still splits into one empty item and gives an empty message; a null one throws at split.
     */
    public final void showUpdateDialog(String updateUrls, String updateNotice) {
        SecurityCheck.check(this);
        AlertDialogWrapper.AlertDialogWrapperBuilder builder = new AlertDialogWrapper.AlertDialogWrapperBuilder(context, false);
        builder.setTitleText(decode(302, 306, 8960));
        String[] urlList = updateUrls.split(decode(306, 307, 6293));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < urlList.length; i++) {
            sb.append(i == (urlList.length - 1) ? urlList[i] : (urlList[i] + decode(307, 308, 8207)));
        }
        builder.setMessageText(sb.toString());
        // The confirm handler shows a toast, then checks one runtime permission. If the permission
        // is missing, it is requested with code 1, and onRequestPermissionsResult continues with
        // downloadAndInstall once granted. If it is held, the download starts at once. The dialog
        // is dismissed on both paths.
        builder.setConfirmButton(decode(308, 317, 3940), new DialogInterface.OnClickListener() {
            private static short[] encodedChars = {-2332, -13649, -11380, 4858, -25173, 5744, -6262, -13943, -16531,
                    -16542, -16536, -16514, -16541, -16539, -16536, -16606, -16516, -16535, -16514, -16543, -16539,
                    -16513, -16513, -16539, -16541, -16542, -16606, -16549, -16546, -16571, -16552, -16567, -16557,
                    -16567, -16556, -16552, -16567, -16546, -16574, -16563, -16576, -16557, -16545, -16552, -16573,
                    -16546, -16563, -16565, -16567};

            private static String decode(int start, int end, int key) {
                char[] r = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    r[i] = (char) (encodedChars[start + i] ^ key);
                }
                return new String(r);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.showToast(OldHomeActivity.this.context, decode(0, 8, -25209), R.drawable.toast_smile);

                String permission = decode(8, 49, -16628);
                int permissionCode = ContextCompat.checkSelfPermission(OldHomeActivity.this.context, permission);
                if (permissionCode != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(OldHomeActivity.this, new String[]{permission}, 1);
                } else {
                    downloadAndInstall();
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Reads the stored channel id and code, each null when absent, and starts every first-load
     * task. The requests are sent in this order, but their replies can come back in any order.
     */
    public final void initData() {
        SecurityCheck.check(this);
        channelId = Hawk.get(decode(539, 547, 3411), null);
        channelCode = Hawk.get(decode(547, 555, 1546), null);
        fetchChannelInfo();

        // The user report needs a stored channel id, so a first start without one skips it.
        // channelCode may still be null and then appears in the report as the text null.
        if (!(channelId == null)) {
            reportUserInfo(channelId, channelCode);
        }

        // Shows the stored marquee text right away. refreshMarquee may replace it later, once
        // saveChannelInfo runs.
        updateMarqueeText();

        loadNoticeUrl();

        fetchVodTypes();
    }

    /**
     * The notice dialog is posted as code 0 rather than shown here, so it opens after the current
     * main-thread work, such as onCreate, has finished.
     */
    public final void loadNoticeUrl() {
        SecurityCheck.check(this);
        noticeUrl = Hawk.get(decode(555, 561, 4282), null);
        if (!TextUtils.isEmpty(noticeUrl)) {
            messageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Scales and moves the static noticeImage over 300 ms, and does nothing when the view is null.
     * Each scale factor is target size over current size, so a 128 by 130 view sent to 256 by 260
     * gets factors 2.0 and 2.0. Before layout the width and height are 0, and the float division
     * then gives an infinite factor. posX and posY are absolute positions, not offsets.
     */
    public static void animateNoticeImage(int scaleX, int scaleY, float posX, float posY) {
        if (noticeImage == null) {
            return;
        }

        int originalWidth = noticeImage.getWidth();
        int originalHeight = noticeImage.getHeight();
        ViewPropertyAnimator animator = noticeImage.animate();
        animator.setDuration(300);
        animator.scaleX((float) scaleX / (float) originalWidth);
        animator.scaleY((float) scaleY / (float) originalHeight);
        animator.x(posX);
        animator.y(posY);
        animator.start();
        
    }

    /**
     * Sets rootBackground from an image file in the app's files directory, blurred or not. A null
     * name returns at once, and nothing happens if the files directory does not exist. A stored
     * flag, compared with a one-character string, selects the blurred path; a missing flag falls
     * back to a one-character default.
     */
    public final void applyBackground(String bgImageName) {
        if(bgImageName == null){
            return;
        }

        Bitmap bitmap;
        if (context.getFilesDir().exists()) {
            Object temp = Hawk.get(decode(67, 76, 1570), decode(76, 77, 3415));
            boolean flag = decode(77, 78, 2968).equals(temp);
            String separator = decode(78, 79, 7887);

            // Blurred path. The blurred bitmap is cached under the file path plus a suffix. On a
            // miss, the original is taken from the cache or decoded from disk and cached, then
            // blurred with radius 7 and cached as well, so later calls skip both the decode and
            // the blur.
            if (flag) {
                String blurSuffix = decode(79, 84, 6090);
                bitmap = bitmapCache.get(
                        context.getFilesDir().getAbsolutePath() + separator + bgImageName + blurSuffix);

                if (bitmap == null) {
                    try {
                        Bitmap bm = bitmapCache.get(
                                context.getFilesDir().getAbsolutePath() + separator + bgImageName);

                        if (bm == null) {
                            bm = BitmapFactory.decodeFile(
                                    context.getFilesDir().getAbsolutePath() + separator + bgImageName);

                            bitmapCache.put(
                                    context.getFilesDir().getAbsolutePath() + separator + bgImageName,
                                    bm);
                        }

                        bitmap = FastBlur.blur(bm, 7, false);

                        bitmapCache.put(
                                context.getFilesDir().getAbsolutePath() + separator + bgImageName
                                        + blurSuffix,
                                bitmap);

                    } catch (OutOfMemoryError e) {
                        // On OutOfMemoryError the whole shared cache is cleared to free memory,
                        // and the same load and blur is tried once more. A second OutOfMemoryError
                        // is not caught and propagates.
                        bitmapCache.clear();
                        Bitmap bm = bitmapCache.get(
                                context.getFilesDir().getAbsolutePath() + separator + bgImageName);

                        if (bm == null) {
                            bm = BitmapFactory.decodeFile(
                                    context.getFilesDir().getAbsolutePath() + separator + bgImageName);

                            bitmapCache.put(
                                    context.getFilesDir().getAbsolutePath() + separator + bgImageName,
                                    bm);
                        }

                        bitmap = FastBlur.blur(bm, 7, false);

                        bitmapCache.put(
                                context.getFilesDir().getAbsolutePath() + separator + bgImageName
                                        + blurSuffix,
                                bitmap);
                    }
                }

                rootBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            } else {

                // Plain path. It follows the same cache-then-decode pattern without blurring,
                // keyed by the file path alone, with the same single retry after clearing the
                // cache.
                bitmap = bitmapCache.get(
                        context.getFilesDir().getAbsolutePath() + separator + bgImageName);
                if (bitmap == null) {
                    try {
                        bitmap = BitmapFactory.decodeFile(
                                context.getFilesDir().getAbsolutePath() + separator + bgImageName);

                        bitmapCache.put(
                                context.getFilesDir().getAbsolutePath() + separator + bgImageName,
                                bitmap);
                    } catch (OutOfMemoryError e) {
                        bitmapCache.clear();
                        bitmap = BitmapFactory.decodeFile(
                                context.getFilesDir().getAbsolutePath() + separator + bgImageName);

                        bitmapCache.put(
                                context.getFilesDir().getAbsolutePath() + separator + bgImageName,
                                bitmap);
                    }
                }

                rootBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            }

        }
    }

    /**
     * First restores a background name stored in Hawk. It then gives each tab focus and click
     * listeners and sets the page-change handling that moves titleIcon. It runs inside onCreate,
     * before layout, so getX on the first tab returns its position at that moment, which is 0
     * until titleGroup has been laid out.
     */
    public void setupTabListeners() {
        SecurityCheck.check(this);
        String note = Hawk.get(decode(924, 941, 11469), null);
        // A stored name that is null or empty is skipped, and the default background from
        // initViews stays.
        if (note != null && !"".equals(note)) {
            applyBackground(note);
        }

        lastTabX = titleGroup.getChildAt(0).getX();

        for (int i = 0; i < titleGroup.getChildCount(); i++) {
            View tabView = titleGroup.getChildAt(i);
            // Copied into a final local so each anonymous listener keeps its own tab index.
            final int position = i;
            // Focus, which moving between tabs with a D-pad gives, switches pages by itself.
            // setSelected(true) runs before setCurrentItem, so onPageSelected sees the tab as
            // selected and leaves focus on the tab instead of moving it into the page.
            tabView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        noticeImage.clearAnimation();
                        noticeImage.setVisibility(View.INVISIBLE);
                        titleGroup.getChildAt(position).setSelected(true);
                        viewPager.setCurrentItem(position, true);
                    } else {
                        titleGroup.getChildAt(position).setSelected(false);
                    }
                }
            });
            // A click switches to the same page. It also hides the notice image, but does not mark
            // the tab selected.
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeImage.clearAnimation();
                    noticeImage.setVisibility(View.INVISIBLE);
                    viewPager.setCurrentItem(position, true);
                }
            });
        }

        titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        titleGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        viewPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            // Called after every page change, whether it came from a swipe, a tab or
            // setCurrentItem.
            @Override
            public void onPageSelected(int position) {
                // The guard keeps the cast and setChecked within titleGroup's children.
                if(position < titleGroup.getChildCount()){
                    ((RadioButton) titleGroup.getChildAt(position)).setChecked(true);
                }
                // When the tab is not marked selected, the change did not come from tab focus, so
                // focus moves to the first item view of the shown fragment. A fragment whose
                // itemViews array is still null is skipped.
                if(position==0){//HOME
                    if(!titleGroup.getChildAt(position).isSelected()){
                        if(homeFragment.itemViews != null){
                            ImageView itemView = homeFragment.itemViews[0];
                            itemView.requestFocus();
                        }
                    }
                    
                } else if(position == 1) {//我的
                    if(!titleGroup.getChildAt(position).isSelected()){
                        if(settingsFragment.itemViews != null){
                            ImageView itemView = settingsFragment.itemViews[0];
                            itemView.requestFocus();
                        }
                    }
                    
                }
                
                // TranslateAnimation takes offsets from the view's own layout position, not
                // absolute coordinates. Sliding from lastTabX to the new tab's x therefore works
                // as long as the icon's layout position stays fixed. Example: lastTabX 0 and x 180
                // slide the icon 180 pixels right, and the next change starts from 180.
                float x = titleGroup.getChildAt(position).getX();

                // A fresh set each time, because an AnimationSet keeps every animation added to it
                // and reusing one would stack the old moves.
                tabAnimationSet = new AnimationSet(true);
                tabTranslateAnimation = new TranslateAnimation(lastTabX, x, 0, 0);

                applyTabAnimation(tabAnimationSet, tabTranslateAnimation);

                titleIcon.startAnimation(tabAnimationSet);
                // Saving the end point here is what makes the next slide start where this one
                // finished.
                lastTabX = x;
                selectedTab = position;
            }
        });
    }

    /**
     * Adds the move to the set and fixes its duration at 250 ms. fillBefore and fillAfter hold the
     * icon at the start point before the move and at the end point afterwards, so it stays under
     * the chosen tab instead of snapping back to its layout position.
     */
    public final void applyTabAnimation(AnimationSet animationSet, TranslateAnimation animation) {
        animationSet.addAnimation(animation);
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(250);
    }

    /**
     * Loads the channel's settings. The URL is AppConfig.rootFile, plus a stored segment (empty
     * when absent), plus a fixed path. The reply carries a status and an encrypted field, which is
     * decrypted with a stored key, URL-decoded and parsed as JSON. From that, the minimum version,
     * update URLs and update notice go into fields, and three values are stored in Hawk under the
     * same names they have in the JSON.
     */
    public final void fetchChannelInfo() {
        SecurityCheck.check(this);
        String sn = AppConfig.rootFile + Hawk.get(decode(84, 89, 42), "")
                + decode(89, 97, 11527);
        GetRequest localRequest = OkGo.get(sn)
                .tag(decode(97, 108, 4344));
        localRequest.execute(new StringCallback() {
            private static short[] encodedChars = {8342, 8420, 3022, 3016, 3027, 3035, 3030, 3045, 3035, 3021, 3035,
                    3016, 3038, 3045, 3028, 3023, 3031, 7536, 7542, 7533, 7525, 7528, 7515, 7525, 7539, 7525, 7542,
                    7520, 6076, 6074, 6049, 6057, 6052, 6039, 6075, 6076, 6057, 6076, 6061, 7470, 7458, 7465, 7464,
                    5020, 4994, 5014, 5795, 5810, 5861, 5818, 5812, 5800, 3860, 3845, 3845, 3882, 3863, 3863, 1917,
                    1900, 1900, 1859, 1906, 1903, 1908, 1907, 1899, 1970, 1955, 1955, 1932, 1981, 1958, 1953, 1983};

            private static String decode(int start, int end, int key) {
                char[] r = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    r[i] = (char) (encodedChars[start + i] ^ key);
                }
                return new String(r);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String separator = decode(0, 2, 8394);
                String cid = decode(2, 17, 3002);
                String ak = decode(17, 28, 7428);
                String lk = decode(28, 39, 6088);

                String responseData = response.body();
                if (response.code() == 200 && responseData != null) {
                    try {
                        JSONObject object = new JSONObject(responseData);
                        // The status is only stored in the shared field; this path does not branch
                        // on it.
                        statusCode = object.optInt(decode(39, 43, 7501));

                        String encryptedData = object.optString(decode(43, 46, 5105));
                        String aesKey = Hawk.get(decode(46, 52, 5841), "");
                        String deCryptData = CipherUtil.decrypt(encryptedData, aesKey);
                        String ccc = CommonUtils.urlDecode(deCryptData);
                        JSONObject info = new JSONObject(ccc);

                        String min = info.optString(decode(52, 58, 3957));
                        updateUrls = info.optString(decode(58, 67, 1820));
                        updateNotice = info.optString(decode(67, 75, 2003));
                        // Each name serves both as the JSON field name and as the Hawk key, so
                        // changing one string changes both uses.
                        Hawk.put(lk, info.optString(lk));
                        Hawk.put(ak, info.optString(ak));
                        // getInt throws JSONException when the field is missing or not a number.
                        // The catch comes after the earlier puts, so the two strings above and the
                        // update fields stay set while the version check is skipped.
                        Hawk.put(cid, info.getInt(cid));
                        // Versions are compared as integers after every match of the separator
                        // pattern is removed from both names. If they reduce to 123 and 130, 123
                        // is below 130 and the update dialog is shown. A name that still holds a
                        // non-digit afterwards throws NumberFormatException, which is caught, and
                        // no dialog appears.
                        int curV = Integer.parseInt(CommonUtils.getVersionName(OldHomeActivity.this.context)
                                .replaceAll(separator, ""));
                        // An empty minimum version skips the comparison, so no update is offered.
                        if (!(TextUtils.isEmpty(min)
                        ) &&
                                curV < Integer.parseInt(min.replaceAll(separator, ""))) {
                            showUpdateDialog(updateUrls, updateNotice);
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failure shows the generic network error, code 1. Unlike the configuration
                // chain, this request has no fallback source.
                messageHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * First link of the configuration chain started in onResume. Each link either accepts a valid
     * id and calls saveChannelInfo, or calls the next link on any failure: a non-200 code, a null
     * body, a JSON error, an invalid id or a network error. The chain therefore stops at the first
     * source that yields a valid id, and it runs again on every resume.
     */
    public void fetchConfigPrimary() {
        GetRequest localRequest = OkGo.get(decode(213, 260, 598))
                .tag(decode(260, 269, 1505));
        localRequest.execute(new StringCallback() {
            private static short[] encodedChars = {3136, 3141, 3152, 3141, 299, 306, 230, 227, 227, 245, 226, 244, 244,
                    4490, 4517};

            private static String decode(int start, int end, int key) {
                char[] r = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    r[i] = (char) (encodedChars[start + i] ^ key);
                }
                return new String(r);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String keyData = decode(0, 4, 3108);
                String responseData = response.body();

                if (response.code() == 200 && responseData != null) {
                    try {
                        JSONObject object = new JSONObject(responseData);

                        // This source nests both values in one object whose name comes from the
                        // callback's table. getJSONObject throws if that object is missing, and
                        // that is handled like any other failure.
                        JSONObject data = object.getJSONObject(keyData);
                        String channelId = data.getString(decode(4, 6, 322));
                        String serverTps = data.getString(decode(6, 13, 135));

                        if (!TextUtils.isEmpty(channelId) && CommonUtils.isValidInput(channelId.trim())) {
                            // The text is cleaned here with this callback's own pattern before
                            // saveChannelInfo applies the common one.
                            saveChannelInfo(channelId, serverTps.replaceAll(decode(13, 15, 4566), ""));
                        } else {
                            fetchConfigSecondary();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fetchConfigSecondary();
                    }
                } else {
                    fetchConfigSecondary();
                }
            }

            @Override
            public void onError(Response<String> response) {
                fetchConfigSecondary();
            }
        });
    }

    /**
     * Second link. It sends two extra request headers and reads both values from the top level of
     * the reply. It sets no tag, so a tag-based cancel like the one in refreshMarquee cannot stop
     * it.
     */
    public void fetchConfigSecondary() {
        GetRequest localRequest = ((GetRequest) ((GetRequest) OkGo.get(decode(147, 176, 3121))
                .headers(decode(176, 183, 4941), decode(183, 200, 2257)))
                .headers(decode(200, 204, 3998), decode(204, 213, 1437)));
        localRequest.execute(new StringCallback() {
            private static short[] encodedChars = {1382, 1407, 9432, 9435, 9431, 9429, 9408, 9437, 9435, 9434};

            private static String decode(int start, int end, int key) {
                char[] r = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    r[i] = (char) (encodedChars[start + i] ^ key);
                }
                return new String(r);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String responseData = response.body();

                if (response.code() == 200 && responseData != null) {
                    try {
                        JSONObject object = new JSONObject(responseData);
                        String channelId = object.getString(decode(0, 2, 1295));
                        String serverTps = object.getString(decode(2, 10, 9396));

                        if (!TextUtils.isEmpty(channelId) && CommonUtils.isValidInput(channelId.trim())) {
                            saveChannelInfo(channelId, serverTps);
                        } else {
                            fetchConfigTertiary();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fetchConfigTertiary();
                    }
                } else {
                    fetchConfigTertiary();
                }
            }

            @Override
            public void onError(Response<String> response) {
                fetchConfigTertiary();
            }
        });
    }

    /**
     * Third link. The text comes from a JSON array, built by joining at most its first four
     * strings: [ab, cd, ef, gh, ij] gives abcdefgh. Fewer than four items are joined as they are.
     * An empty array gives an empty text, which is still saved when the id is valid.
     */
    public void fetchConfigTertiary() {
        GetRequest localRequest = OkGo.get(decode(317, 342, 5322))
                .tag(decode(342, 353, 6394));
        localRequest.execute(new StringCallback() {
            private static short[] encodedChars = {1256, 1265, 3905, 3908, 3921, 3908, 8790, 8825};

            private static String decode(int start, int end, int key) {
                char[] r = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    r[i] = (char) (encodedChars[start + i] ^ key);
                }
                return new String(r);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String responseData = response.body();

                if (response.code() == 200 && responseData != null) {
                    try {
                        JSONObject object = new JSONObject(responseData);

                        String channelId = object.getString(decode(0, 2, 1153));

                        JSONArray data = object.getJSONArray(decode(2, 6, 3877));

                        StringBuilder bd = new StringBuilder();
                        for (int i = 0; i < Math.min(4, data.length()); i++) {
                            bd.append(data.getString(i));
                        }

                        String dataStr = bd.toString();

                        if (!TextUtils.isEmpty(channelId) && CommonUtils.isValidInput(channelId.trim())) {
                            saveChannelInfo(channelId, dataStr.replaceAll(decode(6, 8, 8714), ""));
                        } else {
                            fetchConfigFallback();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        fetchConfigFallback();
                    }
                } else {
                    fetchConfigFallback();
                }
            }

            @Override
            public void onError(Response<String> response) {
                fetchConfigFallback();
            }
        });
    }

    /**
     * Fourth link. Three text fields are read from a nested object and joined in a different order
     * from the reading: start, then middle, then end. Any failure moves on to fetchUpdateInfo, the
     * final link.
     */
    public void fetchConfigFallback() {
        GetRequest localRequest = OkGo.get(decode(419, 458, 4195))
                .tag(decode(458, 468, 1776));
        localRequest.execute(new StringCallback() {
            private static short[] encodedChars = {1190, 1185, 1193, 1184, 4010, 4019, 7629, 7634, 7633, 1266, 1264,
                    1261, 1268, 3582, 3572, 3561, 3556};

            private static String decode(int start, int end, int key) {
                char[] r = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    r[i] = (char) (encodedChars[start + i] ^ key);
                }
                return new String(r);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String keyData = decode(0, 4, 1231);
                String responseData = response.body();

                if (response.code() == 200 && responseData != null) {
                    try {
                        JSONObject object = new JSONObject(responseData);
                        String channelId = object.getString(decode(4, 6, 4035));
                        JSONObject data = object.getJSONObject(keyData);

                        String tpsEnd = data.getString(decode(6, 9, 7585));
                        String tpsStart = data.getString(decode(9, 13, 1154));
                        String tpsMiddle = data.getString(decode(13, 17, 3485));

                        if (!TextUtils.isEmpty(channelId) && CommonUtils.isValidInput(channelId.trim())) {
                            saveChannelInfo(channelId, tpsStart + tpsMiddle + tpsEnd);
                        } else {
                            fetchUpdateInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fetchUpdateInfo();
                    }
                } else {
                    fetchUpdateInfo();
                }
            }

            @Override
            public void onError(Response<String> response) {
                fetchUpdateInfo();
            }
        });
    }

    /**
     * Sets the marquee from stored data only, without a request. The text is the SecurityCheck
     * prefix plus a one-character separator and the stored suffix, or the prefix alone when
     * nothing is stored. It also keeps the suffix in marqueeSuffix, which refreshMarquee uses as
     * its fallback.
     */
    @SuppressLint("SetTextI18n")
    public final void updateMarqueeText() {
        SecurityCheck.check(this);
        marqueeSuffix = Hawk.get(decode(294, 301, 6262), "");
        if (!TextUtils.isEmpty(marqueeSuffix)) {
            marqueeText.setText(SecurityCheck.getMarqueePrefix() + decode(301, 302, 2891) + marqueeSuffix);
        } else {
            marqueeText.setText(SecurityCheck.getMarqueePrefix());
        }
        marqueeText.setMarqueeRepeatLimit(-1);
        marqueeText.startScroll();
    }

    /**
     * Repeats the onCreate checks on every return to the foreground and kills the process when one
     * fails. It then starts analytics page tracking, which onPause ends, and restarts the
     * configuration chain, the heartbeat and the timed request. All three are sent again every
     * time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SecurityCheck.isTampered(this)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        if (EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isEmulator() || EnvironmentCheck.isRooted() || EnvironmentCheck.isHooked()) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        SecurityCheck.check(this);
        MobclickAgent.onPageStart(decode(1144, 1156, -27087));
        MobclickAgent.onResume(this);

        resumed = true;

        fetchConfigPrimary();
        sendHeartbeat();
        sendTimedRequest();

    }

    /**
     * Posts a signed heartbeat with no body. The URL joins a stored host, a stored segment, a
     * signature from CommonUtils.buildSignature, and the same timestamp used to build that
     * signature. Only failures reach the user: a network error, or any exception thrown while
     * reading the reply, posts code 1.
     */
    public final void sendHeartbeat() {
        SecurityCheck.check(this);
        String currentTime = DateUtil.currentTimestamp();
        String serverAddress = Hawk.get(decode(488, 493, 10458), "")
                + decode(493, 502, 2755) + Hawk.get(decode(502, 506, 3404), "")
                + decode(506, 520, 11191)
                + CommonUtils.buildSignature(context, currentTime)
                + decode(520, 529, 10475) + currentTime;
        PostRequest pReq = OkGo.post(serverAddress)
                .tag(decode(529, 539, 2336));
        pReq.execute(new StringCallback() {
            private static short[] encodedChars = {4049, 4055, 4033, 4033, 4039, 4049, 4049};

            private static String decode(int start, int end, int key) {
                char[] r = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    r[i] = (char) (encodedChars[start + i] ^ key);
                }
                return new String(r);
            }

            @Override
            public void onSuccess(final Response<String> response) {

                if (response.body() != null) {
                    try {
                        if (response.code() == 200 && response.body() != null) {
                            SecurityCheck.decodeResponse(response.body()).equals(decode(0, 7, 4002));
                        }

                    } catch (Exception e) {
                        messageHandler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                messageHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Sends stored values in encrypted and signed form. The plain text combines a fixed label, a
     * stored value and the time in whole seconds; currentTimeMillis over 1000 turns 12345678 ms
     * into 12345. The text is encrypted with a stored key and signed with an MD5 of the plain
     * text, a separator and another stored value. Both results are sent as form fields.
     */
    public final void sendTimedRequest() {
        SecurityCheck.check(this);
        long time = System.currentTimeMillis() / 1000;
        String fin = decode(806, 812, 7899) +
                Hawk.get(decode(812, 818, 11869), null) +
                decode(818, 821, 1407) + time;
        String enData = CipherUtil.encrypt(fin, Hawk.get(decode(821, 827, 7439), ""));
        String enSign = CryptoUtils.md5(fin + decode(827, 828, 12197) +
                Hawk.get(decode(828, 834, 1817), ""));

        HttpParams httpParams = new HttpParams();
        httpParams.put(decode(834, 838, 7783), enData);
        httpParams.put(decode(838, 842, 11013), enSign);

        String url = AppConfig.rootFile + Hawk.get(decode(842, 847, 1567), "")
                + decode(847, 860, 5178);
        PostRequest getRequest = OkGo.post(url).params(httpParams);

        getRequest.execute(new StringCallback() {
            private static short[] encodedChars = {5677, 5682, 5675, 2093, 2081, 2090, 2091, 4461, 4467, 4455, 5457,
                    5440, 5399, 5448, 5446, 5466, 22113, 16766, 27816, 17190, -24322, 28831, 31352, -20884};

            private static String decode(int start, int end, int key) {
                char[] r = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    r[i] = (char) (encodedChars[start + i] ^ key);
                }
                return new String(r);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String keyData = decode(0, 3, 5723);
                String responseData = response.body();
                if (responseData != null) {
                    try {
                        JSONObject object = new JSONObject(responseData);
                        int statusCode = object.optInt(decode(3, 7, 2126));
                        // Only a reply status of 200 is acted on. Its data field is decrypted with
                        // the stored key and URL-decoded, and one field of the result is stored
                        // under its own name. An empty result shows an error toast, and other
                        // statuses are ignored.
                        if (statusCode == 200) {
                            String data0 = object.optString(decode(7, 10, 4352));
                            String aesKey = Hawk.get(decode(10, 16, 5411), "");
                            String deCryptData = CipherUtil.decrypt(data0, aesKey);
                            String ccc = CommonUtils.urlDecode(deCryptData);
                            if (!TextUtils.isEmpty(ccc)) {
                                JSONObject info = new JSONObject(ccc);
                                Hawk.put(keyData, info.optString(keyData));
                            } else {
                                CommonUtils.showToast(OldHomeActivity.this, decode(16, 24, 9033), R.drawable.toast_err);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                messageHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Builds the plain report from the channel id, the channel code, the device's Android ID and a
     * timestamp, each after a fixed label. It hands postUserLogin the URL, the encrypted text, and
     * an MD5 signature of the text joined to a stored value. A null argument appears in the text
     * as the word null.
     */
    public final void reportUserInfo(String cid, String cc) {
        String data = decode(860, 868, 6250) + cid
                + decode(868, 878, 992) + cc
                + decode(878, 888, 6150) +
                CommonUtils.getAndroidId(this)
                + decode(888, 891, 10454) + DateUtil.currentTimestamp();
        this.postUserLogin(AppConfig.rootFile + Hawk.get(decode(891, 896, 1483), "")
                        + decode(896, 911, 5945),
                CipherUtil.encrypt(data, Hawk.get(decode(911, 917, 1801), "")),
                CryptoUtils.md5(data + decode(917, 918, 7320) + Hawk.get(decode(918, 924, 1073), "")));
    }

    /**
     * Sends a second signed report carrying the token from the login reply. A stored id, when
     * present, takes precedence over the channelId argument. The reply is only parsed as JSON, and
     * a parse error is printed. A network failure posts code 1.
     */
    public final void reportSignedRequest(String channelId, String token) {
        String savedId = Hawk.get(decode(353, 363, 1402), null);
        String cid = !TextUtils.isEmpty(savedId) ? savedId : channelId;
        String data = decode(363, 369, 2622) + token + decode(369, 375, 2732) + cid
                + decode(375, 378, 331) + DateUtil.currentTimestamp();
        String enData = CipherUtil.encrypt(data, Hawk.get(decode(378, 384, 3927), ""));
        String enSign = CryptoUtils.md5(data + decode(384, 385, 813) + Hawk.get(decode(385, 391, 7587), ""));
        HttpParams httpParams = new HttpParams();
        httpParams.put(decode(391, 395, 2197), enData);
        httpParams.put(decode(395, 399, 3958), enSign);
        String url = AppConfig.rootFile + Hawk.get(decode(399, 404, 7270), "") + decode(404, 419, 9679);
        PostRequest postRequest = OkGo.post(url).params(httpParams);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String responseData = response.body();
                if (responseData != null) {
                    try {
                        new JSONObject(responseData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                messageHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Posts the encrypted report and applies the login reply. On status 200 the data field is
     * decrypted, URL-decoded and parsed. It holds a user object encoded as a JSON string and a
     * token, and the user object holds an id and a sign field. An empty sign, or one of two fixed
     * values, triggers reportSignedRequest. On any other status, four stored values are cleared
     * and the decrypted error text from the reply is shown as a toast.
     */
    public final void postUserLogin(String uri, String rCode, String sign) {
        SecurityCheck.check(this);
        HttpParams httpParams = new HttpParams();
        httpParams.put(decode(59, 63, 1678), rCode);
        httpParams.put(decode(63, 67, 6827), sign);
        PostRequest getRequest = OkGo.post(uri).params(httpParams);
        getRequest.execute(new StringCallback() {
            private static short[] encodedChars = {5961, 5953, 5965, 5957, 5952, 6166, 6153, 6160, 9181, 9169, 9178,
                    9179, 9797, 9812, 9731, 9820, 9810, 9806, 6933, 6923, 6943, 6712, 6719, 6711, 6718, 5066, 5073,
                    5077, 5083, 5072, 6478, 6465, 6477, 6469, -31394, 17581, 17469, 26150, 28046, 24202, 20944, -2682,
                    -25389, 23840, 23984, 32683, 29699, 18183, 18525, 4907, 4739, 4757, 4738, 4742, 4757, 4738, 4783,
                    4757, 4765, 4753, 4761, 4764, 4740, 4761, 4736, 9770, 9762, 9774, 9766, 9763, 9744, 9787, 9766,
                    9791, 5286, 5309, 5284, 5284, 6685, 6683, 6669, 6682, 6694, 6665, 6661, 6669, 7954, 7939, 7953,
                    7953, 7989, 7949, 7952, 7942, 1487, 1479, 1477, 1474, 1482, 1475};

            private static String decode(int start, int end, int key) {
                char[] r = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    r[i] = (char) (encodedChars[start + i] ^ key);
                }
                return new String(r);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String data = decode(0, 5, 5932);
                String signData = decode(5, 8, 6240);
                String responseData = response.body();
                if (responseData != null) {
                    try {
                        JSONObject object = new JSONObject(responseData);
                        // Overwrites the shared statusCode field, the same one fetchChannelInfo
                        // writes.
                        statusCode = object.optInt(decode(8, 12, 9150));
                        String aesKeyName = decode(12, 18, 9783);
                        String dataName = decode(18, 21, 7032);
                        if (statusCode == 200) {
                            String data0 = object.optString(dataName);
                            String aesKey = Hawk.get(aesKeyName, "");
                            String deCryptData = CipherUtil.decrypt(data0, aesKey);
                            String ccc = CommonUtils.urlDecode(deCryptData);
                            JSONObject info = new JSONObject(ccc);
                            // The user object arrives as a string inside the JSON, so it is parsed
                            // a second time.
                            JSONObject userInfo = new JSONObject(info.getString(decode(21, 25, 6737)));
                            String token = info.getString(decode(25, 30, 5054));
                            String userNid = userInfo.getString(signData);
                            String sign = userInfo.getString(decode(30, 34, 6432));

                            if (TextUtils.isEmpty(sign)
                                    || sign.equals(decode(34, 42, 2695))
                                    || sign.equals(decode(42, 50, 4874))) {
                                reportSignedRequest(channelId, token);
                            }

                            // ChannelStore.register runs only when all of these hold: the user
                            // object has the field, a stored flag is 1, a per-channel flag keyed
                            // by channelId plus a suffix is 0 or absent, and the field's value is
                            // empty or a fixed value. Both flags default to 0 when missing.
                            if (userInfo.has(data)) {
                                String val = userInfo.getString(data);
                                if (Hawk.get(decode(50, 65, 4848), 0) == 1
                                        && Hawk.get(channelId + decode(65, 74, 9807), 0) == 0
                                        && (TextUtils.isEmpty(val) || val
                                        .equals(decode(74, 78, 5320)))) {
                                    ChannelStore.register(OldHomeActivity.this.context,
                                            channelId);
                                }
                            }

                            // Code 2 toasts the channel id. The stored id and code written next
                            // come from the activity fields that initData read, not from the
                            // reply. The token and user id do come from the reply.
                            messageHandler.sendEmptyMessage(2);
                            Hawk.put(decode(78, 86, 6760), channelId);
                            Hawk.put(decode(86, 94, 8034), channelCode);
                            Hawk.put(decode(94, 100, 1452), token);
                            Hawk.put(signData, userNid);
                        } else {
                            clearHawkValues();
                            CommonUtils.showToast(OldHomeActivity.this.context, CommonUtils.urlDecode(CipherUtil.decrypt(
                                    object.optString(dataName),
                                    Hawk.get(aesKeyName, ""))),
                                    R.drawable.toast_err);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                messageHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Called when the login reply status is not 200. It sets four Hawk entries to null.
     */
    public final void clearHawkValues() {
        Hawk.put(decode(269, 277, 3338), null);
        Hawk.put(decode(277, 285, 6091), null);
        Hawk.put(decode(285, 291, 6850), null);
        Hawk.put(decode(291, 294, 2713), null);
    }

    /**
     * Requests the list of video types, putting a signature and the timestamp used to build it
     * into the URL. The reply body goes to applyVodTypes on the UI thread through runOnUiThread. A
     * null body is ignored, and a failure posts code 1.
     */
    public final void fetchVodTypes() {
        SecurityCheck.check(this);
        String time = DateUtil.currentTimestamp();
        String url = AppConfig.vodTypesApi + decode(968, 975, 190) + CommonUtils.buildSignature(context, time) + decode(975, 984, 2291) + time;
        GetRequest localRequest = OkGo.get(url)
                .tag(decode(984, 992, 2117));
        localRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                final String responseData = response.body();
                if (responseData != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyVodTypes(responseData);
                        }
                    });
                }
            }

            @Override
            public void onError(Response<String> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageHandler.sendEmptyMessage(1);
                    }
                });
            }
        });
    }

    /**
     * Parses the reply into VodTypeBean objects after SecurityCheck.decodeResponse. A null or
     * empty array keeps the previous list and leaves typesLoaded as it was. Otherwise the list is
     * rebuilt and shown with currentTypeIndex marked, and typesLoaded is set. An exception from
     * the adapter is printed and leaves typesLoaded unchanged.
     */
    public final void applyVodTypes(String json) {
        Gson gson = new Gson();
        VodTypeBean[] vodTypeArr = gson.fromJson(SecurityCheck.decodeResponse(json), VodTypeBean[].class);
        if(vodTypeArr != null && vodTypeArr.length > 0){
            try {
                vodTypes = new ArrayList<VodTypeBean>();
                Collections.addAll(vodTypes, vodTypeArr);
                titleAdapter.setData(vodTypes, currentTypeIndex, true);
                typesLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Remembers the chosen index, so the next applyVodTypes marks it, and clears typesLoaded. It
     * then opens VodTypeActivity with the chosen VodTypeBean as a Serializable extra. vodTypes is
     * already set here, because the adapter reporting the click only has items after applyVodTypes
     * filled it.
     */
    @Override
    public void onVodTypeClicked(int position) {
        currentTypeIndex = position;
        typesLoaded = false;
        Bundle args = new Bundle();
        VodTypeBean vodTypeBean = vodTypes.get(position);
        args.putSerializable(decode(941, 949, 5849), vodTypeBean);
        navigateWithExtras(VodTypeActivity.class, args);
    }

    /**
     * Keeps an extra item visible beyond the focused one. With visible positions 2 to 8, the
     * middle is 5: selecting 3 scrolls to 2, and selecting 6 scrolls to 7. smoothScrollToPosition
     * scrolls only until that neighbour is visible, so the list moves ahead of the focus. On the
     * left side, position 0 stays 0.
     */
    @Override
    public void onTitleSelected(int position) {
        //隐藏图片
        if(noticeImage != null){
            noticeImage.setVisibility(View.GONE);
        }
        //动态列表处理焦点后移
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) titleRecycler.getLayoutManager();
        // Integer division rounds down, so visible positions 2 to 7 give (2 + 7) / 2 = 4.
        int avg = (linearLayoutManager.findFirstVisibleItemPosition() + linearLayoutManager.findLastVisibleItemPosition()) / 2;
        if(position < avg){
            if(position>0){
                position--;
            }
        } else {
            position++;
        }
        titleRecycler.smoothScrollToPosition(position);
    }

    /**
     * Opens a dialog that shows the notice image from the URL, loaded through the base activity's
     * imageLoader. A transparent window background leaves only the layout visible, and touching
     * outside the dialog closes it.
     */
    public final void showNoticeDialog(Context context, String url) {
        SecurityCheck.check(this);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog);
        ImageView noticeImag = dialog.findViewById(R.id.iv_notice);
        imageLoader.displayImage(url, noticeImag);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    /**
     * Downloads the update file into MyApplication.storageDir under a fixed name and shows
     * progress from 0 to 100. The request URL is the updateNotice field that fetchChannelInfo set.
     * installPending is set by the first progress callback, so a repeat call after that shows the
     * existing dialog instead of starting another download. onError, the direct install paths and
     * onActivityResult clear it.
     */
    public final void downloadAndInstall() {
        SecurityCheck.check(this);
        if (installPending) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMax(100);
        progressDialog.setTitle(decode(108, 112, 1926));
        progressDialog.setMessage(decode(112, 121, 685));
        progressDialog.show();
        GetRequest localRequest = OkGo.get(updateNotice);
        localRequest.execute(new FileCallback(MyApplication.storageDir,
                decode(121, 134, 2057)) {
            private static short[] encodedChars = {17946, -27306, 17159, 26811, 20186, -25194, 19399, 24699, -32173,
                    -25390, 30464, 19027, 29305, 25270, 29238, 31683, 29200, -31997, -5537, -24924, 18152, -24851,
                    27197, 23422, 19027, 16764, 29200, -31997, 23500, -31799, 30489, 24477, 25027};

            private static String decode(int start, int end, int key) {
                char[] r = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    r[i] = (char) (encodedChars[start + i] ^ key);
                }
                return new String(r);
            }

            // From O onwards, installing files needs the per-app permission that
            // canRequestPackageInstalls reports. Without it, a dialog offers two choices. The
            // first opens a settings screen for this package with request code 100, which
            // onActivityResult handles; the second calls installApk anyway. With the permission,
            // or below O, the file is installed at once.
            @Override
            public void onSuccess(Response<File> response) {
                //判断版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                    if (!haveInstallPermission) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(OldHomeActivity.this).setTitle(decode(0, 4, 7571)).setMessage(decode(4, 28, 5459));
                        builder.setPositiveButton(decode(28, 31, 2167), new DialogInterface.OnClickListener() {
                            private static short[] encodedChars = {-29614, -29603, -29609, -29631, -29604, -29606,
                                    -29609, -29667, -29632, -29610, -29625, -29625, -29606, -29603, -29612, -29632,
                                    -29667, -29570, -29582, -29571, -29582, -29580, -29578, -29588, -29594, -29571,
                                    -29576, -29571, -29572, -29596, -29571, -29588, -29582, -29597, -29597, -29588,
                                    -29600, -29572, -29594, -29599, -29584, -29578, -29600, -30411, -30428, -30426,
                                    -30418, -30428, -30430, -30432, -30337};

                            private static String decode(int start, int end, int key) {
                                char[] r = new char[end - start];
                                for (int i = 0; i < end - start; i++) {
                                    r[i] = (char) (encodedChars[start + i] ^ key);
                                }
                                return new String(r);
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(decode(0, 43, -29645));
                                intent.setData(Uri.parse(decode(43, 51, -30395) + getPackageName()));
                                // Request code 100 must match the check in onActivityResult.
                                startActivityForResult(intent, 100);
                            }
                        }).setNegativeButton(decode(31, 33, 3147), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                installApk(response.body());
                            }
                        }).create().show();
                    } else {
                        installPending = false;
                        installApk(response.body());
                    }
                } else {
                    installPending = false;
                    installApk(response.body());
                }
            }

            @Override
            public void onError(Response<File> response) {
                // Closes the progress dialog, posts code 10 and clears installPending, so the next
                // confirm starts a fresh download.
                super.onError(response);
                progressDialog.dismiss();
                messageHandler.sendEmptyMessage(10);
                installPending = false;
            }

            @Override
            public void downloadProgress(final Progress progress) {
                super.downloadProgress(progress);
                installPending = true;
                // fraction runs from 0 to 1, so 0.375 becomes 37.5 and is truncated to 37.
                progressDialog.setProgress((int) (progress.fraction * 100.0F));
                }
            });
        }

        /**
         * Runs an external command on the downloaded file through Runtime.exec without waiting for
         * it; an IOException is printed and the method carries on. It then opens the file with an
         * intent whose action and MIME type come from the string table. From N onwards the file is
         * shared through FileProvider with read permission granted. The authority, package name
         * plus a suffix, must match a provider declared for the app. Older versions use a file
         * URI. The activity finishes after starting the intent.
         */
        public final void installApk(File file) {
            SecurityCheck.check(this);
            try {
                String command[] = { decode(561, 566, 7818), decode(566, 569, 7955), file.getPath() };
                Runtime.getRuntime().exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(decode(569, 595, 4644));
            Uri URI;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                URI = FileProvider.getUriForFile(this,
                        getPackageName() + decode(595, 608, 4470),
                        file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                URI = Uri.fromFile(file);
            }

            intent.setDataAndType(URI, decode(608, 647, 3992));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            finish();
        }

    /**
     * Replaces the default back action with an exit dialog. Its title is the app name, a separator
     * and the version name, and its message is a stored text, null when absent. Exit finishes the
     * activity and kills the process; the other button only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialogWrapper.AlertDialogWrapperBuilder builder = new AlertDialogWrapper.AlertDialogWrapperBuilder(context, true);
        builder.setTitleText(SecurityCheck.decodeName(SecurityCheck.appName) + decode(1023, 1025, -6673) + CommonUtils.getVersionName(this));

        String tps = Hawk.get(decode(1025, 1029, -15686), null);
        builder.setMessageText(tps);

        builder.setPositiveButton(R.string.exitdialog_out, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.exitdialog_back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Runs SecurityCheck.check each time the activity becomes visible, in addition to the checks
     * in onCreate and onResume.
     */
    @Override
    public void onStart() {
        super.onStart();
        SecurityCheck.check(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Ends the analytics page and session started in onResume. The page name is built separately
     * from the one passed to onPageStart.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(decode(1029, 1041, -6837));
        MobclickAgent.onPause(this);
    }

    /**
     * Unregisters both receivers registered in setupScreen and drops all pending messages. This
     * also stops the self-reposting clock tick, so no delayed message touches the views after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(promptReceiver);
        unregisterReceiver(networkReceiver);
        messageHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles the return from the install-permission settings screen opened with code 100. Every
     * path calls installApk on the file rebuilt from storageDir and a name from the string table,
     * which must name the same file that downloadAndInstall saved. When the permission is still
     * missing on O or later, a toast is shown as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == (100)) {
            String apkName = decode(992, 1005, -32198);
            boolean isPermission = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                isPermission = getPackageManager().canRequestPackageInstalls();
                installPending = false;
                if (!isPermission) {
                    installApk(new File(MyApplication.storageDir, apkName));
                    Toast.makeText(this, decode(1005, 1023, -31535), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    installApk(new File(MyApplication.storageDir, apkName));
                }
            } else {
                installPending = false;
                installApk(new File(MyApplication.storageDir, apkName));
            }
        }
    }

    /**
     * Result of the request made with code 1 in showUpdateDialog. A grant starts the download. A
     * denial, or an empty result array when the request is interrupted, shows a toast and opens a
     * settings screen for this package, addressed with a URI from Uri.fromParts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == 1) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadAndInstall();
                } else {
                    Toast.makeText(this, decode(1041, 1050, 16594), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(decode(1050, 1095, 17972));
                    String packageName = getPackageName();
                    Uri uri = Uri.fromParts(decode(1095, 1102, 19241), packageName, null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }

    }

    /**
     * Restores the chosen tab and titleIcon position, then rebuilds the notice image from the
     * saved geometry. Missing keys read as 0, so a bundle saved while noticeImage was null gives a
     * 0 by 0 image at 0,0. The saved width and height come from getWidth and getHeight, which
     * ignore scaling, so a scale set by animateNoticeImage is not restored.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        selectedTab = savedInstanceState.getInt(decode(1102, 1117, -647));
        float x = savedInstanceState.getFloat(decode(1117, 1127, -4017));

        // Tab 0 needs no move. For other tabs, the icon slides from lastTabX, as set during this
        // creation, to the saved x.
        if (selectedTab != 0) {

            tabAnimationSet = new AnimationSet(true);
            tabTranslateAnimation = new TranslateAnimation(lastTabX, x, 0, 0);

            applyTabAnimation(tabAnimationSet, tabTranslateAnimation);

            titleIcon.startAnimation(tabAnimationSet);

            lastTabX = x;
        }

        // The image created in onCreate is removed first, so the layout holds only one notice
        // view.
        if (noticeImage != null) {
            noticeImage.setVisibility(View.GONE);
            mainLayout.removeView(noticeImage);
            noticeImage = null;
        }

        int w = savedInstanceState.getInt(decode(1127, 1133, -5721));
        int h = savedInstanceState.getInt(decode(1133, 1140, -6432));

        float xx = savedInstanceState.getFloat(decode(1140, 1142, -5960));
        float yy = savedInstanceState.getFloat(decode(1142, 1144, -51));

        noticeImage = new ImageView(this);
        mainLayout.addView(noticeImage);
        noticeImage.setBackgroundResource(R.drawable.white_border);
        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(w, h);
        buttonLayoutParams.leftMargin = (int) xx;
        buttonLayoutParams.topMargin = (int) yy;
        noticeImage.setLayoutParams(buttonLayoutParams);
        noticeImage.setVisibility(View.INVISIBLE);

    }

    /**
     * Always saves the tab index and icon x, and saves the notice image's size and position only
     * when the view exists. The keys must match those read in onRestoreInstanceState.
     */
    @Override
     public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(decode(1156, 1171, 22), selectedTab);
        outState.putFloat(decode(1171, 1181, 15913), lastTabX);

        if (noticeImage != null) {
            int w = noticeImage.getWidth();
            int h = noticeImage.getHeight();

            float x = noticeImage.getX();
            float y = noticeImage.getY();

            outState.putInt(decode(1181, 1187, 8508), w);
            outState.putFloat(decode(1187, 1189, 399), x);

            outState.putInt(decode(1189, 1196, 14755), h);
            outState.putFloat(decode(1196, 1198, 10224), y);
        }
    }

}
