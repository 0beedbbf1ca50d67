/*
 * Loads candidate web pages into a WebView and watches every resource request the page makes,
 * handing the first request URL that matches a keyword to a DataSink. fetchUrlList posts a signed
 * request to a server, reads a JSON reply, and either passes a ready URL straight to the sink or
 * starts loading pages from a list of URL prefixes. A main-thread Handler and a one-second Timer
 * share countdown, urlIndex and currentUrl: when the countdown runs out, the next prefix is tried,
 * and when the list runs out, the sink gets a failure path. CustomWebViewClient does the matching
 * in resolveResponse, then tears the WebView down through message 4 and clears callback so only
 * one result is reported. All constant strings are rebuilt at run time by the decode helpers from
 * short tables.
 */
package app.player.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.juxin.shijie.R;
import com.orhanobut.hawk.Hawk;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import security.SecurityCheck;

import app.util.AppConfig;
import app.util.CipherUtil;
import app.util.CommonUtils;
import app.util.CryptoUtils;
import app.util.UrlBlocklist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Kept as a single shared object through getInstance; callers keep state such as urls and urlIndex
 * across calls, so one load cycle should run at a time.
 */
public class WebPageLoader {

    /**
     * Character table for the outer decode; each constant string is a slice of it read with its
     * own key.
     */
    private static short[] encoded = {3523, 3552, 3564, 3569, 3552, 3548, 3581, 3552, 3557, 3578, 2624, 2646, 2631, 2674,
            2655, 2655, 2652, 2628, 2662, 2653, 2650, 2629, 2646, 2625, 2624, 2642, 2655, 2674, 2640, 2640, 2646, 2624,
            2624, 2677, 2625, 2652, 2654, 2677, 2650, 2655, 2646, 2662, 2657, 2687, 2624, 9523, 9522, 9504, 9579, 9598,
            5081, 5115, 5102, 5117, 5112, 5112, 5109, 5051, 5025, 5050, 5028, 5044, 5052, 5059, 5117, 5114, 5104, 5115,
            5091, 5095, 5044, 5082, 5056, 5044, 5029, 5028, 5050, 5028, 5039, 5044, 5059, 5117, 5114, 5026, 5024, 5039,
            5044, 5100, 5026, 5024, 5053, 5044, 5077, 5092, 5092, 5112, 5105, 5059, 5105, 5110, 5087, 5117, 5088, 5051,
            5025, 5031, 5027, 5050, 5031, 5026, 5044, 5052, 5087, 5084, 5056, 5081, 5080, 5048, 5044, 5112, 5117, 5119,
            5105, 5044, 5075, 5105, 5111, 5119, 5115, 5053, 5044, 5079, 5116, 5094, 5115, 5113, 5105, 5051, 5029, 5030,
            5030, 5050, 5028, 5050, 5026, 5030, 5026, 5029, 5050, 5037, 5025, 5044, 5063, 5109, 5106, 5109, 5094, 5117,
            5051, 5025, 5031, 5027, 5050, 5031, 5026, 9216, 9219, 9231, 9234, 9219, 9269, 9246, 9219, 9223, 9231, 8421,
            8401, 8389, 8386, 8412, 5385, 5405, 5417, 5422, 5424, 7572, 7575, 7579, 7558, 7575, 7585, 7562, 7575, 7571,
            7579, 1790, 1789, 1777, 1772, 1789, 1739, 1763, 1788, 1789, 1760, 1777, 1784, 1789, 1767, 1760, 2489, 2490,
            2486, 2475, 2490, 2444, 2481, 2495, 2482, 2480, 2488, 2495, 2490, 2464, 2471, 7059, 7091, 248, 235, 252,
            253, 231, 225, 224, 179, 5729, 5651, 696, 5033, 5046, 5034, 5037, 5043, 5040, 5052, 5025, 5040, 4214, 4199,
            4144, 4207, 4193, 4221, 6284, 6333, 6333, 6310, 6312, 6324, 7655, 7650, 7671, 7650, 2814, 2788, 2794, 2787,
            8186, 8185, 8181, 8168, 8185, 8143, 8165, 8162, 8188, 3071, 3033, 3023, 3032, 2951, 3051, 3021, 3023, 3012,
            3038, -32282, 28565, 20788, -31456};

    // 按异或还原字符串
    private static String decode(int start, int end, int key) {
        // Builds one char per entry in the half-open range [start, end), so decode(2, 5, k) gives
        // a three-char string from entries 2, 3 and 4, each XORed with k; end must not exceed the
        // table length.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    // ========== 单例模式 ==========
    public static volatile WebPageLoader instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the check inside the lock stops two threads from each creating one.
     */
    public static WebPageLoader getInstance() {
        if (instance == null) {
            synchronized (WebPageLoader.class) {
                if (instance == null) {
                    instance = new WebPageLoader();
                }
            }
        }
        return instance;
    }

    // ========== 核心组件 ==========
    public WebView webView;
    /**
     * Used to attach the WebView to the window and for toasts, so it must be set (by fetchSite or
     * fetchUrlList) before a page is loaded.
     */
    public Activity activity;
    /**
     * Receives the single result of a load cycle; set to null after reporting so later matches or
     * failures in the same cycle are not reported again.
     */
    public DataSink callback;
    public CustomWebViewClient webViewClient;

    // ========== 关键词配置 ==========
    public String[] excludeKeywords = null;
    /**
     * Substrings that make an intercepted URL a result; filled from stored settings, or with
     * built-in defaults on first use in resolveResponse when empty.
     */
    public String[] includeKeywords = null;

    // ========== 加载配置 ==========
    public String presetValue = decode(0, 10, 3465);
    /**
     * Prefix list exactly as received from the server, before it is split into urls.
     */
    public String rawUrls = "";
    public ArrayList<String> urls = new ArrayList<>();
    public HashMap<String, String> extraHeaders = new HashMap<>();
    /**
     * Index into urls of the prefix now being tried; the timer advances it and loadNextUrl reads
     * it.
     */
    public int urlIndex = 0;
    /**
     * Passed through unchanged to DataSink.openSource with every result.
     */
    public int loadType = 0;
    /**
     * Only the value 1 starts page loading and sniffing; any other value reports the server's
     * error text instead.
     */
    public int delay = 0;
    /**
     * When 1, the request path is decrypted with aesKey and URL-decoded before it is loaded.
     */
    public int encryptFlag = 0;
    public String aesKey = "";
    /**
     * Remembers the blocklist verdict for each full URL, so UrlBlocklist is asked once per
     * distinct URL.
     */
    public Map<String, Boolean> urlCache = new HashMap<>();

    // ========== 定时器 ==========
    public Timer timer;
    /**
     * Seconds left before the current prefix is dropped; refilled from a stored value, or 10 when
     * that value is 0 or absent.
     */
    public int countdown;
    public TimerTask timerTask;
    public String currentUrl = "";

    // ========== Handler 消息处理 ==========
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        // Character table for the handler's own decode, separate from the outer table.
        private final short[] encoded = {28774, 28773, 28776, 28786, 28787, 28733, 28773, 28779, 28774, 28777, 28780, 26395,
                26392, 26388, 26377, 26392, 26414, 26373, 26392, 26396, 26388, 29823, 29808, 29766, 29771, 29772, 29809,
                29774, 29762, 29776, -1033, -917, 2787, 15057, 4877, 14892, -1190, -29909, 10709, 4824, 5957, 14877,
                2268, 2808, -2611, 10753, 29808, 29762, 29765, 29809, 29774, 29762, 29776, 29949, 29938, 29892, 29897,
                29902, 29939, 29900, 29888, 29906, 15016, 9689, 12060, -29783, 10583, 4698, 6087, 15007, 2142, 2682,
                -2737, 10883, 29938, 29888, 29895, 29939, 29900, 29888, 29906};

        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages 1 to 4 drive loading and the timer, and 5 and 6 show error toasts; all run
            // on the main looper, so they run one at a time and in the order queued.
            switch (msg.what) {
                case 1: // 超时后加载下一个地址
                    // Messages 2 and 3 are queued behind the current one, while loadNextUrl runs
                    // now and posts its page load after them, so the order is: stop and clear the
                    // old page, restart the timer, then load the next address.
                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessage(3);
                    // urlIndex was already advanced by the timer task, so this loads the next
                    // prefix joined with the same path.
                    loadNextUrl(currentUrl);
                    break;

                case 3: // 启动定时器
                    // The null check keeps a repeated message 3 from starting a second timer while
                    // one is running.
                    if (timer == null) {
                        timer = new Timer();
                        // Runs on the Timer's own thread, not the main thread, so it only counts
                        // down and hands work back to the handler.
                        timerTask = new TimerTask() {
                            private final short[] encoded = {-18702, -18703, -18691, -18720, -18703, -18745, -18708,
                                    -18703, -18699, -18691};

                            private String decode(int start, int end, int key) {
                                char[] chars = new char[end - start];
                                for (int index = 0; index < end - start; index++) {
                                    chars[index] = (char) (encoded[start + index] ^ key);
                                }
                                return new String(chars);
                            }

                            @Override
                            public void run() {
                                // With countdown 10, the run at 0 s leaves 9 and the run at 9 s
                                // leaves 0, so message 1 fires about 10 s after the timer starts.
                                countdown--;
                                if (countdown <= 0) {
                                    // The countdown is refilled before the next prefix starts, so
                                    // every prefix gets the full wait.
                                    WebPageLoader.this.countdown = Hawk.get(decode(0, 10, -18792), 0) == 0
                                            ? 10 : Hawk.get(decode(0, 10, -18792), 0);
                                    urlIndex++;
                                    // The one-second delay gives the old page time to stop before
                                    // the handler switches prefixes.
                                    handler.sendEmptyMessageDelayed(1, 1000);
                                }
                            }
                        };
                        // No initial delay and a one-second period, so countdown drops by one per
                        // second.
                        timer.schedule(timerTask, 0, 1000);
                    }
                    break;

                case 2: // 重置定时器
                    // Cancelling frees the Timer thread; timer is set to null so a later message 3
                    // will start a fresh one.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        timerTask = null;
                        countdown = Hawk.get(decode(11, 21, 26481), 0) == 0
                                ? 10 : Hawk.get(decode(11, 21, 26481), 0);
                    }
                    // The WebView is kept and only pointed at a fixed address, unlike message 4,
                    // which destroys it.
                    if (webView != null) {
                        webView.stopLoading();
                        webView.loadUrl(decode(0, 11, 28679));
                    }
                    break;

                case 4: // 完全重置
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        timerTask = null;
                        countdown = Hawk.get(decode(11, 21, 26481), 0) == 0
                                ? 10 : Hawk.get(decode(11, 21, 26481), 0);
                    }
                    if (webView != null) {
                        webView.stopLoading();
                        webView.loadUrl(decode(0, 11, 28679));
                        // After destroy the object cannot be used again, so webView is set to null
                        // and the next loadPage builds a new one.
                        webView.removeAllViews();
                        webView.destroy();
                        webView = null;
                    }
                    break;

                case 5: // 错误提示-错误1
                    // Both error messages show a toast on the current activity with the error
                    // icon; only the text differs.
                    CommonUtils.showToast(activity, decode(53, 81, 29861), R.drawable.toast_err);
                    break;

                case 6: // 错误提示-错误2
                    CommonUtils.showToast(activity, decode(21, 53, 29735), R.drawable.toast_err);
                    break;
            }
        }
    };

    // ========== WebView 初始化 ==========
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView(WebView sourceWebView) {
        // activity must already be set, since the view is added to that activity's content view.
        if (sourceWebView == null) return;

        // 初始化布局
        ViewGroup.LayoutParams params;
        // Before AppConfig is initialized the view is 1x1 pixels and, further down, network images
        // are blocked, so pages load in an almost invisible view.
        if (AppConfig.initialized) {
            params = new ViewGroup.LayoutParams(800, 400);
        } else {
            params = new ViewGroup.LayoutParams(1, 1);
        }

        // With focus turned off, the page cannot take key input away from the app's own views.
        sourceWebView.setFocusable(false);
        sourceWebView.setFocusableInTouchMode(false);
        sourceWebView.clearFocus();
        sourceWebView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        ((ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content)).addView(sourceWebView, 0, params);

        // WebView 设置
        WebSettings webSettings = sourceWebView.getSettings();
        // Index 0 in the content view places the WebView beneath the views added before it.
        webSettings.setNeedInitialFocus(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // File URLs keep their own origin: they cannot reach other file URLs or any other origin
        // from script.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // Media may start playing without a tap, which the page needs in an unattended view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Images load only once AppConfig is initialized.
        if (AppConfig.initialized) {
            webSettings.setBlockNetworkImage(false);
        } else {
            webSettings.setBlockNetworkImage(true);
        }

        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets HTTPS pages load HTTP sub-resources, so those requests also reach
            // shouldInterceptRequest.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The setter is found by name at run time, and any failure (for example the method does
        // not exist on this WebSettings) is printed and ignored, so setup carries on.
        try {
            webSettings.getClass().getMethod(decode(10, 45, 2611), boolean.class).invoke(webSettings, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No cached responses, so each page load sends its resource requests again and they are
        // seen again by the interceptor.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName(decode(45, 50, 9542));
        // The same fixed user agent string is sent for every page.
        webSettings.setUserAgentString(decode(50, 165, 5012));

        // Chrome Client
        WebChromeClient chromeClient = new WebChromeClient() {
            // Returning true from the three JavaScript dialog callbacks means the WebView shows no
            // alert, confirm or prompt dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning false keeps the default console logging.
                return false;
            }
        };
        sourceWebView.setWebChromeClient(chromeClient);

        // WebView Client
        webViewClient = new CustomWebViewClient();
        // Must be set before any load, or the first requests would skip resolveResponse.
        sourceWebView.setWebViewClient(webViewClient);
        sourceWebView.setBackgroundColor(Color.BLACK);
    }

    // ========== 公开方法 ==========

    public void resetTimer() {
        // Stops the Timer at once on this thread; message 4 then stops and destroys the WebView
        // when the main looper handles it.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
            countdown = Hawk.get(decode(165, 175, 9322), 0) == 0
                    ? 10 : Hawk.get(decode(165, 175, 9322), 0);
        }
        handler.sendEmptyMessage(4);
        // Drops every outstanding OkGo request, including a pending fetchSite or fetchUrlList
        // reply.
        OkGo.getInstance().cancelAll();
    }

    /**
     * Fetches the site configuration from a stored address; a 200 reply is decrypted with a stored
     * key and given to sink.setOption with siteKey, while any other code, a failed decrypt or a
     * network error calls sink.start instead.
     */
    public void fetchSite(String siteKey, Activity act, DataSink sink) {
        this.activity = act;
        this.callback = sink;
        // The address comes from storage with a null default, so it must have been saved earlier.
        String siteUrl = Hawk.get(decode(175, 180, 8368), null);
        String tag = decode(180, 185, 5468);
        // Only one site request under this tag runs at a time.
        OkGo.getInstance().cancelTag(tag);

        GetRequest request = OkGo.get(siteUrl);
        request.tag(tag).execute(new StringCallback() {
            private final short[] encoded = {6831, 6846, 6889, 6838, 6840, 6820};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    if (response.code() == 200 && body != null) {
                        // Decryption runs inside the try, so a bad body or key lands in the catch
                        // and calls start instead of setOption.
                        body = CipherUtil.decrypt(body, Hawk.get(decode(0, 6, 6877), ""));
                        if (sink != null) {
                            sink.setOption(body, siteKey);
                        }
                    } else if (sink != null) {
                        sink.start();
                    }
                } catch (Exception e) {
                    if (sink != null) {
                        sink.start();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (sink != null) {
                    sink.start();
                }
            }
        });
    }

    /**
     * Asks the server how to resolve encryptedData, which is also the path appended to each
     * prefix; apiUrl is sent as a request header, and timestamp goes into the signed text.
     */
    public void fetchUrlList(String encryptedData, String apiUrl, String timestamp, Activity act, DataSink sink) {
        this.activity = act;
        this.callback = sink;
        // A new title's addresses start at the first prefix.
        this.urlIndex = 0;
        // The countdown is set here for the new title, before the timer is started from the reply.
        this.countdown = Hawk.get(decode(185, 195, 7678), 0) == 0
                ? 10 : Hawk.get(decode(185, 195, 7678), 0);

        // The first stored string fills includeKeywords and the second fills excludeKeywords; each
        // is split on the same separator and left unchanged when its string is empty.
        String excludeStr = Hawk.get(decode(195, 210, 1684), "");
        String includeStr = Hawk.get(decode(210, 225, 2515), "");
        String keywordSeparator = decode(225, 227, 7119);

        if (!TextUtils.isEmpty(excludeStr)) {
            this.includeKeywords = excludeStr.split(keywordSeparator);
        }
        if (!TextUtils.isEmpty(includeStr)) {
            this.excludeKeywords = includeStr.split(keywordSeparator);
        }

        // The process is ended before any request is sent if the check fails.
        if (SecurityCheck.isTampered(activity)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        String contentPrefix = decode(227, 235, 142);
        // replaceAll treats its first argument as a regular expression, so the decoded pattern is
        // matched as a regex, not as plain text.
        String versionName = CommonUtils.getVersionName(activity).replaceAll(decode(235, 237, 5693), "");
        String separator = decode(237, 238, 670);
        // Signed text is prefix, version, separator, timestamp in that order; the same text feeds
        // both request parameters below.
        String signSource = contentPrefix + versionName + separator + timestamp;

        String requestTag = decode(238, 247, 5081);
        OkGo.getInstance().cancelTag(requestTag);
        // One parameter carries the signed text encrypted with a stored key.
        String signedData = CipherUtil.encrypt(signSource, Hawk.get(decode(247, 253, 4100), ""));
        // The other is an MD5 of the signed text, the separator and a stored secret, so the server
        // can check the request against its own copy of the secret.
        String sign = CryptoUtils.md5(signSource + separator + (String) Hawk.get(decode(253, 259, 6349), ""));

        HttpParams params = new HttpParams();
        params.put(decode(259, 263, 7555), signedData, new boolean[0]);
        params.put(decode(263, 267, 2701), sign, new boolean[0]);

        // The server address is a stored base with encryptedData appended directly, with no
        // separator added here.
        String serverUrl = (String) Hawk.get(decode(267, 276, 8080), "") + encryptedData;
        PostRequest request = OkGo.post(serverUrl).params(params);
        // Cancelling the tag above means only the latest list request can deliver a reply.
        request.tag(requestTag).headers(decode(276, 286, 2986), apiUrl);

        request.execute(new StringCallback() {
            private final short[] encoded = {9673, 9685, 9688, 9664, 9702, 9680, 9687, 9677, 9692, 9675, 9679, 9688,
                    9685, 9702, 9677, 9680, 9684, 9692, 6853, 6873, 6868, 6860, 6890, 6849, 6876, 6872, 6864, 7555, 7583,
                    7570, 7562, 7596, 7581, 7580, 7559, 7578, 7568, 7574, 7137, 7163, 7127, 7162, 7149, 7160, 7149,
                    7145, 7164, 890, 870, 875, 883, 875, 878, 1096, 1106, 1106, 1109, 1088, 1109, 1108, 1106, 1106,
                    5976, 2751, 2734, 2809, 2726, 2728, 2740, 4057, 4062, 4032, 7988, 7993, 7997, 7992, 7993, 7982,
                    6303, 6283, 6294, 6292, 7100, 7090, 7077, 7097, 7090, 7099, 5374, 5359, 5363, 5362, 5351, 5352,
                    1671, 1664, 1694, 1709, 1687, 1692, 1681, 1664, 1675, 1666, 1670, 1687, 1686, 9670, 9689, 9684,
                    9685, 9695, 9691, 9685, 9673, 8045, 8056, 8057, 5794, -32088, 23458, 29615, 27360, 17222, 30470,
                    29289, 29815, -24838, 28809, -32256, -25354, 32257, 32652, -29042, 25333, 22625, -29579};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // These five names serve both as JSON fields to read and as the storage keys the
                // values are saved under below.
                String optionKey = decode(0, 18, 9657);
                String flagKey = decode(18, 27, 6837);
                String timestampKey = decode(27, 38, 7667);
                String loadTypeKey = decode(38, 47, 7048);
                String timeoutKey = decode(47, 53, 778);
                String body = response.body();

                try {
                    // Non-200 replies, an empty body, bad JSON and network errors each end in
                    // sink.setPath with a fixed string rather than a load.
                    if (response.code() == 200 && body != null) {
                        String serverKey = (String) Hawk.get(decode(53, 62, 1057), "");
                        // Only when the stored flag matches the expected value is the body first
                        // decoded and then decrypted; otherwise it is parsed as plain JSON.
                        if (serverKey.equals(decode(62, 63, 5993))) {
                            body = SecurityCheck.decodeResponse(body);
                            body = CipherUtil.decrypt(body, Hawk.get(decode(63, 69, 2765), ""));
                        }

                        JSONObject json = new JSONObject(body);
                        String targetUrl = json.optString(decode(69, 72, 4012));
                        String title = json.optString(decode(72, 78, 8028));
                        String error = json.optString(decode(78, 82, 6393));
                        // optInt returns 0 and optString returns an empty string for missing
                        // fields, so a reply without delay goes down the error path.
                        loadType = json.optInt(decode(82, 88, 7127));
                        delay = json.optInt(decode(88, 94, 5254));
                        encryptFlag = json.optInt(decode(94, 107, 1778));
                        aesKey = json.optString(decode(107, 115, 9648));
                        rawUrls = json.optString(decode(115, 118, 7957));

                        // Stored so later requests and the timer read the server's latest values,
                        // such as the countdown length.
                        saveSetting(timeoutKey, json.optInt(timeoutKey));
                        saveSetting(loadTypeKey, json.optInt(loadTypeKey));
                        saveSetting(timestampKey, json.optString(timestampKey));
                        saveSetting(flagKey, json.optInt(flagKey));
                        saveSetting(optionKey, json.optInt(optionKey));

                        // A ready URL longer than 10 characters goes straight to the sink, with
                        // null headers, and no page is loaded.
                        if (!TextUtils.isEmpty(targetUrl) && targetUrl.length() > 10) {
                            if (sink != null) {
                                sink.openSource(targetUrl, error, loadType, title, null);
                            }
                        } else {
                            if (delay == 1) {
                                // Queued, so the timer starts when the handler next runs, after
                                // this callback has set up urls and posted the first load.
                                handler.sendEmptyMessage(3);
                                // The list is cleared even when no new prefixes follow, so an old
                                // list is never reused for this title.
                                if (urls != null) {
                                    urls.clear();
                                }

                                // rawUrls of more than 4 characters is split into prefixes; with
                                // two prefixes, urls has two entries and the first load uses
                                // urls.get(0) followed by the path.
                                if (!TextUtils.isEmpty(rawUrls) && rawUrls.length() > 4) {
                                    String[] urlParts = rawUrls.split(decode(118, 119, 5774));
                                    urls = new ArrayList<>();
                                    Collections.addAll(urls, urlParts);

                                    // In both branches the path is decrypted with the aesKey from
                                    // this same reply, then URL-decoded, before it is loaded.
                                    if (encryptFlag == 1) {
                                        loadNextUrl(CommonUtils.urlDecode(CipherUtil.decrypt(encryptedData, aesKey)));
                                    } else {
                                        loadNextUrl(encryptedData);
                                    }
                                } else {
                                    // Without a prefix list, the path itself is loaded as a full
                                    // URL; the timer still runs, but loadNextUrl will then find no
                                    // prefix and report failure when it fires.
                                    if (encryptFlag == 1) {
                                        loadUrlDirect(CommonUtils.urlDecode(CipherUtil.decrypt(encryptedData, aesKey)));
                                    } else {
                                        loadUrlDirect(encryptedData);
                                    }
                                }
                            } else {
                                // The server's own error text is passed on as the failure path.
                                if (sink != null) {
                                    sink.setPath(error);
                                }
                            }
                        }
                    } else {
                        if (sink != null) {
                            sink.setPath(decode(119, 125, 3452));
                        }
                    }
                } catch (Exception e) {
                    if (sink != null) {
                        sink.setPath(decode(125, 131, 5913));
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (sink != null) {
                    sink.setPath(decode(131, 137, 336));
                }
            }
        });
    }

    /**
     * Builds and sets up the WebView on first use, or again after message 4 destroyed it, then
     * queues the load on the main looper.
     */
    public void loadPage(String url) {
        if (webView == null) {
            webView = new SafeWebView(activity);
            setupWebView(webView);
        }
        // clearCache(true) also removes cached files on disk, so no part of the last page is
        // served from cache.
        webView.stopLoading();
        webView.clearCache(true);
        // Posting puts the load behind messages already queued, such as 2 and 3 from a timeout, so
        // they cannot undo it; the task reads the webView field when it runs.
        handler.post(() -> loadUrlOnWebView(url));
    }

    /**
     * Joins the current prefix with uri and loads it; uri is kept in currentUrl so a timeout can
     * retry it with the next prefix.
     */
    public void loadNextUrl(String uri) {
        currentUrl = uri;
        DataSink sink = callback;
        if (urls != null && urls.size() > urlIndex) {
            // With prefix "p" at urlIndex and uri "/x", the page loaded is "p/x"; the prefix must
            // carry any needed separator.
            loadPage(urls.get(urlIndex) + uri);
        } else {
            // Once urlIndex reaches the list size, the cycle ends; for example, with 3 prefixes,
            // urlIndex 3 reports failure.
            if (sink != null) {
                resetTimer();
                sink.setPath(decode(286, 290, 2053));
                // Cleared after reporting, so a later timeout or intercepted request finds no sink
                // and reports nothing more.
                callback = null;
            }
        }
    }

    /**
     * Stores the full URL in currentUrl, so resolveResponse can test it for the marker that
     * decides on extra headers.
     */
    public void loadUrlDirect(String url) {
        currentUrl = url;
        loadPage(url);
    }

    /**
     * Writes through Hawk storage; a later Hawk.get with the same key reads it back.
     */
    public final void saveSetting(String key, Object value) {
        Hawk.put(key, value);
    }

    // ========== 内部类 WebView ==========

    public class CustomWebViewClient extends WebViewClient {
        /**
         * Character table for the client's decode: the suffix and prefix tests, the default
         * keywords, header names and values, and the report string.
         */
        private final short[] encoded = {9522, 9595, 9596, 9579, 9588, 9598, 9586, 9587, 9523, 9588, 9598, 9586, 4760,
                4740, 4740, 4736, 4810, 4831, 4831, 4801, 4802, 4807, 4830, 4800, 4830, 4800, 4830, 4801, 4886, 4882,
                4894, 4888, 4890, 4944, 4871, 4946, 4886, 4892, 4880, 4881, 9156, 9157, 9175, 9148, 9129, 7103, 7164,
                7074, 7140, 7081, 4780, 4847, 4850, 4790, 5370, 5298, 5304, 5282, 6315, 6372, 6387, 6380, 6067, 6128,
                6134, 6123, 961, 920, 898, 921, 5704, 5643, 5654, 5633, 2784, 2794, 2809, 2811, 2723, 2798, 2786, 2784,
                1519, 1481, 1503, 1480, 1431, 1531, 1501, 1503, 1492, 1486, 6848, 6852, 6855, 6875, 6875, 6879, 6784,
                6812, 6785, 6814, 6813, 6785, 6814, 6814, 3065, 3052, 3053, 5160, 5134, 5144, 5135, 5200, 5180, 5146,
                5144, 5139, 5129, -601, -607, -585, -608, -513, -589, -587, -585, -580, -602, -6733, -6748, -6745,
                -6748, -6733, -6748, -6733, -7083, -7054, -7058, -7063, -9009, -9006, -9015, -9017, -9015, -9010,
                -7441, -7453, -7453, -7449, -7451, -7447, -5480};

        /**
         * Same XOR scheme as the outer decode, but over this class's table.
         */
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        /**
         * The three page callbacks only call the default WebViewClient behavior.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * The handler's cancel stops the load on any certificate error, so pages with bad
         * certificates are not loaded.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        /**
         * On API 21 and later, builds a new header map and passes it with the URL to
         * resolveResponse, which reports at most one matching URL per load cycle.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri uri = request.getUrl();
                String url = uri.toString();
                HashMap<String, String> headers = new HashMap<>();
                Map<String, String> requestHeaders = request.getRequestHeaders();

                // Only the five named headers are copied, compared without case, and each value
                // gets a fixed prefix; any other header is left out of the map given to the sink.
                if (requestHeaders != null && requestHeaders.keySet().size() > 0) {
                    for (String key : (Set<String>) requestHeaders.keySet()) {
                        if (key.equalsIgnoreCase(decode(119, 129, -558)) ||
                            key.equalsIgnoreCase(decode(129, 136, -6719)) ||
                            key.equalsIgnoreCase(decode(136, 140, -7139)) ||
                            key.equalsIgnoreCase(decode(140, 146, -9056)) ||
                            key.equalsIgnoreCase(decode(146, 152, -7540))) {
                            headers.put(key, decode(152, 153, -5448) + requestHeaders.get(key));
                        }
                    }
                }
                return resolveResponse(url, headers);
            } else {
                return shouldInterceptRequest(view, (String) null);
            }
        }

        /**
         * The string form passes no headers, so a match reported from here has no headers unless
         * the marker branch below adds one.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return resolveResponse(url, null);
        }

        /**
         * Returning false from both forms lets the WebView follow every navigation itself, so
         * redirects load in place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        /**
         * Returns null to let the WebView load a request normally, a fixed response for one suffix
         * and prefix pair, or an empty response for blocked URLs; matches are reported as a side
         * effect.
         */
        public WebResourceResponse resolveResponse(String url, HashMap<String, String> headers) {
            // 后缀匹配时不做嗅探
            if (url.endsWith(decode(0, 12, 9501))) {
                // URLs with this suffix are never matched against keywords: one prefix gets a
                // fixed response with null data, and all others load normally.
                if (url.startsWith(decode(12, 28, 4848))) {
                    return new WebResourceResponse(decode(28, 40, 4991), decode(40, 45, 9105), null);
                }
                return null;
            }

            // 检查黑名单
            boolean isBlocked = false;
            // Each URL's verdict is stored on first sight, so repeated requests for the same URL
            // skip UrlBlocklist.
            if (!urlCache.containsKey(url)) {
                isBlocked = UrlBlocklist.isBlocked(url);
                urlCache.put(url, isBlocked);
            } else {
                isBlocked = urlCache.get(url);
            }

            // Only URLs that are not blocked are tested for keywords; a blocked URL is answered
            // with an empty response and never reported.
            if (!isBlocked) {
                // 检查是否包含关键词
                if (includeKeywords == null || includeKeywords.length == 0) {
                    // The defaults are written into the field, so they stay in use for later calls
                    // until fetchUrlList sets new keywords.
                    includeKeywords = new String[]{decode(45, 50, 7057), decode(50, 54, 4738), decode(54, 58, 5332),
                            decode(58, 62, 6277), decode(62, 66, 6045), decode(66, 70, 1007), decode(70, 74, 5734)};
                }

                // Scanning stops at the first keyword found in the URL, whether it is then
                // reported or skipped.
                for (String keyword : includeKeywords) {
                    if (url.contains(keyword)) {
                        // Read once: the main thread may null callback while this runs.
                        DataSink sink = callback;
                        // 检查排除关键词
                        if (excludeKeywords != null && excludeKeywords.length != 0 &&
                                containsAny(url, excludeKeywords) || sink == null) {
                            // The && parts bind before ||, so this exits when the URL has an
                            // excluded word or when there is no sink, and no other keyword is
                            // tried.
                            break;
                        }

                        // resetTimer already queues message 4; the second message 4 then finds
                        // webView null and only resets the timer state.
                        resetTimer();
                        handler.sendEmptyMessage(4);

                        // Pages whose path has the marker get one header removed, if present, and
                        // a fixed header added; a null map from the string form is replaced with a
                        // new one first.
                        if (currentUrl.contains(decode(74, 82, 2701))) {
                            if (headers != null) {
                                removeHeader(headers);
                            } else {
                                headers = new HashMap<>();
                            }
                            // 添加特殊 headers
                            headers.put(decode(82, 92, 1466), decode(92, 106, 6831));
                        }

                        // The request itself still loads, since null is returned below; the sink
                        // only learns the URL, loadType and headers.
                        sink.openSource(url, decode(106, 109, 2945), loadType, "", headers);
                        // Cleared at once, so other resources the page is still loading are not
                        // reported for the same cycle.
                        callback = null;
                        break;
                    }
                }
            }

            if (isBlocked) {
                // The blocked request gets the blocklist's empty response and no network load.
                return UrlBlocklist.emptyResponse();
            }

            return null;
        }

        /**
         * True on the first keyword found in url; an empty array gives false.
         */
        public final boolean containsAny(String url, String[] keywords) {
            for (String keyword : keywords) {
                if (url.contains(keyword)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Removes only the first header whose name matches without case; the iterator's remove is
         * used so the map can change during the loop.
         */
        public final void removeHeader(Map<String, String> headers) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry.getKey().equalsIgnoreCase(decode(109, 119, 5245))) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * WebView used for loads; it passes no key events on.
     */
    public class SafeWebView extends WebView {
        public SafeWebView(Context context) {
            super(context);
        }

        @Override
        public void setOverScrollMode(int mode) {
            super.setOverScrollMode(mode);
        }

        /**
         * Returning false without calling super means key events never reach the page or the view.
         */
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return false;
        }
    }

    // ========== 私有辅助方法 ==========
    private void loadUrlOnWebView(String url) {
        // Runs from the posted task on the main thread, using whichever WebView the field holds at
        // that moment.
        webView.loadUrl(url);
    }
}
