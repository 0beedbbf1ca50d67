/*
 * Runs the app's startup screen. It fetches an encrypted configuration, or falls back to its
 * cached copy, stores the needed fields and checks the app's authorization with the server. It
 * then shows either a random video ad with a countdown or a stored splash image before opening the
 * home screen. Network callbacks, image listeners and player listeners post integer codes to the
 * handler, and handleMessage turns each code into the next step, a toast or goToHome. Static
 * fields carry the base URL, token, session key and device codes, and Hawk keeps values across
 * launches.
 */
package com.garmerio.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.juxin.shijie.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import security.SignUtil;

import security.EnvironmentCheck;
import security.SecurityCheck;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppConfig;
import app.util.CipherUtil;
import app.util.CommonUtils;
import app.util.CountDownTimer;
import app.util.CryptoUtils;
import app.util.DateUtil;
import app.util.UserCache;
import app.util.PlayerSetup;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Uses the context and imageLoader fields from BaseActivity. Every step runs on the main thread
 * through the handler below, so fields shared by the steps are read and written only from there or
 * from library callbacks.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set by parseConfig from the decrypted configuration and read by verifyAppAuth as the start
     * of the authorization URL.
     */
    public static String apiBaseUrl;
    /**
     * Set by parseConfig together with apiBaseUrl and placed in the authorization URL between two
     * fixed segments.
     */
    public static String apiToken;
    /**
     * Set in message 4 either from the first 8 Base64 characters of deviceCode or from a slice of
     * the current formatted time, then passed to registerDevice and stored in Hawk.
     */
    public static String sessionKey;
    /**
     * Set either in message 4, as macAddress with its separator removed, or by resolveDeviceId. A
     * later call of either replaces the earlier value.
     */
    public static String deviceCode;
    /**
     * Holds the raw settings value read by resolveDeviceId. It is null or empty when that lookup
     * found nothing.
     */
    public static String androidId;
    /**
     * Each string the outer class uses is kept as a slice of this table. decode(start, end, key)
     * rebuilds it by XOR-ing every element in the range with key, so a wrong range or key yields
     * different characters rather than an error.
     */
    private static short[] encoded = {4715, 4718, 4735, 4730, 4714, 4727, 4723, 4731, 7960, 7965, 7951, 7952, 7965, 7964,
            7958, 7948, 7947, 7957, 12127, 12159, 12127, 12159, 10537, 10540, 10557, 10552, 10536, 10549, 10545, 10553,
            2124, 2130, 2141, 2130, 6812, 6829, 6836, 6814, 6844, 6846, 6837, 6840, 6806, 6840, 6820, 922, 949, 1022,
            925, 956, 957, 950, 1022, 926, 946, 935, 944, 955, 7575, 7610, 7592, 7599, 7670, 7574, 7604, 7615, 7602,
            7613, 7602, 7614, 7615, 3456, 3505, 3496, 3508, 3507, 3501, 2200, 2217, 2224, 2202, 2232, 2234, 2225, 2236,
            2194, 2236, 2208, 756, 731, 656, 755, 722, 723, 728, 656, 752, 732, 713, 734, 725, 8690, 8671, 8653, 8650,
            8595, 8691, 8657, 8666, 8663, 8664, 8663, 8667, 8666, 2839, 2854, 2879, 2851, 2852, 2874, 6988, 6986, 7004,
            6987, 6916, 2322, 2372, 2389, 2375, 2375, 2371, 2395, 2374, 2384, 2313, 3026, 2970, 2965, 2969, 2961, 3017,
            7387, 7312, 7324, 7311, 7318, 7326, 7314, 7321, 7320, 7360, 9494, 9540, 9485, 2623, 2606, 2681, 2598, 2600,
            2612, 3650, 9446, 9431, 9431, 9420, 9410, 9438, 2894, 2891, 2910, 2891, 8938, 8944, 8958, 8951, 20695,
            20696, 20690, 20676, 20697, 20703, 20690, 20632, 20678, 20691, 20676, 20699, 20703, 20677, 20677, 20703,
            20697, 20696, 20632, 20708, 20723, 20727, 20722, 20713, 20723, 20718, 20706, 20723, 20708, 20728, 20727,
            20730, 20713, 20709, 20706, 20729, 20708, 20727, 20721, 20723, 30260, 30267, 30257, 30247, 30266, 30268,
            30257, 30331, 30245, 30256, 30247, 30264, 30268, 30246, 30246, 30268, 30266, 30267, 30331, 30210, 30215,
            30236, 30209, 30224, 30218, 30224, 30221, 30209, 30224, 30215, 30235, 30228, 30233, 30218, 30214, 30209,
            30234, 30215, 30228, 30226, 30224, -3909, -3944, -3964, -3959, -3941, -3968, -3927, -3957, -3940, -3967,
            -3938, -3967, -3940, -3951, -30548, -30577, -30573, -30562, -30580, -30569, -30530, -30564, -30581, -30570,
            -30583, -30570, -30581, -30586, 3154, 3157, 3145, 3150, 10260, 10258, 10260, 10259, 10253, 3753, 3747, 3749,
            3746, 3772, 7442, 7427, 7427, 7453, 7442, 7454, 7446, 5281, 5293, 5286, 5287, 3280, 3651, 3696, 3687, 3686,
            3708, 3706, 3707, 3631, 3637, 3493, 3498, 3488, 3510, 3499, 3501, 3488, 3483, 3501, 3488, 1383, 1383, 1383,
            1383, 1363, 1363, 1402, 1402, 1366, 1366, 1395, 1395, 1389, 1389, 1357, 1357, 1357, 7964, 7997, 7982, 7985,
            7995, 7997, 7943, 7957, 7993, 7995, 692, 1304, 1289, 1301, 1357, 1321, 1330, 1343, 1328, 1390, 6007, 6007,
            6013, 6007, 6007, 6013, 6007, 6007, 712, 646, 663, 654, 713, 663, 655, 663, 712, 3156, 3096, 3092, 3093,
            3101, 3090, 3100, 3140, 3087, 3092, 3088, 3102, 3093, 3142, 11217, 11164, 11154, 11150, 11139, 11166, 11162,
            11154, 11210, 7182, 7177, 7182, 7187, 7204, 7176, 7177, 7169, 7182, 7168, 6703, 6701, 6712, 6764, 6755,
            6719, 6709, 6719, 6755, 6703, 6688, 6701, 6719, 6719, 6755, 6690, 6697, 6712, 6755, 6697, 6712, 6692, 6780,
            6755, 6701, 6696, 6696, 6718, 6697, 6719, 6719, 10980, 10979, 10980, 11001, 10958, 10978, 10979, 10987,
            10980, 10986, 3391, 3342, 3351, 3339, 3340, 3346, 4699, 4682, 4682, 4709, 4686, 4690, 4703, 4695, 4703};

    /**
     * Both signatures are recomputed on every registerDevice call and sent as the two POST
     * parameters.
     */
    public String encryptedSign;
    public String digestSign;
    /**
     * Set by registerDevice to the MD5 of the MD5 of sessionKey, and only when the registration
     * POST is sent.
     */
    public String cachedToken;
    public TextView versionLabel;    //版本显示
    public TextView countdownView;//倒计时间
    public ImageView splashImage;
    /**
     * Reloaded from Hawk in messages 1 and 11. An empty or null value means there is no image, and
     * the flow moves straight to message 4.
     */
    public String imageUrl = "";
    /**
     * Stays null until bindViews runs. stopVideo checks for null, but playRandomAd and
     * finishSplash use the view directly.
     */
    public VideoView videoView = null;//视频播放控件
    /**
     * Becomes true only in the timer's onFinish. startCountdown and finishSplash reset it to
     * false, and the click and key handlers skip only while it is true.
     */
    public boolean skipEnabled = false;

    //开启一个15秒倒计时，每秒更新一次
    public CountDownTimer countDownTimer = new CountDownTimer(15000L, 1000L) {
        // The 15000 ms passed to the constructor is replaced by startCountdown before every start,
        // so the stored ad duration decides the real length.
        private static short[] encoded = {26764, 17790, 27274, -24917, -31114, -31678, 495, 435, 495, 30749, 21953,
                21024, -29636, -29176};

        // Same XOR scheme as the outer decode, but over this timer's own table. It requires start
        // <= end and both within the table.
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (encoded[start + i] ^ key);
            }
            return new String(chars);
        }

        // Ends the countdown by allowing skips and replacing the seconds with a fixed label. The
        // ad keeps playing until the user skips or the player reports an end state.
        @Override
        public void onFinish() {//倒计时结束后允许跳过
            skipEnabled = true;
            countdownView.setText(decode(0, 6, 2949));
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates, so l = 9400 ms shows 9 followed by the fixed suffix, and
            // the last tick before finish can show 0.
            countdownView.setText(l / 1000L + decode(6, 14, 463));
        }
    };

    public String macAddress = "";

    //启动页流程的消息处理
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        // String table for the handler's toasts and Hawk keys, read only through the decode method
        // below.
        private static short[] encoded = {18929, 18934, 18915, 18928, 18934, 18923, 18927, 18917, 6640, 6650, 25859,
                -4392, 2413, 2446, 1855, 14256, 25859, 12544, 14215, 15400, 4103, 7056, -5952, -2846, -4358, 2088,
                11363, -1346, -1796, 30478, 30475, 30475, 30582, -30665, -2351, 9619, 6462, 829, 5419, 9636, -30662,
                -6587, 14484, 13969, 12347, 15435, 3442, 3448, 29057, 5792, 8972, 10181, -1446, 7663, 7436, 5053, 9010,
                2541, -6499, 1508, -6442, 14368, 12931, 4420, 3578, -7542, 499, -7487, 15415, -8076, 16037, 31541,
                31521, 31520, 31547, 31526, 31537, 31539, 28237, 19118, 19112, 19134, 19113, 19093, 19130, 19126,
                19134, 24695, 31599, 31599, 31599, 31599, 31579, 31579, 31602, 31602, 31582, 31582, 31611, 31611,
                31589, 31589, 32003, 32018, 32018, 32011, 32006, 27474, 27413, 27415, 27392, 27465, 27393, 27399,
                27409, 27398, 27435, 27398, 27409, 27411, 28851, 28834, 28848, 28848, 28820, 28844, 28849, 28839,
                -7174, 15659, 6311, 12681, 16166, -1083, -28208, -6869, -4472, 4647, 13694, 2513, 14296, 6874, -28195,
                5812, 5822, 27207, -7780, 1577, 1738, 2171, 14580, 27207, 264, 15683, -1114, -7746, 30873, 30851,
                30865, 30868, 30854, 30873, 30868, 30869, 30879};

        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (encoded[start + i] ^ key);
            }
            return new String(chars);
        }

        // Codes and their senders: 12 comes from a failed startup request, 11 and 1 from the
        // ad/image choice, 4 means the splash is done, 2 is a retry, 3 and 5 to 10 are error
        // toasts, and 0 is the cached config request.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The stored image URL key is shared by cases 11 and 1, which both read it.
            String imageKey = decode(0, 8, 18818);
            switch (msg.what) {
                // The startup request failed outright. After a toast it waits 3 s and posts 0,
                // which uses requestConfigWithCache so the cached configuration can still be used.
                case 12:
                    CommonUtils.showToast(SplashActivity.this, decode(8, 25, 25903), R.drawable.toast_err);
                    handler.sendEmptyMessageDelayed(0, 3000L);
                    return;
                // Sent by playRandomAd when the stored ad setting is 0. A loaded image stays on
                // screen for 3 s before message 4, and a failed load posts 4 at once.
                case 11:
                    imageUrl = Hawk.get(imageKey, null);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageLoader.displayImage(imageUrl, splashImage, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                handler.sendEmptyMessage(4);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                handler.sendEmptyMessageDelayed(4, 3000L);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                        return;
                    }
                    // No stored URL, so the splash is skipped immediately.
                    handler.sendEmptyMessage(4);
                    return;
                // Cases 10 and 9 only show a toast and post nothing further.
                case 10:
                    CommonUtils.showToast(context, decode(25, 41, 30523), R.drawable.toast_err);
                    return;
                case 9:
                    CommonUtils.showToast(context, decode(41, 46, 27491), R.drawable.toast_err);
                    return;
                case 8:
                    //收到参数为8的消息。触发跳转到首页
                    goToHome();
                    return;
                // Registration failed or its reply could not be parsed. The home screen still
                // opens after the toast.
                case 7:
                    CommonUtils.showToast(SplashActivity.this, decode(46, 57, 29101), R.drawable.toast_err);
                    goToHome();
                    return;
                // Posted by registerDevice when sessionKey is empty (6) or deviceCode is empty
                // (5). Neither case posts a further step.
                case 6:
                    CommonUtils.showToast(SplashActivity.this, decode(57, 64, 26949), R.drawable.toast_err);
                    return;
                case 5:
                    CommonUtils.showToast(SplashActivity.this, decode(64, 71, 27986), R.drawable.toast_err);
                    return;
                // Registration runs only when the stored flag equals a one-character constant and
                // no device code is stored yet. Every other path opens the home screen.
                case 4:
                    //参数为4的消息
                    String codeKey = decode(71, 78, 31572);
                    if (!TextUtils.isEmpty((String) Hawk.get(codeKey, null))
                            && ((String) Hawk.get(codeKey, null)).equals(decode(78, 79, 28284))) {
                        String deviceKey = decode(79, 87, 19163);
                        if ((String) Hawk.get(deviceKey, null) == null) {
                            // Removes every occurrence of a one-character separator from the
                            // address to form the device code.
                            deviceCode = macAddress.replace(decode(87, 88, 24653), "");
                            // replace never returns null, so in practice only a code shorter than
                            // 2 characters takes the time-based branch.
                            if (deviceCode == null || deviceCode.length() < 2) {
                                // Formats the current time with a fixed pattern and keeps the
                                // characters from index 8 on.
                                sessionKey = new SimpleDateFormat(decode(88, 102, 31510)).format(new Date());
                                sessionKey = sessionKey.substring(8);
                            } else {
                                // For example, a 12-character code encodes to 16 Base64
                                // characters, of which the first 8 become the session key.
                                sessionKey = Base64.encodeToString(deviceCode.getBytes(), Base64.DEFAULT).substring(0, 8);
                            }
                            // The registration URL is the app's root address, then a stored value,
                            // then a fixed path.
                            startRegistration(
                                    SplashActivity.this,
                                    macAddress,
                                    deviceCode,
                                    sessionKey,
                                    AppConfig.rootFile + (String) Hawk.get(decode(102, 107, 32098), "") +
                                            decode(107, 120, 27508));
                            // Both values are stored before the POST returns, so the next launch
                            // finds the device key set and skips registration, even if this POST
                            // fails.
                            Hawk.put(deviceKey, deviceCode);
                            Hawk.put(decode(120, 128, 28867), sessionKey);
                            return;
                        }
                    }
                    goToHome();
                    return;
                // Shows a toast, then opens the home screen anyway.
                case 3:
                    CommonUtils.showToast(SplashActivity.this, decode(128, 143, 28380), R.drawable.toast_err);
                    goToHome();
                    return;
                // Posted 3 s after a config parse failure or a failed authorization. The request
                // is repeated at once, so failures keep retrying every 3 s with a toast each time.
                case 2:
                    requestStartupConfig();//启动页初始化请求
                    CommonUtils.showToast(SplashActivity.this, decode(143, 156, 27243), R.drawable.toast_err);
                    return;
                // Posted only by verifyAppAuth after a matching reply. A stored flag of 1 plays an
                // ad; any other value, including the default 0, shows the stored image.
                case 1:
                    int i = 0;
                    if (Hawk.get(decode(156, 165, 30960), i).intValue() == 1) {
                        playRandomAd();//播放广告
                        return;
                    }
                    imageUrl = Hawk.get(imageKey, null);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageLoader.displayImage(imageUrl, splashImage, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                handler.sendEmptyMessage(4);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The image shows for 2 s on this path and for 3 s in case 11.
                                handler.sendEmptyMessageDelayed(4, 2000L);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                        return;
                    }
                    handler.sendEmptyMessage(4);
                    return;
                // Posted 3 s after message 12 to retry through the cached request.
                case 0:
                    requestConfigWithCache();//启动页初始化配置方法
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Decodes from the outer table. The start and end pairs used across the class index into that
     * single table.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * A stored duration of 0 means no ad, so the image path (message 11) is used. Otherwise the
     * stored list of ad URLs must be present.
     */
    public final void playRandomAd() {
        SecurityCheck.check(this);
        if (((Long) Hawk.get(decode(0, 8, 4638), (long) 0)).longValue() == 0)
            handler.sendEmptyMessage(11);
        else {
            String adKey = decode(8, 18, 8057);
            if (!TextUtils.isEmpty((String) Hawk.get(adKey, null))) {
                stopVideo();
                // The stored list is split on a separator, and one entry is picked at random and
                // trimmed. If the picked entry is empty, or there is no list, the ad is skipped
                // through message 4.
                String str = pickRandom(((String) Hawk.get(adKey, null)).split(decode(18, 22, 12035))).trim();
                // isEmpty and TextUtils.isEmpty both test the same trimmed string, so any empty
                // pick sends message 4.
                if (!str.isEmpty() && !TextUtils.isEmpty(str)) {
                    // The player is set up again for each ad before the URL is set. The countdown
                    // starts together with playback and is made visible afterwards.
                    PlayerSetup.setupPlayer(videoView);
                    videoView.setUrl(str);
                    videoView.start();
                    startCountdown();
                    countdownView.setVisibility(View.VISIBLE);
                } else {
                    handler.sendEmptyMessage(4);
                }
            } else {
                handler.sendEmptyMessage(4);
            }
        }
    }


    /**
     * Picks a uniformly random index. An empty array makes nextInt(0) throw
     * IllegalArgumentException, so the array needs at least one element.
     */
    public static String pickRandom(String[] array) {
        return array[new Random().nextInt(array.length)];
    }

    /**
     * This and the following static methods give the anonymous listeners direct access to instance
     * fields and methods. Each getter returns the field as it is now.
     */
    public static TextView getCountdownView(SplashActivity em) {
        return em.countdownView;
    }

    public static boolean isSkipEnabled(SplashActivity em) {
        return em.skipEnabled;
    }

    public static String getMacAddress(SplashActivity em) {
        return em.macAddress;
    }

    /**
     * Returns the value it stored, so a caller can set the flag and use the result in one
     * expression.
     */
    public static boolean setSkipEnabled(SplashActivity em, boolean z) {
        em.skipEnabled = z;
        return z;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static String setSessionKey(String str) {
        sessionKey = str;
        return str;
    }

    /**
     * Forwards to registerDevice. The second argument is the raw MAC address, which registerDevice
     * uses as the device name in the signed content.
     */
    public static void startRegistration(SplashActivity em, String str, String deviceCode, String sessionKey, String rootFile) {
        em.registerDevice(str, deviceCode, sessionKey, rootFile);
    }

    /**
     * Every config reply, whether live or cached, reaches parseConfig through this method.
     */
    public static void onConfigReceived(SplashActivity em, String str) {
        em.parseConfig(str);
    }

    public static String getImageUrl(SplashActivity em) {
        return em.imageUrl;
    }

    public static String setImageUrl(SplashActivity em, String str) {
        em.imageUrl = str;
        return str;
    }

    public static ImageView getSplashImage(SplashActivity em) {
        return em.splashImage;
    }

    public static Handler getHandler(SplashActivity em) {
        return em.handler;
    }

    public static void onStartupConfigStep(SplashActivity em) {
        em.requestStartupConfig();
    }

    public static void navigateHome(SplashActivity em) {
        em.goToHome();
    }

    public static String getDeviceCode() {
        return deviceCode;
    }

    public static String setDeviceCode(String str) {
        deviceCode = str;
        return str;
    }

    /**
     * Runs the environment checks before any layout work. If a check fails, the process is killed,
     * so nothing after it runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (EnvironmentCheck.isHooked()) {
            Process.killProcess(Process.myPid());
        }

        // Kills the process if any of the four checks reports true. The return keeps the rest of
        // onCreate from running if the kill does not stop execution at once.
        if (EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isEmulator() || EnvironmentCheck.isRooted() || EnvironmentCheck.isHooked()) {
            Process.killProcess(Process.myPid());
            return;
        }

        SecurityCheck.check(this);

        // The layout must be set before bindViews, because bindViews looks up the views with
        // findViewById.
        setContentView(R.layout.splash);
        bindViews();

        // Runtime permissions exist only from API 23 on. 0 is PERMISSION_GRANTED, so the first
        // missing permission triggers one request for both, and the loop stops there.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] needPermissions = {decode(175, 215, 20662), decode(215, 256, 30293)};
            for (String i : needPermissions) {
                if (checkSelfPermission(i) != 0) {
                    requestPermissions(needPermissions, 1);
                    break;
                }
            }
        }
        // Runs synchronously, so macAddress is resolved and stored before onStart sends any
        // request that could lead to message 4.
        resolveMacAddress();
    }

    /**
     * 用来设置广告的倒计时时间和开始倒计时的。
     */
    public void startCountdown() {
        // Turns off skipping for the new ad. The duration is the stored seconds times 1000; for
        // example, a stored 5 gives 5000 ms, ticks showing 5 down to 0, then onFinish.
        skipEnabled = false;
        countDownTimer.setCountDownInterval(1000L);
        CountDownTimer timerVar = countDownTimer;
        long milliseconds = 0L;
        String key = decode(22, 30, 10588);
        // The default 0 is kept as 0 ms when the key is missing or stores 0.
        if (Hawk.get(key, milliseconds) != 0L) {
            milliseconds = (Long) Hawk.get(key, milliseconds) * 1000L;
        }
        timerVar.setMillisInFuture(milliseconds);
        countDownTimer.start();
    }


    /**
     * 设置跳过按钮的点击和视频播放状态的监听
     */
    public void setupListeners() {
        // Called from bindViews, so both views are already bound when the listeners are attached.
        SecurityCheck.check(this);
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click before the countdown ends does nothing.
                if (isSkipEnabled(SplashActivity.this))
                    skipSplash(SplashActivity.this);
            }
        });
        videoView.setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                // States -1 and 5 end the ad through skipSplash without checking skipEnabled, so
                // the end of playback is not held back by the countdown. State 3 hides the image
                // so the video shows.
                switch (state) {
                    case -1:
                    case 5:
                        skipSplash(SplashActivity.this);
                        break;
                    case 3:
                        getSplashImage(SplashActivity.this).setVisibility(View.GONE);
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onPlayerStateChanged(int state) {}
        });
    }

    /**
     * Releases the player whenever it exists. It runs before each new ad and from finishSplash.
     */
    public final void stopVideo() {
        SecurityCheck.check(this);
        BaseVideoView view = videoView;
        if (view != null) {
            view.release();
        }
    }


    //重写返回
    @Override
    public void onBackPressed() {
        // Ends the whole process instead of finishing the activity, so pending handler steps and
        // requests end with it.
        System.exit(0);
    }

    //生命周期
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages, such as the 3 s retries, so they do not run after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 启动页按键监听：允许跳过时，方向键、确认键和菜单键跳过启动页。
     */
    @Override
    public boolean onKeyDown(int command, KeyEvent keyEvent) {
        // Center, the arrow keys, Enter and Menu skip the ad only after the countdown finishes.
        // Before that, and for all other keys, the event goes to the default handling.
        switch (command) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
                if (skipEnabled) {
                    finishSplash();
                    return true;
                }
                return super.onKeyDown(command, keyEvent);
            default:
                return super.onKeyDown(command, keyEvent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page names given to the analytics library must match between onPageStart and onPageEnd
        // for the visit to be paired.
        MobclickAgent.onPageEnd(decode(256, 270, -3864));
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(decode(270, 284, -30465));
        MobclickAgent.onResume(this);

        // The same environment checks as in onCreate run again each time the activity resumes.
        if (EnvironmentCheck.isHooked()) {
            Process.killProcess(Process.myPid());
        }

        if (EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isEmulator() || EnvironmentCheck.isRooted() || EnvironmentCheck.isHooked()) {
            Process.killProcess(Process.myPid());
            return;
        }

        SecurityCheck.check(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so returning to it sends the startup
        // request again.
        loadOrRequestConfig();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //解析启动页配置，保存后校验授权
    public final void parseConfig(String str) {

        // These four keys serve both as JSON field names in the config and as Hawk keys for
        // storing the values.
        String tokenKey = decode(284, 288, 3130);
        String valuesKey = decode(288, 293, 10337);
        String baseUrlKey = decode(293, 298, 3792);
        String postNameKey = decode(298, 305, 7539);
        SecurityCheck.check(this);
        // Null or empty input is ignored without posting any message.
        if (!TextUtils.isEmpty(str) && str.length() > 0) {
            try {
                // 处理 JSON 配置
                JSONObject jsonObject = new JSONObject(CipherUtil.decrypt(str.substring(20, str.length() - 26),
                        CryptoUtils.md5(getString(R.string.app_name))));
                jsonObject.optString(decode(305, 309, 5314));
                String postName = jsonObject.optString(postNameKey);
                apiBaseUrl = jsonObject.optString(baseUrlKey);
                String postValues = jsonObject.optString(valuesKey);
                apiToken = jsonObject.optString(tokenKey);

                // 校验必要字段
                if (TextUtils.isEmpty(apiBaseUrl) || TextUtils.isEmpty(postValues)) {
                    handler.sendEmptyMessageDelayed(2, 3000L);
                } else {
                    Hawk.put(postNameKey, postName);
                    Hawk.put(baseUrlKey, apiBaseUrl);
                    Hawk.put(valuesKey, postValues);
                    Hawk.put(tokenKey, apiToken);
                    // Authorization runs only after the values are stored, so verifyAppAuth reads
                    // the new apiBaseUrl and apiToken.
                    verifyAppAuth();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessageDelayed(2, 3000L);
            }
        }
    }

    //结束广告展示，发送消息4进入下一步
    public final void finishSplash() {
        // Puts the image back, hides the player, stops the countdown and releases the video before
        // moving to message 4. This keeps a late tick or player state from changing the screen.
        splashImage.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        skipEnabled = false;
        hideCountdown();
        stopVideo();
        handler.sendEmptyMessage(4);
    }

    /**
     * Cancelling the timer keeps onFinish from setting skipEnabled again after the ad has ended.
     */
    public void hideCountdown() {
        countdownView.setVisibility(View.GONE);
        countDownTimer.cancel();
    }

    /**
     * 跳过启动页广告
     */
    public static void skipSplash(SplashActivity em) {
        em.finishSplash();
    }

    public void bindViews() {
        SecurityCheck.check(this);
        videoView = (VideoView) findViewById(R.id.video_view);
        countdownView = (TextView) findViewById(R.id.mTvShow);
        splashImage = (ImageView) findViewById(R.id.splash);
        versionLabel = (TextView) findViewById(R.id.tv_splash_version);
        // The version label is a fixed prefix followed by the app's version name.
        versionLabel.setText(decode(310, 319, 3605) + CommonUtils.getVersionName(this));
        this.setupListeners();
    }

    /**
     * Reads a value by name from Settings.System. If it is missing or empty, a formatted current
     * time is used instead, and either result becomes deviceCode.
     */
    public String resolveDeviceId(Context context) {
        SecurityCheck.check(this);
        String str;
        androidId = Settings.System.getString(context.getContentResolver(), decode(319, 329, 3524));
        if (androidId == null || androidId.length() <= 0) {
            str = new SimpleDateFormat(decode(329, 346, 1310)).format(new Date());
        } else {
            str = androidId;
        }
        deviceCode = str;
        return deviceCode;
    }

    public static void onRequestConfigStep(SplashActivity em) {
        em.requestConfigWithCache();
    }

    public static void startAdPlayback(SplashActivity em) {
        em.playRandomAd();
    }
    /**
     * 有网络时请求启动页配置
     */
    public final void loadOrRequestConfig() {
        SecurityCheck.check(this);
        if (CommonUtils.isNetworkAvailable(context)) {
            requestStartupConfig();
        } else {
            showNetworkError(context);
        }
    }

    /**
     * 执行一次启动页请求，获取启动页配置信息
     */
    public final void requestStartupConfig(){
        // Sends the previously stored cache values as headers, so the server can answer with a
        // non-200 status, which makes the callback parse the cached text.
        SecurityCheck.check(this);
        HttpHeaders headers = new HttpHeaders();
        // cacheKey is both the request's cache key and the key of the two header values that
        // putCacheEntries stored from the last 200 reply.
        String cacheKey = decode(34, 45, 6877);
        // Both values come from what putCacheEntries saved from an earlier 200 reply under the
        // same key.
        headers.put(decode(45, 58, 979), UserCache.getCachedValue(cacheKey));
        headers.put(decode(58, 71, 7643), UserCache.getCachedData(cacheKey));
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(SignUtil.signWithKeyA(getString(R.string.app_name), getPackageName()))
                .tag(decode(71, 77, 3521))).cacheKey(cacheKey)).headers(headers))
                .execute(new StringCallback() {
                    // String table for this callback's header names.
                    private static short[] encoded = {7334, 7351, 7330, 7332, 3591, 3626, 3640, 3647, 3686, 3590,
                            3620, 3631, 3618, 3629, 3618, 3630, 3631};

                    private static String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String responseBody = response.body();
                        // When code() returns 200, the cache under cacheKey is replaced and the body is
                        // parsed. Otherwise the cached text is parsed. If the request never
                        // completes, onError sends message 12.
                        if(response.code() == 200) {
                            UserCache.removeCacheEntries(cacheKey);
                            UserCache.putCacheEntries(cacheKey,responseBody,
                                    response.headers().get(decode(0, 4, 7363)),
                                    response.headers().get(decode(4, 17, 3659)));
                            // Each fresh 200 body goes through parseConfig, whose retries on
                            // failure go through message 2.
                            onConfigReceived(SplashActivity.this, responseBody);
                        } else {
                            String responseText = UserCache.getCachedText(cacheKey);
                            onConfigReceived(SplashActivity.this, responseText);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        handler.sendEmptyMessage(12);
                    }
                });
    }

    /**
     * 注册设备信息
     */
    public final void registerDevice(String deviceName, String deviceCode, String sessionKey, String apiUrl) {
        SecurityCheck.check(this);
        //生成签名
        String content = (decode(120, 125, 6969) + deviceCode + decode(125, 135, 2356) + sessionKey
                + decode(135, 141, 3060) + deviceName + decode(141, 151, 7421) + CommonUtils.getAndroidId(this)
                + decode(151, 154, 9520) + DateUtil.currentTimestamp());
        // Stored keys missing from Hawk default to "", which CipherUtil and the MD5 input then
        // receive as they are.
        encryptedSign = CipherUtil.encrypt(content, (String) Hawk.get(decode(154, 160, 2637), ""));
        digestSign = CryptoUtils.md5(content + decode(160, 161, 3684) + ((String) Hawk.get(decode(161, 167, 9383), "")));
        // The checks run after signing. An empty device code posts 5, an empty session key posts
        // 6, and in either case no request is sent.
        if (TextUtils.isEmpty(deviceCode)) {
            handler.sendEmptyMessageDelayed(5, 0L);
        } else if (TextUtils.isEmpty(sessionKey)) {
            handler.sendEmptyMessageDelayed(6, 0L);
        } else {
            cachedToken = CryptoUtils.md5(CryptoUtils.md5(sessionKey));
            HttpParams params = new HttpParams();
            params.put(decode(167, 171, 2858), encryptedSign, new boolean[0]);
            params.put(decode(171, 175, 8857), digestSign, new boolean[0]);
            ((PostRequest) OkGo.post(apiUrl).params(params))
                    .execute(new StringCallback() {
                        private static short[] encoded = {2392, 2388, 2399, 2398, 5551, 5553, 5541, 5215, 5198, 5212,
                                5212, 5240, 5184, 5213, 5195, 4307, 4309, 4291, 4308, 4328, 4295, 4299, 4291, 5391,
                                5406, 5449, 5398, 5400, 5380};

                        private static String decode(int start, int end, int key) {
                            char[] chars = new char[end - start];
                            for (int i = 0; i < end - start; i++) {
                                chars[i] = (char) (encoded[start + i] ^ key);
                            }
                            return new String(chars);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            // A null body posts nothing, so the flow waits there.
                            if (response.body() != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    int code = jsonObject.optInt(decode(0, 4, 2363));
                                    String optString = jsonObject.optString(decode(4, 7, 5570));
                                    String sessionKeyName = decode(7, 15, 5167);
                                    String deviceKeyName = decode(15, 23, 4262);
                                    // Both branches store the same device code and session key.
                                    // Only a non-200 code adds a toast with the decrypted,
                                    // URL-decoded message, and both then open the home screen.
                                    if (code == 200) {
                                        Hawk.put(deviceKeyName, deviceCode);
                                        Hawk.put(sessionKeyName, sessionKey);
                                    } else {
                                        Hawk.put(deviceKeyName, deviceCode);
                                        Hawk.put(sessionKeyName, sessionKey);
                                        CommonUtils.showToast(SplashActivity.this, CommonUtils.urlDecode(CipherUtil.decrypt(optString, (String) Hawk.get(decode(23, 29, 5501), ""))), R.drawable.toast_err);
                                    }
                                    goToHome();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // An unparseable reply and a failed request both post 7: a
                                    // toast, then home.
                                    handler.sendEmptyMessageDelayed(7, 0L);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            handler.sendEmptyMessageDelayed(7, 0L);
                        }
                    });
        }
    }
    /**
     * 获取本机物理地址
     */
    public final String getWifiMacAddress() {
        // getConnectionInfo may return null. In that case, or when the reported address is empty,
        // the method returns "".
        WifiInfo wifInfo = ((WifiManager) getApplicationContext().getSystemService(decode(30, 34, 2107))).getConnectionInfo();
        String mac = "";
        if (wifInfo != null) {
            mac = wifInfo.getMacAddress();
        }
        if (!TextUtils.isEmpty(mac)) {
            return mac.trim();
        }
        return "";
    }

    /**
     * byte转hexString
     */
    public final String bytesToHex(byte[] buffer) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buffer.length; i++) {
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() < 2) {
                sb.append(0);
            }
            sb.append(temp);
            if (i != buffer.length - 1)
                sb.append(decode(309, 310, 3306));

        }
        return sb.toString();
    }

    /**
     * 按网卡名获取MAC地址
     */
    public final String getMacFromInterface(String str) {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                if (networkInterface.getName().equals(str)) {
                    return bytesToHex(networkInterface.getHardwareAddress());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取并缓存设备MAC地址
     */
    public final void resolveMacAddress() {
        String key = decode(346, 356, 8024);
        macAddress = Hawk.get(key, null);
        if(TextUtils.isEmpty(macAddress)) {
            macAddress = readSystemProperty();
            if(TextUtils.isEmpty(macAddress) || !macAddress.contains(decode(356, 357, 654))) {
                String address = getMacFromInterface(decode(357, 361, 1405));
                macAddress = address;
            }

            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMacFromInterface(decode(361, 366, 1374));
            }

            if(TextUtils.isEmpty(macAddress)) {
                macAddress = getWifiMacAddress();
            }
        }

        // A value containing a fixed 8-character string is replaced by resolveDeviceId, which also
        // sets deviceCode.
        if(!TextUtils.isEmpty(macAddress) && macAddress.contains(decode(366, 374, 5959))) {
            macAddress = resolveDeviceId(this);
        }
        // Any value shorter than 5 characters falls back to the Android ID. The final value is
        // stored even when it came from the cache.
        if(TextUtils.isEmpty(macAddress) || macAddress.length() < 5) {
            macAddress = CommonUtils.getAndroidId(this);
        }

        Hawk.put(key, macAddress);
    }

    /**
     * 校验app授权
     */
    public final void verifyAppAuth() {
        SecurityCheck.check(this);
        String nowtime = DateUtil.currentTimestamp();
        String signed = CommonUtils.buildSignature(context,nowtime);
        ((PostRequest) OkGo.post(apiBaseUrl + decode(374, 383, 743) + apiToken + decode(383, 397, 3195) + signed + decode(397, 406, 11255) + nowtime)
        .tag(decode(406, 416, 7271))).execute(new StringCallback() {
                    // String table for the expected reply and the cache key.
                    private static short[] encoded = {6234, 6236, 6218, 6218, 6220, 6234, 6234, 3530, 3579, 3554,
                            3528, 3562, 3560, 3555, 3566, 3520, 3566, 3570};

                    private static String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null body posts nothing.
                        if (response.body() != null) {
                            try {
                                // Message 1 is sent only when code() returns 200 and the decoded body
                                // equals the expected value. Exceptions and other status values
                                // retry through message 2 after 3 s.
                                if(response.code() == 200 && response.body() != null) {
                                    if (SecurityCheck.decodeResponse(response.body()).equals(decode(0, 7, 6185))) {
                                        handler.sendEmptyMessage(1);
                                    }
                                }else{
                                    handler.sendEmptyMessageDelayed(2,3000L);
                                }
                            } catch (Exception e) {
                                handler.sendEmptyMessageDelayed(2,3000L);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Clears the cache entries kept under that key, then retries through
                        // message 2 after 3 s.
                        UserCache.removeCacheEntries(decode(7, 18, 3467));
                        handler.sendEmptyMessageDelayed(2, 3000L);
                    }
                });
    }

    /**
     * 请求启动页配置，失败时使用缓存
     */
    public final void requestConfigWithCache() {
        // Uses its own cache key, URL signer and tag, separate from requestStartupConfig, so the
        // two requests keep independent caches.
        SecurityCheck.check(this);
        HttpHeaders headers = new HttpHeaders();
        String str = decode(77, 88, 2265);
        headers.put(decode(88, 101, 701), UserCache.getCachedValue(str));
        headers.put(decode(101, 114, 8638), UserCache.getCachedData(str));
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(SignUtil.signWithKeyB(getString(R.string.app_name), getPackageName()))
                .tag(decode(114, 120, 2902))).cacheKey(str)).headers(headers)).execute(new StringCallback() {
                    private static short[] encoded = {6921, 6936, 6925, 6923, 2481, 2460, 2446, 2441, 2512, 2480,
                            2450, 2457, 2452, 2459, 2452, 2456, 2457};

                    private static String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The same status handling as requestStartupConfig, applied to this
                        // request's cache key.
                        String body = response.body();
                        // Works like requestStartupConfig, except that onError also falls back to the
                        // cached text instead of sending message 12. An empty cache reaches
                        // parseConfig, which ignores it.
                        if(response.code() == 200) {
                            UserCache.removeCacheEntries(str);
                            UserCache.putCacheEntries(str,body,
                                    response.headers().get(decode(0, 4, 7020)),
                                    response.headers().get(decode(4, 17, 2557)));
                            onConfigReceived(SplashActivity.this, body);
                        } else {
                            onConfigReceived(SplashActivity.this, UserCache.getCachedText(str));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        onConfigReceived(SplashActivity.this, UserCache.getCachedText(str));
                    }
                });
    }

    /**
     * 执行命令并读取第一行输出
     */
    public final String readSystemProperty() {
        String ret = "";
        try {
            java.lang.Process process = Runtime.getRuntime().exec(decode(416, 447, 6732));
            try (LineNumberReader reader = new LineNumberReader(new InputStreamReader(process.getInputStream()))) {
                ret = reader.readLine().trim();
            } finally {
                process.destroy();
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 进入首页
     */
    public final void goToHome() {
        // Cancels requests under two tags, so replies still in flight cannot post steps after the
        // home screen opens.
        SecurityCheck.check(this);
        OkGo.getInstance().cancelTag(decode(447, 457, 10893));
        OkGo.getInstance().cancelTag(decode(457, 463, 3454));
        // The stored flag chose between the old home screen and HomeActivity, which the app does
        // not have: both open the old home screen. finish() keeps Back from returning to the splash.
        Intent intent = Hawk.get(decode(463, 472, 4666), 0) == 0 ? new Intent(getApplicationContext(), OldHomeActivity.class) : new Intent(getApplicationContext(), OldHomeActivity.class);
        // Launched with the application context. finish() then removes the splash from the back
        // stack.
        startActivity(intent);
        finish();
    }

}
