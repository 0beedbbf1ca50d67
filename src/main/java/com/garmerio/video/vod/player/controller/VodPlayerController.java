package com.garmerio.video.vod.player.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garmerio.video.vod.db.Album;
import com.garmerio.video.vod.domain.VideoInfo;
import com.garmerio.video.vod.domain.VideoList;
import com.garmerio.video.vod.domain.VodDataInfo;
import com.garmerio.video.vod.domain.VodUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.Loader;

import base.BasePlayerController;
import app.history.AlbumRecorder;
import app.player.config.DataSink;
import app.player.config.WebPageLoader;
import app.util.CountDownTimer;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Player controller that also acts as a DataSink. The listener and the WebPageLoader are set once
 * in the constructor. All other state is in public fields, and the native methods below read and
 * write them directly.
 */
public class VodPlayerController extends BasePlayerController implements DataSink {
    private static short[] encodedChars;
    public ImageView coverImage;
    public VideoController videoController;
    public TextView titleText;
    public ImageView loadingImage;
    public String videoUrl;
    public String videoName;
    public String videoId;
    public String albumId;
    public String tag;
    public String title;
    public VideoView videoView;
    public String sourceKey;
    public DisplayImageOptions imageOptions;
    public AlbumRecorder sourceAdapter;
    public String currentUrl;
    /**
     * Resolved once per instance through the native $. This is safe only because the class static
     * block has already bound $, and Java runs static initialization before the first constructor.
     */
    public final String defaultText = $(0, 12, 517);
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public Map<String, String> params = new HashMap<>();
    public int retryCount = 2;
    public ArrayList<VodDataInfo> dataList = null;
    public Album album = null;
    public int currentIndex = 0;
    public int selectedIndex = 0;
    public String cachedUrl = null;
    public List<VodUrl> urlList = null;
    public String nextUrl = null;
    public String referer = null;
    public String emptyText = "";
    public int playCount = 0;
    public long lastActionTime = 0L;
    public boolean isPrepared = false;
    public boolean isPaused = false;
    public boolean autoPlay = true;
    public List<VideoInfo> infoList = null;
    public List<VideoList> listGroups = null;
    public int bufferCount = 0;
    public int lastError = 0;
    public int seekTarget = 0;
    public int volume = 0;
    public int speedIndex = 0;
    public String statusText = "";
    public int episodeCount = 0;
    public String coverUrl = null;
    public String prevUrl = null;
    public String playUrl = null;
    public boolean fullScreen = false;
    public boolean locked = false;
    public boolean buffering = false;
    public int maxProgress = 0;
    public int retryLimit = 2;
    public int adCount = 0;
    public int tipCount = 0;
    public int tipIndex = 0;
    public int retryTimes = 0;
    public int errorCode = 0;
    public boolean seeking = false;
    public boolean completed = false;
    public boolean errorShown = false;
    public String quality = "";
    public String language = "";
    public int pageCount = 0;
    public int pageIndex = 0;
    /**
     * Each controller builds its own timer with 15000L and 1000L. The anonymous subclass binds its
     * own natives when it is first loaded, and its callbacks e and f have no Java body.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(15000L, 1000L) {
        private static short[] encodedChars;

        // Binds the native methods of this class.
        static {
            // Registration has to come before any native call on this nested class. Running it in
            // a static initializer makes it happen before e, f or $ can be reached.
            Loader.registerNativesForClass(15);
            native_special_clinit1();
        }

        private static native String $(int start, int end, int key);

        private static native void native_special_clinit1();

        @Override
        public native void e();

        @Override
        public native void f(long millisUntilFinished);
    };
    public int pageNumber = 1;
    public int duration = 0;
    public boolean timerRunning = false;
    public int position = 0;
    public boolean firstPlay = true;
    public int videoWidth = 0;
    public int videoHeight = 0;
    public boolean isEnabled = false;
    public int rotation = 0;
    /**
     * Handler(Callback) takes the Looper of the thread that builds it. The controller must
     * therefore be constructed on a thread that has a Looper, or this field initializer throws and
     * construction fails.
     */
    public final Handler uiHandler = new Handler(new Handler.Callback() {
        private static short[] encodedChars;

        static {
            Loader.registerNativesForClass(16);
            native_special_clinit1();
        }

        private static native String $(int start, int end, int key);

        private static native void native_special_clinit1();

        @Override
        public native boolean handleMessage(Message message);
    });
    /**
     * Kept as one final instance, so a Handler can cancel a pending post with removeCallbacks
     * using this same reference.
     */
    public final Runnable hideControlsTask = new Runnable() {
        static {
            Loader.registerNativesForClass(20);
            native_special_clinit2();
        }

        private static native void native_special_clinit2();

        @Override
        public native void run();
    };
    public PlayerListener listener;
    public WebPageLoader playerManager;

    // Binds the native methods of this class.
    static {
        // This runs before any instance field initializer, which includes the call to $ that sets
        // defaultText.
        Loader.registerNativesForClass(22);
        native_special_clinit1();
    }

    private static native String $(int start, int end, int key);

    /**
     * The listener is stored as given, with no null check. playerManager is whatever
     * WebPageLoader.getInstance() returns, not a per-controller object.
     */
    public VodPlayerController(PlayerListener listener) {
        this.listener = listener;
        this.playerManager = WebPageLoader.getInstance();
    }

    /**
     * Static natives take the controller as an explicit argument. Their bodies are bound by the
     * static block above, so they can only be called once the class has initialized.
     */
    public static native int A2(VodPlayerController controller);

    public static native int B2(VodPlayerController controller, int value);

    public static native int C2(VodPlayerController controller);

    public static native String D2(VodPlayerController controller);

    public static native int E2(VodPlayerController controller);

    public static native int F2(VodPlayerController controller, int value);

    public static native int G2(VodPlayerController controller);

    public static native int H2(VodPlayerController controller, int value);

    public static native int I2(VodPlayerController controller);

    public static native int J2(VodPlayerController controller, int value);

    public static native int K2(VodPlayerController controller);

    public static native int L2(VodPlayerController controller, int value);

    public static native int M2(VodPlayerController controller);

    public static native int N2(VodPlayerController controller, int value);

    public static native int O2(VodPlayerController controller, int value);

    public static native Context P2(VodPlayerController controller);

    public static native Context Q2(VodPlayerController controller);

    public static native Context R2(VodPlayerController controller);

    public static native PlayerListener S2(VodPlayerController controller);

    public static native void T2(VodPlayerController controller, String value);

    public static native int U2(VodPlayerController controller, int value);

    public static native boolean V2(VodPlayerController controller, boolean value);

    public static native void W2(VodPlayerController controller, int value);

    public static native VideoController X1(VodPlayerController controller);

    public static native int X2(VodPlayerController controller);

    public static native boolean Y1(VodPlayerController controller);

    public static native int Y2(VodPlayerController controller, int value);

    public static native Context Z1(VodPlayerController controller);

    public static native int Z2(VodPlayerController controller);

    public static native boolean a2(VodPlayerController controller, boolean value);

    public static native void a3(VodPlayerController controller);

    public static native Context b2(VodPlayerController controller);

    public static native void b3(VodPlayerController controller);

    public static native Context c2(VodPlayerController controller);

    public static native Context c3(VodPlayerController controller);

    public static native int d2(VodPlayerController controller);

    public static native Context d3(VodPlayerController controller);

    public static native int e2(VodPlayerController controller);

    public static native ImageView f2(VodPlayerController controller);

    public static native boolean g2(VodPlayerController controller);

    public static native TextView h2(VodPlayerController controller);

    public static native int i2(VodPlayerController controller);

    public static native Handler j2(VodPlayerController controller);

    public static native Context k2(VodPlayerController controller);

    public static native boolean l2(VodPlayerController controller, boolean value);

    public static native long m2(VodPlayerController controller);

    public static native long n2(VodPlayerController controller, long value);

    private static native void native_special_clinit1();

    public static native int o2(VodPlayerController controller);

    public static native int p2(VodPlayerController controller, int value);

    public static native String p3(String[] parts);

    public static native int q2(VodPlayerController controller);

    public static native int r2(VodPlayerController controller);

    public static native boolean s2(VodPlayerController controller);

    public static native boolean t2(VodPlayerController controller, boolean value);

    public static native void u2(VodPlayerController controller, int value);

    public static native List v2(VodPlayerController controller);

    public static native boolean w2(VodPlayerController controller);

    public static native boolean x2(VodPlayerController controller, boolean value);

    public static native Runnable y2(VodPlayerController controller);

    public static native int z2(VodPlayerController controller, int value);

    public final native void A3();

    public native void B3();

    public final native String C3(String text);

    @Override
    public native void F0();

    @Override
    public native void K0();

    @Override
    public native void M0();

    @Override
    public native void N0();

    @Override
    public native int getLayoutId();

    @Override
    public native void initView();

    public final native void U1();

    public final native void V1(int value);

    public final native void W1(int value);

    @Override
    public native void a();

    public final native void e3(int first, int second);

    /**
     * The annotation only silences a lint check and has no effect at run time.
     */
    @SuppressLint("RestrictedApi")
    public native boolean f3(KeyEvent event);

    public native void g3();

    public native void h3();

    public final native void i3();

    public native boolean j3();

    @Override
    public native void k(String first, String second);

    public final native boolean k3();

    /**
     * Receives the url, referer, player type, title and header map together in one call.
     */
    @Override
    public native void l(String url, String referer, int playerType, String title, HashMap<String, String> headers);

    public native void l3();

    public native boolean m3();

    public native void n3();

    public final native void o3(String url);

    public final native void q3();

    public final native void r3();

    public native void s3();

    public native void t3();

    @Override
    public native void u0();

    public native void u3(Bundle bundle);

    @Override
    public native void v(String text);

    public final native void v3();

    public native void w3();

    public final native void x3();

    public native void y3(boolean flag);

    public final native void z3();

    /**
     * Callbacks the controller reports to. The controller holds only one listener at a time, the
     * one passed to the constructor.
     */
    public interface PlayerListener {
        void onProgress(int currentPosition, int duration, int bufferPercent);
        void onError(int errorType);
        void onFinish();
    }
}
