/*
 * Plays one episode of an album by turning the episode's page address into a playable url through
 * WebPageLoader. It can show a pre-roll clip with a countdown first, then plays the main video.
 * When playback fails or stalls, it falls back through other play modes and then other sources.
 * Control moves through numbered Handler messages: 1001 plays decodedUrl, 1002 moves to the next
 * source, and 1009 and 1010 show and hide an overlay. The loader answers through the DataSink
 * callbacks, and the controller's listener drives episode changes, errors and completion. The
 * adPlaying, isMainVideo and trialMode flags are shared by all these paths, and progress is saved
 * through AlbumRecorder before the screen closes.
 */
package com.garmerio.video.vod.player;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.juxin.shijie.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.garmerio.video.activity.BaseActivity;
import com.garmerio.video.vip.VipActivity;
import com.garmerio.video.vod.db.Album;
import com.garmerio.video.vod.domain.VideoDataManager;
import com.garmerio.video.vod.domain.VideoInfo;
import com.garmerio.video.vod.domain.VideoList;
import com.garmerio.video.vod.domain.VodUrl;
import com.garmerio.video.vod.player.controller.VideoController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.history.AlbumRecorder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import app.player.config.DataSink;
import app.player.config.WebPageLoader;
import security.EnvironmentCheck;
import security.SecurityCheck;
import app.util.AppConfig;
import app.util.CipherUtil;
import app.util.CommonUtils;
import app.util.CountDownTimer;
import app.util.CryptoUtils;
import app.util.DateUtil;
import app.util.DeviceUtil;
import app.util.PlayerSetup;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Implements DataSink so the loader can hand its result back to this activity. Each of the four
 * callbacks checks isFinishing before it changes any state.
 */
public class VideoPlayerActivity extends BaseActivity implements DataSink {

    // Encoded string data; each string is decoded by XOR with a per-call key
    private static short[] DATA = {9121, 9123, 9146, 9125, 9129, 7331, 7342, 7331, 2878, 2867, 2922, 2868, 2853, 2853,
            2876, 2865, 5246, 5174, 5177, 5173, 5181, 5221, 8607, 8601, 8591, 8600, 8612, 8587, 8583, 8591, 2552, 2478,
            2473, 2490, 2531, 6610, 6595, 6609, 6609, 6645, 6605, 6608, 6598, 939, 1003, 1023, 994, 992, 944, 7256,
            7191, 7182, 7235, 6222, 6231, 6214, 6243, 6243, 6261, 6242, 6260, 6260, 3888, 3938, 3883, 6376, 6386, 6388,
            6368, 793, 795, 770, 797, 785, 9525, 9528, 9525, 5625, 5620, 5549, 719, 734, 734, 711, 714, 399, 455, 456,
            452, 460, 404, 7922, 7924, 7906, 7925, 7881, 7910, 7914, 7906, 4952, 4878, 4873, 4890, 4931, 2799, 2814,
            2796, 2796, 2760, 2800, 2797, 2811, 3604, 3668, 3648, 3677, 3679, 3599, 2153, 2086, 2111, 2162, 8898, 8923,
            8906, 8943, 8943, 8953, 8942, 8952, 8952, 3755, 3833, 3760, 9980, 9958, 9952, 9972, 5832, 5843, 5847, 5849,
            5842, 5761, 7765, 7773, 7775, 7768, 7760, 7769, 1580, 1663, 1657, 1647, 1656, 1636, 1643, 1639, 1647, 1591,
            5578, 5580, 5594, 5581, 5617, 5598, 5586, 5594, 7185, 7235, 7262, 7235, 7259, 7250, 7178, 8070, 2440, 2457,
            2510, 2449, 2463, 2435, 6453, 6501, 6524, 6519, 6522, 6519, 6446, 8036, 7982, 7979, 7980, 7975, 8063, 1550,
            1629, 1626, 1604, 1557, 2939, 2861, 2865, 2876, 2852, 2856, 2863, 2865, 2912, 4816, 4767, 4742, 4811, 5723,
            5698, 5715, 5750, 5750, 5728, 5751, 5729, 5729, 6266, 6192, 6195, 6207, 6205, 6184, 6197, 6195, 6194, 6241,
            2987, 2952, 2948, 2950, 2963, 2958, 2952, 2953, 1169, 1219, 1162, 12146, 2193, 2208, 2208, 2235, 2229, 2217,
            7324, 7321, 7308, 7321, 6277, 6303, 6289, 6296, 10620, 10605, 10605, 10612, 10617, 7300, 7363, 7361, 7382,
            7327, 7364, 7363, 7372, 7369, 7383, 7371, 2700, 2703, 2703, 2702, 2696, 2699, 2697, 2689, 11473, 11484,
            11477, 11456, 11482, 11460, 11479, 11479, 11460, 11484, 11482, 11470, 11456, 11484, 3769, 3764, 3773, 3752,
            3730, 3748, 3753, 3232, 3245, 3236, 3249, 3211, 3256, 3259, 3251, 3259, 1399, 1402, 1395, 1382, 1372, 1378,
            1383, 4968, 4965, 4972, 4985, 4931, 4989, 4984, 4931, 4970, 4981, 4985, 4971, 2291, 2302, 2295, 2274, 2264,
            2278, 2275, 2264, 2291, 2303, 2291, 8088, 8068, 8073, 8081, 8087, 8094, 8065, 8076, 8077, 8071, 4368, 4364,
            4353, 4377, 4383, 4374, 4361, 4356, 4357, 4367, 4361, 4366, 4358, 4367, 7152, 7165, 7155, 7140, 7164, 7105,
            7160, 7154, 1851, 1826, 1833, 1849, 1844, 1853, 1832, 11990, 11977, 11972, 11973, 11983, 12009, 11972, 7728,
            7721, 7714, 7720, 7719, 7723, 7715, 10683, 10672, 10674, 10686, 10678, 10673, 4682, 4673, 4700, 4688, 4680,
            4685, 4682, 4687, 1033, 1040, 1051, 1036, 1035, 1054, 1035, 1050, 3102, 3082, 3095, 3093, 3145, 3157, 3151,
            3144, 3161, 3167, 3187, 3166, 2616, 2596, 2601, 2609, 2561, 2598, 2604, 2605, 2608, 12098, 12110, 12109,
            12109, 12100, 12098, 12117, 12104, 12110, 12111, 12149, 12104, 12108, 12100, 607, 576, 589, 588, 582, 634,
            601, 588, 588, 589, 2590, 2586, 2590, 2561, 2589, 2567, 2586, 2567, 2561, 2560, 3191, 3184, 3191, 3176,
            3188, 3182, 3187, 3182, 3176, 3177, 12024, 12007, 12031, 12002, 12006, 12027, 12031, 12023, 2586, 2594,
            2592, 2617, 2572, 2599, 2605, 327, 330, 323, 342, 346, 343, 6548, 6578, 6569, 6561, 6572, 6559, 6565, 6574,
            6564, 6565, 6564, 12182, 12172, 12190, 12187, 12169, 12182, 12187, 12186, 12176, 4737, 4766, 4755, 4754,
            4760, 4758, 4755, 4739, 4766, 4762, 4754, 4968, 4973, 4991, 4960, 4973, 4972, 4966, 4988, 4987, 4965, 4223,
            4191, 4223, 4191, 3743, 7942, 7968, 7990, 7969, 8062, 7954, 7988, 7990, 7997, 7975, 5502, 5474, 5487, 5495,
            5457, 5498, 5495, 5502, 5483, 2387, 2383, 2370, 2394, 2428, 2373, 2374, 2374, 2375, 2369, 2370, 2368, 2376,
            31412, 31527, -29952, -27146, -7915, 17387, 20515, 32433, -24589, 19633, 19924, -30831, 7733, 26040, 27167,
            19009, 20739, 16932, 16882, 20983, 18196, -7912, 1906, 1893, 1904, 1900, 1889, 1891, 1893, 1908, 1897, 1904,
            25010, 24609, -28666, -28944, -1517, 22296, 26237, 19237, 16748, 5622, 5609, 5604, 5605, 5615, 5601, 5604,
            5620, 5609, 5613, 5605, 7301, 7296, 7355, 7303, 7307, 7306, 7312, 7297, 7306, 7312, 582, 602, 602, 606,
            1572, 1569, 1562, 1577, 1578, 1574, 1572, 1585, 1580, 1578, 1579, 11357, 11352, 11363, 11338, 11349, 11353,
            11339, 11363, 11348, 11353, 11349, 11355, 11348, 11336, 4107, 4110, 4149, 4124, 4099, 4111, 4125, 4149,
            4125, 4099, 4110, 4126, 4098, 11077, 11072, 11131, 11080, 11073, 11074, 11088, 11131, 11081, 11077, 11094,
            11075, 11085, 11082, 2269, 2264, 2275, 2254, 2261, 2267, 2260, 2248, 2275, 2257, 2269, 2254, 2267, 2261,
            2258, 3399, 3394, 3449, 3410, 3401, 3414, 3449, 3403, 3399, 3412, 3393, 3407, 3400, 6527, 6522, 6465, 6524,
            6513, 6506, 6506, 6513, 6515, 6465, 6515, 6527, 6508, 6521, 6519, 6512, -25992, -22276, -31243, -24364,
            23541, -26097, -20648, -20789, -5657, -5672, -5675, -5676, -5666, -5663, -5667, -5680, -5688, -5676, -5693,
            -5648, -5678, -5691, -5672, -5689, -5672, -5691, -5688, -30155, -30198, -30201, -30202, -30196, -30157,
            -30193, -30206, -30182, -30202, -30191, -30174, -30208, -30185, -30198, -30187, -30198, -30185, -30182,
            -26797, -26801, -26814, -26790, -26756, -26793, -26790, -26797, -26810, -28695, -28694, -28693, -28705,
            -28701, -28689, -28700, -28699, -28701, -32343, -32331, -32328, -32352, -32378, -32341, -32324, -32329,
            -32323, -32324, -32341, -434, -15867, -2737, -13280, -3712, -4077, -9472, -27389, -27389, -27389, 6485,
            6480, 6507, 6487, 6491, 6490, 6464, 6481, 6490, 6464, 11230, 11227, 11232, 11219, 11216, 11228, 11230,
            11211, 11222, 11216, 11217, 3842, 3847, 3900, 3861, 3850, 3846, 3860, 3900, 3851, 3846, 3850, 3844, 3851,
            3863, 8035, 8038, 8029, 8052, 8043, 8039, 8053, 8029, 8053, 8043, 8038, 8054, 8042, 1412, 1409, 1466, 1417,
            1408, 1411, 1425, 1466, 1416, 1412, 1431, 1410, 1420, 1419, 8020, 8017, 8042, 8007, 8028, 8018, 8029, 8001,
            8042, 8024, 8020, 8007, 8018, 8028, 8027, 6044, 6041, 6050, 6025, 6034, 6029, 6050, 6032, 6044, 6031, 6042,
            6036, 6035, 11640, 11645, 11590, 11643, 11638, 11629, 11629, 11638, 11636, 11590, 11636, 11640, 11627,
            11646, 11632, 11639, 4035, 4038, 4093, 4054, 4058, 4054, 4093, 4033, 4045, 4046, 4045, 4048, 8151, 8146,
            8169, 8130, 8142, 8130, 8169, 8133, 8159, 8140, 8147, 12252, 6978, 6951, 6951, 6993, 6993, 6993, 6993, 5235,
            5238, 5197, 5217, 5221, 5243, 5222, 5233, 5242, 12186, 12191, 12196, 12168, 12179, 12178, 12190, 12183,
            12191, 12035, 12038, 12093, 12054, 12043, 12047, 12039, 1705, 1708, 1687, 1701, 1703, 1708, 1709, 3260,
            3257, 3202, 3246, 3253, 3252, 3256, 3249, 3257, 3202, 3252, 3248, 3258, 7257, 7237, 7237, 7233, 6866, 6871,
            6892, 6848, 6875, 6874, 6870, 6879, 6871, 6892, 6852, 6874, 6871, 6855, 6875, 5262, 5259, 5296, 5276, 5255,
            5254, 5258, 5251, 5259, 5296, 5255, 5258, 5254, 5256, 5255, 5275, 6409, 6418, 6419, 6431, 6422, 6430, 6437,
            6413, 6419, 6430, 6414, 6418, 6437, 6423, 6421, 6430, 6431, 8921, 5610, 5514, 5628, 5610, 5623, 5631, 5610,
            5622, 5631, 10922, 11085, 11053, 11099, 11085, 11088, 11096, 11085, 11089, 11097, -11275, 173, 205, 206,
            173, 202, 203, 173, 176, 203, -4334, 4590, 4494, 4493, 4590, 4489, 4488, 4590, 4595, 4602, 8237, 6729, 6697,
            6751, 6729, 6740, 6748, 6729, 6740, 6750, 5077, 5074, 5115, 5050, 5099, 5054, 5054, 5027, 5074, 5115, 5047,
            5096, 5103, 5051, 5075, 1771, 1770, 1784, 1683, 1670, 2146, 4796, 4779, 4777};

    /**
     * Created in the constructor so its callback can call instance methods. Every delayed step in
     * this class goes through it, and onDestroy removes all of its pending messages.
     */
    public final Handler handler;
    public VideoController videoController;
    public VideoView videoView;
    public TextView showTextView;
    /**
     * Page address of the current episode, taken from videoInfos and passed to the loader. The
     * playable address that comes back is kept in decodedUrl after encodeUrl.
     */
    public String playUrl;
    public String refererValue = "";
    public String albumPic, albumType, albumId, albumState, albumTitle, nextLink, showName, sourceFrom, requestSign;
    public DisplayImageOptions imageOptions;
    public long lastBackPressTime = 0L;
    public boolean hasStarted = false;
    public boolean isPrepared = false;
    public boolean isFirstLoad = true;
    /**
     * Replaced on each openSource. When it is empty at play time, startPlayback fills it with a
     * single user-agent header.
     */
    public Map<String, String> requestHeaders = new HashMap<String, String>();
    public List<VideoInfo> videoInfos = null;
    public List<VideoList> videoLists = null;
    /**
     * Index into videoLists of the source in use. It starts from the intent extra, and
     * playNextSource moves it forward with wrap-around.
     */
    public int albumSourceType;
    public int playIndex = 0;
    /**
     * Last saved position in milliseconds. saveAlbumRecord refreshes it only while the main video
     * is playing and otherwise saves the old value.
     */
    public int collectionTime = 0;
    public int jumpEndSeconds = 0;
    public int jumpStartSeconds = 0;
    /**
     * Mode passed to PlayerSetup for the main video. openSource sets it from the loader, and
     * updatePlayModeState cycles it after errors.
     */
    public int playMode = 0;
    /**
     * Resume position in milliseconds. startPlayback clears it once it has been used as the seek
     * target, and switchToEpisode clears it for a new episode.
     */
    public int startPosition = 0;
    public WebPageLoader playUrlLoader;
    public String decodedUrl = null;
    public AlbumRecorder albumRecorder;
    public String lastKey = null;
    public String lastTag = null;
    /**
     * When set, the next startPlayback skips the pre-roll and plays the main url. startPlayback
     * clears it again as soon as the main video is set up.
     */
    public boolean adPlaying = false;
    public boolean isMainVideo = false;
    /**
     * Set when the pre-roll countdown has run out. While it is set, any key or a tap on
     * showTextView starts the main video.
     */
    public boolean trialMode = false;
    public boolean wasPaused = false;
    public String deviceId;
    public String pageUrl;
    public ImageView logoImage;
    public TextView watermarkView;
    public int tickCount = 0;
    public int playSpeed = VideoController.NORMAL_SPEED;
    public int unusedCounter = 0;
    public int retryCount = 0;
    public int skipCount = 0;
    public int jumpStartPos = 0;
    public int jumpEndPos = 0;
    public int overlayType = 0;
    public int tipDelay = 0;
    public int adMode = 0;
    public ImageView bottomLogoImage;
    /**
     * Built with 15 s and a 1 s tick, but startCountdown replaces the length with the stored
     * seconds before every start.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(15000L, 1000L) {
        private static short[] DATA = {31643, 22121, 31133, -29252, -27295, -26795, 7445, 7497, 7445, 25831, 18747,
                20186, -28474, -27918};

        // Returns DATA from start up to, not including, end, with each value XORed with key. end
        // must not be below start and must stay inside this class's own DATA.
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (DATA[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is shown in whole seconds because of integer division, for
            // example 9500 ms gives 9, followed by a fixed suffix.
            showTextView.setText(millisUntilFinished / 1000L + decode(6, 14, 7477));
        }

        @Override
        public void onFinish() {
            // Opening the trial window is this timer's only effect on playback. The pre-roll
            // itself keeps playing until a key, a tap or its own completion.
            trialMode = true;
            showTextView.setText(decode(0, 6, 6290));
        }
    };
    /**
     * Counts the sources tried for the current url, starting at 1 for the one in use.
     * playNextSource stops once it reaches the size of videoLists, and onPlaybackReady resets it.
     */
    public int sourceIndex = 1;
    /**
     * Seconds counted by progressRunnable since the last url started. startPlayback,
     * playNextSource, onPlaybackReady and onDestroy reset it.
     */
    public int elapsedSeconds = 0;
    public String lastLog = "";
    /**
     * Mode changes made for the current url. onPlayError allows two before it moves on to another
     * source.
     */
    public int modeChangeCount = 0;
    /**
     * Set when the loader reports mode 5. The main video then starts without a seek, and the flag
     * is passed to setupPlayerWithOptions.
     */
    public boolean isPreAd = false;
    /**
     * Set by onPlayFrom so that the next openSource uses mode 0 whatever the loader reports.
     */
    public boolean isFromStart = false;
    public List<VodUrl> vodUrls = null;
    /**
     * Watchdog for a url that never becomes ready. It reschedules itself every second until
     * onPlaybackReady, onPause, playNextSource or onDestroy removes it.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Traced from zero: the runs at 0 through 15 each add one, and the run that sees 16
            // (about 16 s in) sends 1002 with a 1 s delay. So roughly 17 s after start the next
            // source is tried.
            if (elapsedSeconds > 15) {
                handler.sendEmptyMessageDelayed(1002, 1000L);
                // This run is already executing, so the removal only drops any other queued copy.
                // That way no second chain keeps counting.
                handler.removeCallbacks(progressRunnable);
            } else {
                elapsedSeconds++;
                handler.postDelayed(this, 1000L);
            }
        }
    };
    /**
     * sourceName, sourceDuration, sourceExtra and sourceSpeed are filled by loadSourceInfo from
     * the stored entry whose index equals startIndex.
     */
    public String sourceName = "";
    public int sourceDuration = 0;
    public int startIndex = 0;
    public String sourceExtra = "";
    public int sourceSpeed = 0;

    public VideoPlayerActivity() {
        Handler.Callback callback = new Handler.Callback() {
            private static short[] DATA = {18797, 18792, 18771, 18789, 18786, 18808, 18793, 18814, 18810, 18797, 18784,
                    18771, 18808, 18789, 18785, 18793, 30415, 30410, 30449, 30428, 30411, 30430, 30411, 30415, 30426,
                    14363, 324, 215, 15973, 13441, -2815, 14222, -3281, -25880, 9772, 1297, 7665, 7390, 12240, 13790,
                    -4840, 13656, -31521, -31521, -31521, 11925, 3496, 5448, 2123, 15719, -6751, 15841, -29594, -29594,
                    -29594, 7736, 11452, 437, 9364, 11032, 10891, 447, 437, -9869, 12563, 919, 11934, 3007, 1075, 1440,
                    11925, 11934, -2472, 12842, 12832, 20185, -15102, 8887, 8788, 11493, 7274, 27827, 27830, 27789,
                    27830, 27831, 27838, 27827, 27819, 27831, 27830, 27789, 27814, 27835, 27839, 27831};

            // Same scheme as the outer decode, but the indices refer to the DATA array just above.
            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (DATA[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public boolean handleMessage(Message message) {
                // Each case returns false, so Handler.handleMessage also runs, and a plain Handler
                // leaves that empty. Codes 1000 and 1004 to 1008 only show toasts.
                switch (message.what) {
                    case 1000:
                        CommonUtils.showToast(context, decode(73, 81, 20213), R.drawable.toast_err);
                        return false;
                    case 1001:
                        // decodedUrl is set by openSource. setPath and start blank it and schedule
                        // 1002 instead of this message.
                        startPlayback(decodedUrl);
                        return false;
                    case 1002:
                        if (!isFinishing()) {
                            // Ignored while the activity is finishing, so a late watchdog or
                            // failure does not start another source on a closing screen.
                            playNextSource();
                            return false;
                        }
                        return false;
                    case 1003:
                        // Opens the speed menu, then hides the controls. The same message follows
                        // every new episode and every skipped pre-roll.
                        videoController.showSpeedMenu();
                        videoController.hideControls();
                        return false;
                    case 1004:
                        CommonUtils.showToast(context, decode(64, 73, 24734), R.drawable.toast_smile);
                        return false;
                    case 1005:
                        CommonUtils.showToast(context, decode(55, 64, 20405), R.drawable.toast_smile);
                        return false;
                    case 1006:
                        CommonUtils.showToast(context, decode(45, 55, 29543), R.drawable.toast_shut);
                        return false;
                    case 1007:
                        CommonUtils.showToast(context, decode(34, 45, 31710), R.drawable.toast_shut);
                        return false;
                    case 1008:
                        CommonUtils.showToast(context, decode(25, 34, 26089), R.drawable.toast_smile);
                        return false;
                    case 1009:
                        // Only adMode 1 shows anything. overlayType picks the logo or the
                        // watermark, and a null view means showLogo or showWatermark did not
                        // create it.
                        if (adMode == 1) {
                            if (overlayType == 0) {
                                if (logoImage != null) {
                                    logoImage.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (watermarkView != null) {
                                    watermarkView.setVisibility(View.VISIBLE);
                                }
                            }
                            if (tipDelay != 0) {
                                // Removing first keeps one hide pending. For example, a tipDelay
                                // of 8 hides the overlay after 8000 ms.
                                handler.removeMessages(1010);
                                handler.sendEmptyMessageDelayed(1010, tipDelay * 1000L);
                            }
                            return false;
                        }
                        return false;
                    case 1010:
                        // The stored interval is in minutes, so 5 gives 300000 ms between hiding
                        // and the next show.
                        int intervalMinutes = Hawk.get(decode(0, 16, 18700), 0);
                        int repeatStatus = Hawk.get(decode(16, 25, 30382), 0);
                        if (overlayType == 0) {
                            if (logoImage != null) {
                                logoImage.setVisibility(View.GONE);
                            }
                        } else {
                            if (watermarkView != null) {
                                watermarkView.setVisibility(View.GONE);
                            }
                        }
                        // A repeat status of 1 makes the overlay cycle between shown and hidden.
                        // Any other value leaves it hidden until the next 1017.
                        if (repeatStatus == 1) {
                            handler.removeMessages(1009);
                            handler.sendEmptyMessageDelayed(1009, intervalMinutes * 1000L * 60L);
                        }

                        return false;
                    case 1017:
                        if (adMode == 1) {
                            // Delay in seconds before the overlay first appears after the
                            // controller asks for a tip. It only applies with adMode 1.
                            int delaySeconds = Hawk.get(decode(81, 96, 27858), 0);
                            handler.sendEmptyMessageDelayed(1009, delaySeconds * 1000L);
                        }
                        return false;
                    default:
                        return false;
                }
            }
        };
        // The final field is assigned here so the callback above and the field refer to one
        // Handler, tied to the constructing thread's Looper.
        this.handler = new Handler(callback);
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Math.random is in [0, 1), so the index stays in range for a non-empty array. For example,
     * 0.7 with three values gives index 2.
     */
    public static String pickRandom(String[] values) {
        int index = (int) (Math.random() * values.length);
        return values[index];
    }

    /**
     * Reached only from dispatchKeyEvent during the trial window. Setting adPlaying makes
     * startPlayback take the main-video path, and the two messages run in the order sent.
     */
    public final void skipPreRoll() {
        trialMode = false;
        adPlaying = true;
        hideShowText();
        handler.sendEmptyMessage(1001);
        handler.sendEmptyMessage(1003);
    }

    /**
     * When videoInfos is null or empty, or the index is past its end, the player is still released
     * and playIndex set, but nothing is loaded.
     */
    public final void playEpisodeAt(int index) {
        releasePlayer();
        playIndex = index;
        if (videoInfos != null && videoInfos.size() > 0) {
            if (videoInfos.size() > index) {
                // When albumType equals the fixed value and there is only one entry, the
                // controller shows the album title alone. Otherwise it shows the title, a
                // separator and the episode title.
                if (albumType.equals(decode(0, 5, 9196)) && videoInfos.size() == 1) {
                    videoController.playEpisode(albumTitle, index);
                } else {
                    videoController.playEpisode(albumTitle + decode(5, 8, 7299) + videoInfos.get(index).title, index);
                }
                playUrl = videoInfos.get(index).url;
                // Built from labels and stored values and ended by the current time in whole
                // seconds, for example 1234567 ms gives 1234. A missing value for the second key
                // turns into the text "null".
                requestSign = decode(8, 11, 2903) + Hawk.get(decode(11, 16, 2901), "") + decode(16, 22, 5208)
                        + String.valueOf((Object) Hawk.get(decode(22, 30, 8682), null)) + decode(30, 35, 2526)
                        + CryptoUtils.md5(Hawk.get(decode(35, 43, 6562), null)) + decode(43, 49, 909)
                        + sourceFrom + decode(49, 53, 7294) + Hawk.get(decode(53, 62, 6151), "")
                        + decode(62, 65, 3862) + System.currentTimeMillis() / 1000L;
                videoController.setVideoList(videoInfos);
                // The loader's timer is reset before each new request.
                playUrlLoader.resetTimer();
                // A stored flag of 1 picks fetchSite, and anything else picks fetchUrlList with
                // the device id and signature. The activity is passed as the last two arguments,
                // so the result comes back through the DataSink callbacks below.
                if (Hawk.get(decode(65, 69, 6273), 0) == 1) {
                    playUrlLoader.fetchSite(playUrl, this, this);
                } else {
                    playUrlLoader.fetchUrlList(playUrl, deviceId, requestSign, this, this);
                }
            }
        }
    }

    /**
     * Differs from playEpisodeAt in several ways: it reloads the source entry, sends 1003, clears
     * startPosition and does not refresh the controller's list. It also has no range guard, so
     * callers check the index.
     */
    public final void switchToEpisode(int index) {
        // Uses the startIndex field from the intent, not the episode index passed in.
        loadSourceInfo(startIndex);
        releasePlayer();
        playIndex = index;
        handler.sendEmptyMessage(1003);
        startPosition = 0;
        if (albumType.equals(decode(69, 74, 852)) && videoInfos.size() == 1) {
            videoController.playEpisode(albumTitle, index);
        } else {
            videoController.playEpisode(albumTitle + decode(74, 77, 9493) + videoInfos.get(index).title, index);
        }
        playUrl = videoInfos.get(index).url;
        requestSign = decode(77, 80, 5520) + Hawk.get(decode(80, 85, 686), "") + decode(85, 91, 425)
                + String.valueOf((Object) Hawk.get(decode(91, 99, 7815), null)) + decode(99, 104, 4990)
                + CryptoUtils.md5(Hawk.get(decode(104, 112, 2719), null)) + decode(112, 118, 3634)
                + sourceFrom + decode(118, 122, 2127) + Hawk.get(decode(122, 131, 8843), "")
                + decode(131, 134, 3725) + System.currentTimeMillis() / 1000L;
        playUrlLoader.resetTimer();
        if (Hawk.get(decode(134, 138, 9877), 0) == 1) {
            playUrlLoader.fetchSite(playUrl, this, this);
        } else {
            playUrlLoader.fetchUrlList(playUrl, deviceId, requestSign, this, this);
        }
    }

    /**
     * DataSink callback for a failed load. decodedUrl is cleared, an error toast is shown, and the
     * next source is tried after 1 s, as setPath does.
     */
    @Override
    public void start() {
        if (!isFinishing()) {
            decodedUrl = "";
            handler.sendEmptyMessage(1000);
            handler.sendEmptyMessageDelayed(1002, 1000L);
        }
    }

    /**
     * The player is released first. The request then carries the encrypted episode name, page url
     * and played url, together with stored values and a timestamp.
     */
    public void reportPlayStatistics() {
        releasePlayer();
        String prefix = decode(138, 144, 5820);
        String firstStored = String.valueOf((Object) Hawk.get(decode(144, 150, 7734), null));
        String firstInfix = decode(150, 160, 1546);
        String secondStored = String.valueOf((Object) Hawk.get(decode(160, 168, 5567), null));
        String secondInfix = decode(168, 175, 7223);
        String episodeName = albumTitle + decode(175, 176, 8107) + videoInfos.get(playIndex).title;
        String cipherKeyName = decode(176, 182, 2554);
        // The labels and values are joined in a fixed order. The whole string is then encrypted
        // again and signed, so any change to the order changes both encrypted and signature.
        String query = prefix + firstStored + firstInfix + secondStored + secondInfix
                + CipherUtil.encrypt(episodeName, Hawk.get(cipherKeyName, ""))
                + decode(182, 189, 6419) + albumId + decode(189, 195, 8002) + refererValue
                + decode(195, 200, 1576)
                + CipherUtil.encrypt(CommonUtils.stripLeadingTag(playUrl), Hawk.get(cipherKeyName, ""))
                + decode(200, 209, 2909) + CipherUtil.encrypt(decodedUrl, Hawk.get(cipherKeyName, ""))
                + decode(209, 213, 4854) + Hawk.get(decode(213, 222, 5650), "")
                + decode(222, 232, 6236) + Hawk.get(decode(232, 240, 3047), "")
                + decode(240, 243, 1207) + DateUtil.currentTimestamp();
        String encrypted = CipherUtil.encrypt(query, Hawk.get(cipherKeyName, ""));
        // The signature is the md5 of the plain query, a separator and a stored value, so it is
        // computed before encryption.
        String signature = CryptoUtils.md5(query + decode(243, 244, 12116) + Hawk.get(decode(244, 250, 2256), ""));
        HttpParams params = new HttpParams();
        params.put(decode(250, 254, 7416), encrypted, new boolean[0]);
        params.put(decode(254, 258, 6390), signature, new boolean[0]);
        ((PostRequest) ((PostRequest) OkGo.post(AppConfig.rootFile + Hawk.get(decode(258, 263, 10525), "")
                + decode(263, 274, 7330)).tag(decode(274, 282, 2794))).params(params)).execute(new StringCallback() {
            private static short[] DATA = {5406, 5376, 5396};

            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (DATA[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String stringBody = response.body();
                // Only a 200 with a body is parsed. The field read is discarded, and a parse
                // failure is only printed.
                if (response.code() == 200 && stringBody != null) {
                    try {
                        new JSONObject(stringBody).getString(decode(0, 3, 5491));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request shows the generic error toast, and playback is not changed.
                handler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * The controller is configured before it is attached to videoView. applyRemoteConfig runs last
     * because the overlays are added into the controller.
     */
    public void initPlayer() {
        videoView = (VideoView) findViewById(R.id.video_view);
        videoController = new VideoController(context, this);
        videoController.setCanChangePosition(true);
        videoController.setEnableInNormal(true);
        videoController.setGestureEnabled(true);
        videoController.setFullWindows(true);
        videoView.setVideoController(videoController);
        showTextView = (TextView) findViewById(R.id.mTvShow);
        handler.sendEmptyMessage(1003);
        applyRemoteConfig();
    }

    /**
     * Reads a stored JSON array and keeps the fields of the entry whose index equals the given
     * value. When several entries match, the last one wins.
     */
    public final void loadSourceInfo(int startIndex) {
        String json = Hawk.get(decode(282, 296, 11397), "");
        // An empty stored string returns early and leaves the source fields as they were.
        if (TextUtils.isEmpty(json)) {
            if (json.equals("")) {
                return;
            }
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int index = jsonObject.optInt(decode(296, 303, 3789));
                if (index == startIndex) {
                    sourceName = jsonObject.optString(decode(303, 312, 3284));
                    sourceDuration = jsonObject.optInt(decode(312, 319, 1283));
                    sourceSpeed = jsonObject.optInt(decode(319, 331, 4892));
                    sourceExtra = jsonObject.optString(decode(331, 342, 2183));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // During the pre-roll countdown window (trialMode), any key event, down or up, starts the
        // main video. While isMainVideo is set, the controller gets the first chance at the key.
        if (trialMode || isMainVideo) {
            if (trialMode) {
                skipPreRoll();
                return true;
            } else if (event != null && videoController != null && videoController.handleKeyEvent(event)) {
                return true;
            }
            return super.dispatchKeyEvent(event);
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                releasePlayer();
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Runs after initViews in onCreate, because playEpisodeAt needs videoController and
     * playUrlLoader. The lists come from VideoDataManager, so the new ArrayLists are replaced at
     * once.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        videoLists = new ArrayList<VideoList>();
        videoLists = VideoDataManager.getInstance().get(decode(342, 352, 8136), List.class);
        videoInfos = new ArrayList<VideoInfo>();
        videoInfos = VideoDataManager.getInstance().get(decode(352, 366, 4416), List.class);

        albumPic = intent.getStringExtra(decode(366, 374, 7057));
        albumType = intent.getStringExtra(decode(374, 381, 1869));
        albumId = intent.getStringExtra(decode(381, 388, 11936));
        albumTitle = intent.getStringExtra(decode(388, 395, 7750));
        showName = intent.getStringExtra(decode(395, 401, 10719));
        nextLink = intent.getStringExtra(decode(401, 409, 4644));
        albumState = intent.getStringExtra(decode(409, 417, 1151));
        sourceFrom = intent.getStringExtra(decode(417, 421, 3192));
        albumSourceType = intent.getIntExtra(decode(421, 429, 3130), 0);
        playIndex = intent.getIntExtra(decode(429, 438, 2632), 0);
        startPosition = intent.getIntExtra(decode(438, 452, 12065), 0);
        // A missing extra sets playSpeed to 0, not to the field's default of 2 (the details
        // screens always send it).
        playSpeed = intent.getIntExtra(decode(452, 462, 553), 0);
        jumpStartPos = intent.getIntExtra(decode(462, 472, 2670), 0);
        jumpEndPos = intent.getIntExtra(decode(472, 482, 3079), 0);
        jumpStartSeconds = intent.getIntExtra(decode(482, 490, 11922), 0);
        jumpEndSeconds = intent.getIntExtra(decode(490, 497, 2633), 0);
        startIndex = intent.getIntExtra(decode(497, 503, 307), 0);
        // Starts loading the episode chosen by the intent, or the first one when the extra is
        // missing.
        playEpisodeAt(playIndex);
    }

    /**
     * Image options must exist before initPlayer, since applyRemoteConfig loads overlay images
     * with them. Listeners come last because they attach to the controller.
     */
    public void initViews() {
        initImageOptions();
        initPlayer();
        setupListeners();
    }


    public void initImageOptions() {
        // RGB_565 stores each pixel in two bytes with no alpha channel, which halves memory
        // against ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Also cancels the countdown, so onFinish cannot set trialMode after the pre-roll has been
     * left.
     */
    public void hideShowText() {
        showTextView.setVisibility(View.GONE);
        countDownTimer.cancel();
    }

    /**
     * Runs from handler message 1001. It either plays a pre-roll and returns, or sets up and
     * starts the main url with its seek, headers and watchdog.
     */
    public final void startPlayback(String url) {
        releasePlayer();
        // A url equal to this fixed value opens VipActivity and closes the player instead of
        // playing anything.
        if (url.equals(decode(503, 514, 6592))) {
            Intent intent = new Intent();
            intent.setClass(context, VipActivity.class);
            startActivity(intent);
            CommonUtils.showToast(context, getString(R.string.try_vip), R.drawable.toast_err);
            finish();
            return;
        }

        // Raises the priority of the calling thread, which is the handler's thread here.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        // A pre-roll is tried only when the first stored int is nonzero and the stored long is
        // also nonzero. For example, a flag of 1 with a long of 0 goes straight to the main video.
        if (Hawk.get(decode(514, 523, 12287), 0) != 0) {
            if ((long) Hawk.get(decode(523, 534, 4855), 0L) == 0L) {
                adPlaying = true;
            }
        } else {
            adPlaying = true;
        }
        if (!adPlaying) {
            isMainVideo = false;
            videoController.setMainVideo(false);
            // An empty pre-roll list gives one blank entry, so the main url is played.
            String adList = Hawk.get(decode(534, 544, 4873), "");
            if (adList != null) {
                // String.split treats the decoded separator as a regular expression. One address
                // is then picked at random from the parts.
                String[] nodes = adList.split(decode(544, 548, 4131));
                String node = pickRandom(nodes);
                // An empty or one-character pick plays the main url at once through 1001, just as
                // a skipped pre-roll does.
                if (TextUtils.isEmpty(node) || node.equals("") || node.length() <= 1) {
                    adPlaying = true;
                    trialMode = false;
                    hideShowText();
                    handler.sendEmptyMessage(1001);
                } else {
                    PlayerSetup.setupPlayer(videoView);
                    videoView.setUrl(node.trim());
                    videoView.start();
                    // The countdown and its text run while the pre-roll plays. The main url
                    // follows when the controller reports completion or an error.
                    startCountdown();
                    showTextView.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        PlayerSetup.setupPlayerWithOptions(videoView, playMode, isPreAd);
        // Cleared here so the flags describe the main video: adPlaying false, isMainVideo true.
        adPlaying = false;
        isMainVideo = true;
        videoController.setMainVideo(true);
        // Seeks to the later of the skip-intro point and the resume position. For example,
        // jumpStartSeconds 90 with startPosition 30000 seeks to 90000, while startPosition 120000
        // seeks there and then clears it.
        if (!isPreAd && (jumpStartSeconds > 0 || startPosition > 0)) {
            if (jumpStartSeconds * 1000 > startPosition) {
                videoView.skipPositionWhenPlay(jumpStartSeconds * 1000);
            } else {
                videoView.skipPositionWhenPlay(startPosition);
                startPosition = 0;
            }
        }

        if (requestHeaders == null || requestHeaders.size() <= 0) {
            requestHeaders = new HashMap<String, String>();
            // The only default header is a fixed prefix followed by the app's user agent.
            String agent = decode(548, 549, 3775) + CommonUtils.getUserAgent();
            requestHeaders.put(decode(549, 559, 8019), agent);
        }
        videoView.setUrl(url.trim(), requestHeaders);
        videoView.start();
        // Reset before posting so the watchdog counts from zero for this url; a chain still
        // waiting on the previous attempt (a decoder retry) is dropped so only one counts.
        elapsedSeconds = 0;
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    /**
     * Retries the url-list request with a new page address. The path is kept as deviceId and sent
     * with later requests.
     */
    @Override
    public void setOption(String path, String pageUrl) {
        if (!isFinishing()) {
            this.pageUrl = pageUrl;
            this.deviceId = path;
            playUrlLoader.fetchUrlList(pageUrl, path, requestSign, this, this);
        }
    }

    /**
     * Called on a main-video error to try the next mode, then replays through 1001. The cycle is 1
     * → 2 → 3 → 1, and 4 → 1. Modes 0 and 5 choose from the stored default: 0 → 2, 1 → 3, 2 or 3 →
     * 1. For example, a stored default of 1 gives mode 3. Any other default leaves playMode
     * unchanged. adPlaying is set so the replay skips the pre-roll.
     */
    public final void updatePlayModeState() {
        // Hawk returns 0 when no default mode is stored, so a first fallback from mode 0 goes to
        // mode 2.
        int defaultMode = Hawk.get(decode(559, 568, 5390), 0);
        switch (playMode) {
            case 0:
                if (defaultMode == 0) {
                    playMode = 2;
                } else if (defaultMode == 1) {
                    playMode = 3;
                } else if (defaultMode == 2 || defaultMode == 3) {
                    playMode = 1;
                }
                break;
            case 1:
                playMode = 2;
                break;
            case 2:
                playMode = 3;
                break;
            case 3:
            case 4:
                playMode = 1;
                break;
            case 5:
                isPreAd = false;
                if (defaultMode == 0) {
                    playMode = 2;
                } else if (defaultMode == 1) {
                    playMode = 3;
                } else if (defaultMode == 2 || defaultMode == 3) {
                    playMode = 1;
                }
                break;
        }
        adPlaying = true;
        handler.sendEmptyMessage(1001);
    }

    /**
     * DataSink callback with the playable address. The url goes through encodeUrl before being
     * stored. isFromStart forces mode 0 for this one answer. Mode 5 is stored as mode 1 with
     * isPreAd set.
     */
    @Override
    public void openSource(String url, String referer, int playMode, String headers, HashMap<String, String> map) {
        if (!isFinishing()) {
            decodedUrl = encodeUrl(url);
            refererValue = referer;
            if (isFromStart) {
                this.playMode = 0;
                isFromStart = false;
            } else {
                this.playMode = playMode;
                if (playMode == 5) {
                    this.playMode = 1;
                    isPreAd = true;
                }
            }
            requestHeaders = new HashMap<String, String>();
            // A headers string of five characters or fewer, such as "{}", is treated as absent.
            // The map is then used if it has entries, and otherwise the headers stay empty.
            if (TextUtils.isEmpty(headers) || headers.length() <= 5) {
                if ((map == null) || map.isEmpty() || (map.size() <= 0)) ;
                else {
                    // The caller's map is kept by reference, not copied.
                    requestHeaders = map;
                }
            } else {
                // Each key of the JSON object becomes a header. A parse error part way through
                // keeps the pairs already added.
                try {
                    JSONObject jsonObject = new JSONObject(headers);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = jsonObject.getString(key);
                        requestHeaders.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Playback starts through the handler rather than directly.
            handler.sendEmptyMessage(1001);
        }
    }

    /**
     * Reached from message 1002, which comes from the watchdog, the failure callbacks or repeated
     * errors. It moves to the next source at the same episode index.
     */
    public final void playNextSource() {
        // Statistics are only reported when the stored flag is 1. reportPlayStatistics also
        // releases the player.
        if (Hawk.get(decode(568, 581, 2339), 0) == 1) {
            reportPlayStatistics();
        }
        handler.removeCallbacks(progressRunnable);
        elapsedSeconds = 0;
        // adPlaying is set so the new source goes straight to the main video without a pre-roll.
        adPlaying = true;
        String failText = decode(581, 603, 7705);
        try {
            // With three sources, sourceIndex 1 and 2 each allow a switch, and 3 stops. Each other
            // source is tried once before saveAlbumRecord(false) saves and closes.
            if (sourceIndex >= videoLists.size()) {
                CommonUtils.showToast(context, failText, R.drawable.toast_shut);
                saveAlbumRecord(false);
                return;
            }
            releasePlayer();
            // Moves to the next source, wrapping around. For example, with three sources, index 2
            // goes back to 0.
            if (videoLists.size() > albumSourceType + 1) {
                albumSourceType = albumSourceType + 1;
                vodUrls = videoLists.get(albumSourceType).getList();
            } else {
                albumSourceType = 0;
                vodUrls = videoLists.get(albumSourceType).getList();
            }
            showName = videoLists.get(albumSourceType).getShow();
            sourceFrom = videoLists.get(albumSourceType).getFrom();
            // A stored flag of 1 shows a toast naming the source being switched to.
            if (Hawk.get(decode(603, 613, 1792), 0) == 1) {
                CommonUtils.showToast(context, decode(613, 621, 1311) + videoLists.get(albumSourceType).getShow()
                        + decode(621, 622, 12284), R.drawable.toast_err);
            }
            // A null or empty url list ends the attempt like a source with too few episodes.
            if (vodUrls == null || vodUrls.isEmpty()) {
                CommonUtils.showToast(context, failText, R.drawable.toast_shut);
                finish();
                return;
            }
            if (vodUrls != null) {
                if (vodUrls.size() > 0) {
                    videoInfos = new ArrayList<VideoInfo>();
                    for (int i = 0; i < vodUrls.size(); i++) {
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.title = vodUrls.get(i).getTitle();
                        videoInfo.url = vodUrls.get(i).getUrl();
                        videoInfos.add(videoInfo);
                    }
                    if (videoInfos != null) {
                        if (videoInfos.size() > 0) {
                            // When the new source has fewer episodes than the current index, the
                            // screen closes instead of playing a different episode.
                            if (vodUrls.size() <= playIndex) {
                                CommonUtils.showToast(context, failText, R.drawable.toast_shut);
                                finish();
                                return;
                            }
                            // Counted only when a switch really happens, just before the new
                            // episode is requested.
                            sourceIndex++;
                            switchToEpisode(playIndex);
                        } else {
                            CommonUtils.showToast(context, failText, R.drawable.toast_shut);
                            finish();
                        }
                    } else {
                        CommonUtils.showToast(context, failText, R.drawable.toast_shut);
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The length comes from stored seconds, for example 10 gives 10000 ms, and a missing value
     * gives 0. trialMode is cleared so a new pre-roll starts outside the trial window.
     */
    public void startCountdown() {
        trialMode = false;
        countDownTimer.setCountDownInterval(1000L);
        String timeKey = decode(622, 633, 5504);
        countDownTimer.setMillisInFuture(0L != (long) Hawk.get(timeKey, 0L) ? (long) Hawk.get(timeKey, 0L) * 1000L : 0L);
        countDownTimer.start();
    }

    /**
     * Saves the album with its current source, episode, speed and skip settings. keepActive false
     * then releases the player and closes the screen.
     */
    public final void saveAlbumRecord(boolean keepActive) {
        Album albumInfo = new Album();
        albumInfo.setAlbumId(albumId);
        albumInfo.setAlbumSourceType(albumSourceType);
        albumInfo.setPlayIndex(playIndex);
        albumInfo.setAlbumPic(albumPic);
        albumInfo.setAlbumType(albumType);
        albumInfo.setAlbumTitle(albumTitle);
        albumInfo.setAlbumState(albumState);
        albumInfo.setNextLink(nextLink);
        albumInfo.setAlbumSpeed(playSpeed);
        albumInfo.setAlbumjumpend(jumpEndSeconds);
        albumInfo.setAlbumjumpstart(jumpStartSeconds);
        albumInfo.setAlbumjumpendpos(jumpEndPos);
        albumInfo.setAlbumjumpstartpos(jumpStartPos);
        // The position is read from the player only while the main video is playing. A paused or
        // pre-roll state keeps the last saved value.
        if (isMainVideo && videoView.isPlaying()) {
            collectionTime = (int) videoView.getCurrentPosition();
            albumInfo.setCollectionTime(collectionTime);
        } else {
            albumInfo.setCollectionTime(collectionTime);
        }
        int TYPE_VIDEO_SUPER = 2;
        albumInfo.setTypeId(TYPE_VIDEO_SUPER);
        albumRecorder.save(albumInfo);
        if (!keepActive) {
            releasePlayer();
            finish();
        }
    }

    /**
     * Shows a remote logo only when the stored address starts with the fixed prefix and both width
     * and height are nonzero. Sizes and margins are in dp.
     */
    public final void showLogo() {
        String logoUrl = Hawk.get(decode(633, 643, 7396), null);
        if (!TextUtils.isEmpty(logoUrl) && logoUrl.startsWith(decode(643, 647, 558))) {
            int adPositionType = Hawk.get(decode(647, 658, 1605), 0);
            int logoHeight = Hawk.get(decode(658, 672, 11324), 0);
            int logoWidth = Hawk.get(decode(672, 685, 4202), 0);
            int paddingDp = Hawk.get(decode(685, 699, 11044), 0);
            int paddingDps = Hawk.get(decode(699, 714, 2236), 0);
            int paddingDpb = Hawk.get(decode(714, 727, 3366), 0);
            int paddingDpe = Hawk.get(decode(727, 743, 6430), 0);
            if (logoWidth != 0 && logoHeight != 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtils.dpToPx(context, logoWidth),
                        CommonUtils.dpToPx(context, logoHeight));
                // Position types 0 to 3 pick a corner with its two margins. Any other value keeps
                // the default gravity and no margins.
                switch (adPositionType) {
                    case 0:
                        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                        layoutParams.setMargins(CommonUtils.dpToPx(context, paddingDp), CommonUtils.dpToPx(context, paddingDpb), 0, 0);
                        break;
                    case 1:
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        layoutParams.setMargins(CommonUtils.dpToPx(context, paddingDp), 0, 0, CommonUtils.dpToPx(context, paddingDpe));
                        break;
                    case 2:
                        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                        layoutParams.setMargins(0, CommonUtils.dpToPx(context, paddingDpb), CommonUtils.dpToPx(context, paddingDps), 0);
                        break;
                    case 3:
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        layoutParams.setMargins(0, 0, CommonUtils.dpToPx(context, paddingDps), CommonUtils.dpToPx(context, paddingDpe));
                        break;
                }
                // The view is created and loaded only once. Later calls only replace its layout.
                // Index 0 puts it first among the controller's children, so it is drawn beneath
                // them.
                if (logoImage == null) {
                    logoImage = new ImageView(context);
                    logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    videoController.addView(logoImage, 0);
                    imageLoader.displayImage(logoUrl, logoImage, imageOptions);
                }
                logoImage.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The steps are ordered: the loader and recorder must exist before initViews and
     * readIntentExtras, because the last one starts the first request.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SecurityCheck.check(this);
        setContentView(R.layout.mv_videoplayer);
        // deviceId starts as the user agent, and setOption may later replace it.
        deviceId = CommonUtils.getUserAgent();
        playUrlLoader = WebPageLoader.getInstance();
        albumRecorder = new AlbumRecorder(this);
        initViews();
        readIntentExtras();
    }

    @Override
    public void onBackPressed() {
        // The controller gets the press first. Only when it does not consume it does the
        // double-press rule apply.
        if (!videoController.onBackPressed()) {
            long now = System.currentTimeMillis();
            // A second press within 2 s saves progress and closes. The first press only shows a
            // hint and records its time, which onNext and onPrevious also read.
            if (now - lastBackPressTime < 2000L) {
                saveAlbumRecord(false);
            } else {
                lastBackPressTime = now;
                CommonUtils.showToast(this, decode(743, 751, -13323), R.drawable.toast_err);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When tampering is reported, or a debugger, emulator, root or hook is detected, the
        // process is killed before the rest of the pause work.
        if (SecurityCheck.isTampered(this)) {
            Process.killProcess(Process.myPid());
        }
        if (EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isEmulator() || EnvironmentCheck.isRooted()
                || EnvironmentCheck.isHooked()) {
            Process.killProcess(Process.myPid());
        }
        SecurityCheck.check(this);
        videoController.hideSpeedMenu();
        // Removing the watchdog keeps time spent paused from counting toward a source switch.
        // onResume does not post it again.
        handler.removeCallbacks(progressRunnable);
        MobclickAgent.onPageEnd(decode(751, 770, -5711));
        MobclickAgent.onPause(this);
        // Lets onResume know a pause came first, so the resume toast appears only after a real
        // pause.
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SecurityCheck.isTampered(this)) {
            Process.killProcess(Process.myPid());
        }
        if (EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isEmulator() || EnvironmentCheck.isRooted()
                || EnvironmentCheck.isHooked()) {
            Process.killProcess(Process.myPid());
        }
        SecurityCheck.check(this);
        videoController.hideEpisodeMenu();
        MobclickAgent.onPageStart(decode(770, 789, -30109));
        MobclickAgent.onResume(this);
        String settingKey = decode(789, 798, -26845);
        // The code goes on to the resume check when the setting is 1 or playMode is 2. It also
        // goes on when the setting is 0 or playMode is 1 and the second flag is 1. For example,
        // setting 0, mode 3 and flag 0 returns.
        if (Hawk.get(settingKey, 0) != 1 && playMode != 2) {
            if (Hawk.get(settingKey, 0) != 0 && playMode != 1) {
                return;
            }
            if (Hawk.get(decode(798, 807, -28800), 0) != 1) {
                return;
            }
        }
        // The video resumes only when the third flag is 1 and a pause came first. wasPaused is
        // then cleared so a later resume does not repeat it.
        if (Hawk.get(decode(807, 818, -32295), 0) == 1 && wasPaused) {
            videoView.resume();
            CommonUtils.showToast(context, decode(818, 828, -27347), R.drawable.toast_smile);
            wasPaused = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressRunnable);
        // Removes every pending message and callback, so no 1001, 1002 or overlay step runs after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
        elapsedSeconds = 0;
        videoController.showEpisodeMenu();
        if (playUrlLoader != null) {
            // The loader is a shared instance, so its timer is reset here to keep it from running
            // past this screen.
            playUrlLoader.resetTimer();
        }
        elapsedSeconds = 0;
        countDownTimer.cancel();
        releasePlayer();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void setupListeners() {

        showTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the countdown text only acts in the trial window. It calls onCompletion
                // on the view rather than starting the main url itself.
                if (trialMode) {
                    videoView.onCompletion();
                }
            }
        });
        videoController.setListener(new VideoController.PlayerEventListener() {
            // Time of the latest next or previous tap, compared with lastBackPressTime, which back
            // presses also set.
            public long lastTapTime;

            @Override
            public void onPlayComplete(boolean vipRequired) {
                if (vipRequired) {
                    releasePlayer();
                    Intent intent = new Intent();
                    intent.setClass(context, VipActivity.class);
                    startActivity(intent);
                    CommonUtils.showToast(context, getString(R.string.try_vip), R.drawable.toast_err);
                    finish();
                } else if (adPlaying || isMainVideo) {
                    // The next episode plays when one exists. After the last one, a toast is shown
                    // and progress is saved before closing.
                    if (videoInfos.size() > playIndex + 1) {
                        isMainVideo = false;
                        playIndex = playIndex + 1;
                        switchToEpisode(playIndex);
                    } else {
                        handler.sendEmptyMessage(1008);
                        saveAlbumRecord(false);
                    }
                } else {
                    adPlaying = true;
                    trialMode = false;
                    hideShowText();
                    handler.sendEmptyMessage(1001);
                    handler.sendEmptyMessage(1003);
                }
            }

            @Override
            public void onSettingsChanged(int speed, int startPos, int startSeconds, int endPos, int endSeconds) {
                playSpeed = speed;
                jumpStartPos = startPos;
                jumpStartSeconds = startSeconds;
                jumpEndPos = endPos;
                jumpEndSeconds = endSeconds;
            }

            @Override
            public void onPlayFrom(int position) {
                // Replays the current episode from the given position. isFromStart forces mode 0
                // and adPlaying skips the pre-roll.
                startPosition = position;
                adPlaying = true;
                isFromStart = true;
                playEpisodeAt(playIndex);
            }

            @Override
            public void onPrevious() {
                // The first tap shows a hint and arms. A second tap within 2 s goes back one
                // episode. At the first episode a toast is shown and the tap does not re-arm.
                lastTapTime = System.currentTimeMillis();
                if (lastTapTime - lastBackPressTime > 2000L) {
                    handler.sendEmptyMessage(1005);
                    lastBackPressTime = lastTapTime;
                } else if (playIndex <= 0) {
                    handler.sendEmptyMessage(1006);
                } else {
                    isMainVideo = false;
                    playIndex = playIndex - 1;
                    switchToEpisode(playIndex);
                }
            }

            @Override
            public void onControllerShown() {
            }

            @Override
            public void onSaveProgress() {
                saveAlbumRecord(true);
            }

            @Override
            public void onEpisodeSelected(int index) {
                // playIndex is stored even when out of range. In that case the toast is shown and
                // the out-of-range index is saved before closing.
                playIndex = index;
                if (videoInfos.size() > playIndex) {
                    isMainVideo = false;
                    switchToEpisode(playIndex);
                } else {
                    handler.sendEmptyMessage(1008);
                    saveAlbumRecord(false);
                }
            }

            @Override
            public void onShowTip() {
                handler.sendEmptyMessage(1017);
            }

            @Override
            public void onNext() {
                // Same two-tap rule as onPrevious. A switch does not update the armed time, so
                // more taps within those 2 s keep advancing. At the last episode the toast
                // re-arms.
                lastTapTime = System.currentTimeMillis();
                if (lastTapTime - lastBackPressTime > 2000L) {
                    handler.sendEmptyMessage(1004);
                    lastBackPressTime = lastTapTime;
                } else if (videoInfos.size() > playIndex + 1) {
                    isMainVideo = false;
                    playIndex = playIndex + 1;
                    switchToEpisode(playIndex);
                } else {
                    handler.sendEmptyMessage(1007);
                    lastBackPressTime = lastTapTime;
                }
            }

            @Override
            public void onControllerHidden() {

            }

            @Override
            public void onPlayError() {
                // An error during the pre-roll abandons it and plays the main url, exactly as a
                // completed pre-roll does.
                if (!adPlaying && !isMainVideo) {
                    adPlaying = true;
                    trialMode = false;
                    hideShowText();
                    handler.sendEmptyMessage(1001);
                    handler.sendEmptyMessage(1003);
                    return;
                }
                // At most two mode changes per url. The third error waits 1 s and then tries the
                // next source. modeChangeCount is reset only by onPlaybackReady.
                if (modeChangeCount < 2) {
                    modeChangeCount++;
                    updatePlayModeState();
                } else
                    handler.sendEmptyMessageDelayed(1002, 1000L);
            }

            @Override
            public void onPlaybackReady() {
                // The main video has started, so the watchdog stops and the source and error
                // counters reset. A pre-roll gets fixed values: the normal speed with no skips.
                if (adPlaying || isMainVideo) {
                    handler.removeCallbacks(progressRunnable);
                    sourceIndex = 1;
                    elapsedSeconds = 0;
                    modeChangeCount = 0;
                    videoController.updateViewPosition(playSpeed, jumpStartPos, jumpStartSeconds, jumpEndPos, jumpEndSeconds);
                } else {
                    videoController.updateViewPosition(VideoController.NORMAL_SPEED, 0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * Shows stored text over the video when the width, height and text size are all nonzero. The
     * width comes from paddingDp and the height from vipIconSize.
     */
    public final void showWatermark() {
        String watermarkText = Hawk.get(decode(828, 838, 6452), null);
        if (!TextUtils.isEmpty(watermarkText)) {
            int adPositionType = Hawk.get(decode(838, 849, 11199), 0);
            int vipIconSize = Hawk.get(decode(849, 863, 3939), 0);
            int paddingDp = Hawk.get(decode(863, 876, 7938), 0);
            int paddingDpUrl = Hawk.get(decode(876, 890, 1509), 0);
            int paddingDps = Hawk.get(decode(890, 905, 7989), 0);
            int paddingDpb = Hawk.get(decode(905, 918, 6141), 0);
            int paddingDpe = Hawk.get(decode(918, 934, 11545), 0);
            String vipTextColor = Hawk.get(decode(934, 946, 4002), null);
            int textSize = Hawk.get(decode(946, 957, 8118), 0);
            if (paddingDp != 0 && vipIconSize != 0 && textSize != 0) {
                try {
                    // On a real phone the size is halved and rounded, for example 25 gives 13. An
                    // exception from the device check is rethrown unchecked.
                    if (DeviceUtil.isRealPhone(context)) {
                        textSize = Math.round(textSize / 2.0f);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                // A missing color, or one without the expected first character, is replaced by a
                // fixed default before Color.parseColor reads it.
                if (TextUtils.isEmpty(vipTextColor) || !vipTextColor.startsWith(decode(957, 958, 12287))) {
                    vipTextColor = decode(958, 965, 7009);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtils.dpToPx(context, paddingDp),
                        CommonUtils.dpToPx(context, vipIconSize));
                switch (adPositionType) {
                    case 0:
                        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                        layoutParams.setMargins(CommonUtils.dpToPx(context, paddingDpUrl), CommonUtils.dpToPx(context, paddingDpb), 0, 0);
                        break;
                    case 1:
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        layoutParams.setMargins(CommonUtils.dpToPx(context, paddingDpUrl), 0, 0, CommonUtils.dpToPx(context, paddingDpe));
                        break;
                    case 2:
                        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                        layoutParams.setMargins(0, CommonUtils.dpToPx(context, paddingDpb), CommonUtils.dpToPx(context, paddingDps), 0);
                        break;
                    case 3:
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        layoutParams.setMargins(0, 0, CommonUtils.dpToPx(context, paddingDps), CommonUtils.dpToPx(context, paddingDpe));
                        break;
                }

                if (watermarkView == null) {
                    watermarkView = new TextView(context);
                    // The text's gravity inside its box is set only when the view is created. A
                    // later change of position type only moves the box.
                    switch (adPositionType) {
                        case 0:
                            watermarkView.setGravity(Gravity.TOP | Gravity.LEFT);
                            break;
                        case 1:
                            watermarkView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                            break;
                        case 2:
                            watermarkView.setGravity(Gravity.TOP | Gravity.RIGHT);
                            break;
                        case 3:
                            watermarkView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                            break;
                    }
                    watermarkView.setTypeface(null, Typeface.BOLD);
                    videoController.addView(watermarkView, 0);
                }
                watermarkView.setLayoutParams(layoutParams);
                watermarkView.setTextColor(Color.parseColor(vipTextColor));
                // The size is converted from sp to pixels here and then applied in pixels, so
                // system font scaling passes through spToPx only.
                watermarkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.spToPx(context, textSize));
                watermarkView.setText(watermarkText);
            }
        }
    }

    /**
     * Reads the overlay settings once, from initPlayer. overlayType chooses between logo (0) and
     * watermark (other). Handler cases 1009 and 1010 use the same flag to pick which view to
     * toggle.
     */
    public final void applyRemoteConfig() {
        // adMode, tipDelay and overlayType are kept in fields because handler cases 1009, 1010 and
        // 1017 read them later.
        adMode = Hawk.get(decode(965, 974, 5138), 0);
        int showFloatingImage = Hawk.get(decode(974, 983, 12283), 0);
        tipDelay = Hawk.get(decode(983, 990, 12130), 0);
        if (adMode == 1) {
            overlayType = Hawk.get(decode(990, 997, 1736), 0);
            if (overlayType == 0) {
                showLogo();
            } else {
                showWatermark();
            }
        }

        if (showFloatingImage == 1) {
            showBottomLogo();
        }
    }

    /**
     * A stored height is required. Mode 0 spans the full width (-1 is MATCH_PARENT), and any other
     * mode needs a stored width and centers the image horizontally.
     */
    public final void showBottomLogo() {
        String logoUrl = Hawk.get(decode(997, 1010, 3293), null);
        if (!TextUtils.isEmpty(logoUrl) && logoUrl.startsWith(decode(1010, 1014, 7217))) {
            int floatImageWidth = Hawk.get(decode(1014, 1029, 6835), 0);
            int paddingDpmarq = Hawk.get(decode(1029, 1045, 5359), 0);

            if (paddingDpmarq == 0) {
                return;
            }

            FrameLayout.LayoutParams layoutParams;

            if (Hawk.get(decode(1045, 1062, 6522), 0) == 0) {
                layoutParams = new FrameLayout.LayoutParams(-1, CommonUtils.dpToPx(context, paddingDpmarq));
            } else {
                if (floatImageWidth == 0) {
                    return;
                }
                layoutParams = new FrameLayout.LayoutParams(CommonUtils.dpToPx(context, floatImageWidth),
                        CommonUtils.dpToPx(context, paddingDpmarq));
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            }

            if (bottomLogoImage == null) {
                bottomLogoImage = new ImageView(context);
                bottomLogoImage.setScaleType(ImageView.ScaleType.FIT_XY);
                videoController.addView(bottomLogoImage, 0);
                imageLoader.displayImage(logoUrl, bottomLogoImage, imageOptions);
            }

            bottomLogoImage.setLayoutParams(layoutParams);

        }
    }

    /**
     * Safe to call before initPlayer or again after a release, since it only checks for a null
     * view.
     */
    public final void releasePlayer() {
        if (videoView != null) {
            videoView.release();
        }
    }

    public final String encodeUrl(String url) {
        // replaceAll treats each first argument as a regular expression and gives $ and backslash
        // special meaning in each replacement. The five single-character substitutions run in this
        // order.
        url = url.replaceAll(decode(1062, 1063, 4809), decode(1063, 1072, 5583))
                .replaceAll(decode(1072, 1073, 6843), decode(1073, 1082, 11112))
                .replaceAll(decode(1082, 1083, 11513), decode(1083, 1092, 136))
                .replaceAll(decode(1092, 1093, 4115), decode(1093, 1102, 4555))
                .replaceAll(decode(1102, 1103, 4143), decode(1103, 1112, 6764));
        try {
            // The url is then URL-encoded piece by piece: each match of the pattern is encoded
            // with the named charset.
            Pattern pattern = Pattern.compile(decode(1112, 1127, 5006));
            Matcher matcher = pattern.matcher(url);
            // The matcher scans the url as it was when the matcher was built, so replacements made
            // inside the loop do not change what it finds. Each match is replaced as plain text.
            while (matcher.find()) {
                String matched = matcher.group();
                // String.replace is literal and replaces every occurrence of the matched text, not
                // only the one just found.
                url = url.replace(matched, URLEncoder.encode(matched, decode(1127, 1132, 1726)));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A last literal swap of one character for three, applied after all the encoding above.
        url = url.replace(decode(1132, 1133, 2114), decode(1133, 1136, 4761));
        return url;
    }

    @Override
    public void setPath(String path) {
        if (!isFinishing()) {
            refererValue = path;
            decodedUrl = "";
            handler.sendEmptyMessageDelayed(1002, 1000L);
        }
    }
}
