/*
 * Chooses and configures the video player engine and render view for VideoView instances from
 * values saved with Hawk, and turns fixed ranges of an XOR-encoded character table into option
 * strings. loadSettings reads the stored player type, render type, source index and scale type
 * into shared static fields and builds matching factories. initDefault and setupPlayerWithOptions
 * call it and then apply those statics, so their result depends on what it last set. setupPlayer
 * and setupPlayerWithOptions wrap IJK creation in a factory producing PlayerConfig objects and
 * load the native libraries first. Every public method except loadSettings and getSourceIndex runs
 * the tamper check first.
 */
package app.util;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.garmerio.video.application.MyApplication;

import java.util.ArrayList;

import app.player.config.PlayerConfig;
import security.SecurityCheck;
import altplayer.AltPlayerFactory;
import customrender.SurfaceRenderFactory;

import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;

/**
 * VideoView初始化配置类
 * 
 * 管理播放器设置、工厂方法和配置选项
 */
public class PlayerSetup {
    // 全局状态
    public static int playerType = 0; // 默认IJK播放器
    /**
     * Passed to setScreenScaleType by setupPlayerWithOptions; loadSettings overwrites it with the
     * stored value, which defaults to 0.
     */
    public static int scaleType = 0;
    /**
     * Starts at 1, but loadSettings replaces it with the stored value, whose default is 0, so the
     * first loadSettings call changes it even when nothing is saved.
     */
    public static int sourceIndex = 1;

    // 工厂实例
    public static PlayerFactory playerFactory;
    /**
     * Set only by loadSettings; setupPlayerWithOptions applies it, while setupPlayer always
     * installs a fresh texture factory instead.
     */
    public static RenderViewFactory renderFactory;

    public static int getSourceIndex() {
        return sourceIndex;
    }

    /**
     * 初始化播放器基本设置
     * 
     * @param videoView 视频视图
     */
    public static void setupPlayer(VideoView videoView) {
        // 安全检测，不通过则结束进程
        if (SecurityCheck.isTampered(MyApplication.getInstance())) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // 使用配置好的IJK播放器工厂
        playerFactory = new PlayerFactory<PlayerConfig>() {
            // Hardware decoding is fixed to false here; setupPlayerWithOptions builds the same
            // factory with the caller's flag.
            @Override
            public PlayerConfig createPlayer(Context context) {
                // sourceIndex is read when each player is created, not when the factory is built,
                // so a later loadSettings call changes the index new players get.
                return new PlayerConfig(context, PlayerSetup.getSourceIndex(), false);
            }
        };

        // 加载IJKPlayer库
        try {
            // Each library failure is only printed, both per library and for the whole call, so
            // setup goes on and the factory is still installed even if loading fails.
            IjkMediaPlayer.loadLibrariesOnce(new IjkLibLoader() {
                @Override
                public void loadLibrary(String libName) {
                    try {
                        System.loadLibrary(libName);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 设置播放器工厂和渲染视图工厂
        videoView.setPlayerFactory(playerFactory);
        // Ignores the stored render and scale settings: loadSettings is not called, the render
        // view is always texture-based and the scale type is always 0.
        videoView.setRenderViewFactory(TextureRenderViewFactory.create());
        videoView.setScreenScaleType(0); // 默认比例
    }

    /**
     * Read only through decodeString; getOptions and loadSettings address it by fixed start and
     * end indexes, so inserting or removing an entry shifts every later string.
     */
    private static final short[] encodedTable = { -32070, -31627, 16548, -25893, 16502, -32668, 29910, 30021, 21315,
            -20198, 19884, 27123,  30422, 30533, 17406,
             31299, -31392, 29826, 26938, 21388, -20611,
            -21175, 20681,  31674, -32636, -32080, 32560,  20809, 347, 325, 350, 9902, 9904, 9897, 9899, 4058, 4037,
            4059, 9499,
            9476, 9496, 9503, 812, 819, 808, 3344, 3343, 3350, 3348, 5007,
            5011, 5005, 9619, 9615, 9619, 9620, 7202, 7230, 7205, 505, 485, 508, 510, 1727,
            1698, 1724,  -30488, -25196,
            1938, 1941, 1945, 1946, 5162, 5156, 5165, 18179, 20013, 30438,  31922,
             -32491,23486,3447, 3444, 3445, 23739, 25862, 9281, 9308, 9291,  30081, 19516, -28347 ,-26954, 22271, 28482,
            29509, 29025, 24123, 26502, -30086,-29450, 32020, 30946, -30355, 30863, 2967, 2974, 2966, 3330, 3334, 3331,
            6095, 6092,
            6094, 6891, 6882, 499, 497, 1841, 1847, 4797, 4796, 5563, 5560, 6842, 6840, 1966, 1962, 7382, 7383, 79,
            5092, 5112,
            5109, 5101, 5067, 5088, 5101, 5092, 5105, 4364, 4368, 4381, 4357, 4387, 4366, 4377, 4370, 4376, 4377, 4366,
            7022, 7021, 7020, 7000, 7012, 7016, 7011, 7010, 7012, 2035, 2031, 2018, 2042, 2012, 2032, 2016, 2018, 2031,
            2022 };

    /**
     * Builds a string of end - start characters by XOR-ing entries start (inclusive) to end
     * (exclusive) with key and casting each to char, e.g. decodeString(0, 4, k) uses entries 0 to
     * 3. start equal to end gives an empty string; end below start throws
     * NegativeArraySizeException, and an end past the table length throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedTable[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * @param opt 索引
     * @return 该索引对应的字符串列表
     */
    public static ArrayList<String> getOptions(int opt) {
        // 安全检测，不通过则结束进程
        if (SecurityCheck.isTampered(MyApplication.getInstance())) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // A new list is built and every string decoded again on each call, so each caller gets its
        // own list.
        ArrayList<String> options = new ArrayList<>();
        // Sizes per index: 0 gives 7 strings, 1 gives 11, 2 gives 6, 3 gives 4 and 4 gives 2,
        // taken from consecutive table ranges covering entries 0 to 104.
        if (opt == 0) {
            options.add(decodeString(0, 4, 4787));
            options.add(decodeString(4, 8, 4219));
            options.add(decodeString(8, 12, 9848));
            options.add(decodeString(12, 16, 4731));
            options.add(decodeString(16, 20, 3203));
            options.add(decodeString(20, 24, 8846));
            options.add(decodeString(24, 28, 3447));
        }
        else if (opt == 1) {
            options.add(decodeString(28, 31, 363));
            options.add(decodeString(31, 35, 9886));
            options.add(decodeString(35, 38, 4075));
            options.add(decodeString(38, 42, 9514));
            options.add(decodeString(42, 45, 797));
            options.add(decodeString(45, 49, 3361));
            options.add(decodeString(49, 52, 5053));
            options.add(decodeString(52, 56, 9633));
            options.add(decodeString(56, 59, 7184));
            options.add(decodeString(59, 63, 459));
            options.add(decodeString(63, 66, 1676));
        }
        else if (opt == 2) {
            options.add(decodeString(66, 68, 5680));
            options.add(decodeString(68, 72, 1955));
            options.add(decodeString(72, 75, 5150));
            options.add(decodeString(75, 77, 8040));
            options.add(decodeString(77, 79, 9593));
            options.add(decodeString(79, 81, 2516));
        }
        else if (opt == 3) {
            options.add(decodeString(81, 86, 3390));
            options.add(decodeString(86, 91, 9220));
            options.add(decodeString(91, 95, 1914));
            options.add(decodeString(95, 99, 4030));
        }
        else if (opt == 4) {
            options.add(decodeString(99, 102, 1301));
            options.add(decodeString(102, 105, 142));
        }
        // 5 和 6 返回相同的倒序列表，其他索引返回空列表
        else {
            // These twelve strings are decoded for every opt outside 0 to 4, including negatives
            // and values above 6, although only 5 and 6 use them.
            String config1 = decodeString(105, 108, 2982);
            String config2 = decodeString(108, 111, 3379);
            String config3 = decodeString(111, 114, 6142);
            String config4 = decodeString(114, 116, 6866);
            String config5 = decodeString(116, 118, 452);
            String config6 = decodeString(118, 120, 1799);
            String config7 = decodeString(120, 122, 4745);
            String config8 = decodeString(122, 124, 5512);
            String config9 = decodeString(124, 126, 6792);
            String config10 = decodeString(126, 128, 1951);
            String config11 = decodeString(128, 130, 7399);
            String config12 = decodeString(130, 131, 127);
            // Added last-decoded first, so config12 (one character from entry 130) is at index 0
            // and config1 is at index 11.
            if (opt == 5) {
                options.add(config12);
                options.add(config11);
                options.add(config10);
                options.add(config9);
                options.add(config8);
                options.add(config7);
                options.add(config6);
                options.add(config5);
                options.add(config4);
                options.add(config3);
                options.add(config2);
                options.add(config1);
            } else if (opt == 6) {
                options.add(config12);
                options.add(config11);
                options.add(config10);
                options.add(config9);
                options.add(config8);
                options.add(config7);
                options.add(config6);
                options.add(config5);
                options.add(config4);
                options.add(config3);
                options.add(config2);
                options.add(config1);
            }
        }
        return options;
    }

    /**
     * 初始化默认播放器
     */
    public static void initDefault() {
        // 安全检测，不通过则结束进程
        if (SecurityCheck.isTampered(MyApplication.getInstance())) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // opt 0 keeps the stored player type, so the global default follows the saved choice.
        loadSettings(0);

        // Only the player factory and scale type 0 go into the global config; the render factory
        // and stored scale type from loadSettings are not applied here.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
            .setPlayerFactory(playerFactory)
            .setScreenScaleType(0)
            .build());
    }

    /**
     * 加载用户设置
     */
    public static void loadSettings(int opt) {
        // 读取播放器类型
        playerType = Hawk.get(decodeString(131, 140, 5012), 0);

        // 读取渲染类型
        int renderType = Hawk.get(decodeString(140, 151, 4476), 0);

        // 读取源选择和缩放类型
        sourceIndex = Hawk.get(decodeString(151, 160, 6919), 0);
        // Each Hawk.get returns the saved value for its key or 0 when nothing is saved; the four
        // keys come from table entries 131 to 169.
        scaleType = Hawk.get(decodeString(160, 170, 1923), 0);

        // 根据用户选择处理播放器类型，0 及其他值沿用已保存的类型
        switch (opt) {
            // Options 1 to 4 map to player types 0 to 3 for this call only; nothing is written
            // back to Hawk, so a later loadSettings(0) returns to the saved type.
            case 1:
                playerType = 0;
                break;
            case 2:
                playerType = 1;
                break;
            case 3:
                playerType = 2;
                break;
            case 4:
                playerType = 3;
                break;
        }

        // 设置播放器工厂
        switch (playerType) {
            // Type 3 and any unknown value fall to the default branch and get the same Android
            // MediaPlayer factory as type 1; e.g. opt 4 sets type 3 and ends with
            // AndroidMediaPlayerFactory.
            case 0:
                playerFactory = IjkPlayerFactory.create();
                break;
            case 1:
                playerFactory = AndroidMediaPlayerFactory.create();
                break;
            case 2:
                playerFactory = AltPlayerFactory.create();
                break;
            default:
                playerFactory = AndroidMediaPlayerFactory.create();
        }

        // 设置渲染工厂
        if (renderType == 0) {
            renderFactory = TextureRenderViewFactory.create();
        } else if (renderType == 1) {
            renderFactory = TextureRenderViewFactory.create();
        } else {
            renderFactory = SurfaceRenderFactory.create();
        }
    }

    /**
     * 根据用户设置初始化播放器
     * 
     * @param videoView        视频视图
     * @param options          配置选项
     * @param isHardDecodeMode 是否使用硬解码
     */
    public static void setupPlayerWithOptions(VideoView videoView, int options, final boolean isHardDecodeMode) {
        // 安全检测，不通过则结束进程
        if (SecurityCheck.isTampered(MyApplication.getInstance())) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // Must run first, since it sets the playerType, renderFactory and scaleType that the rest
        // of this method reads.
        loadSettings(options);
        // 默认IjkPlayer处理
        if (playerType == 0) {
            // 使用配置好的IJK播放器工厂
            playerFactory = new PlayerFactory<PlayerConfig>() {

                // Replaces the plain IjkPlayerFactory that loadSettings built for type 0 with one
                // that produces PlayerConfig carrying isHardDecodeMode; other types keep the
                // factory loadSettings chose and skip native library loading.
                @Override
                public PlayerConfig createPlayer(Context context) {
                    return new PlayerConfig(context, PlayerSetup.getSourceIndex(), isHardDecodeMode);
                }
            };
            // 加载IJKPlayer库
            try {
                // Failures are printed and ignored, as in setupPlayer.
                IjkMediaPlayer.loadLibrariesOnce(new IjkLibLoader() {
                    @Override
                    public void loadLibrary(String libName) {
                        try {
                            System.loadLibrary(libName);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // 设置播放器和渲染工厂
        videoView.setPlayerFactory(playerFactory);
        videoView.setRenderViewFactory(renderFactory);
        // Applies the stored scale type, unlike setupPlayer, which always uses 0.
        videoView.setScreenScaleType(scaleType);

    }
}
