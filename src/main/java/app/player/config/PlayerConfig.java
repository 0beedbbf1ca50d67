/*
 * Extends the IjkPlayer wrapper to push extra option values into its underlying media player,
 * choosing them by a mode number, a live flag and substrings of the source URL. Option names and
 * several values are held as XOR-encoded shorts and rebuilt by decode on every call. setOptions
 * first lets the base class apply its settings, then adds a mode 0x1 branch and a live or non-live
 * branch. setDataSource adds URL-specific options before handing the URL to the base class.
 * setOptions reads mode and live, which the constructor sets.
 */
package app.player.config;

import android.content.Context;
import android.os.Environment;

import java.util.Map;

import xyz.doikki.videoplayer.ijk.IjkPlayer;

import app.util.CommonUtils;

/**
 * 播放配置类.
 */
public class PlayerConfig extends IjkPlayer {
        /**
         * Compared with 0x1 in setOptions; any other value takes the branch that sets a single
         * option to 0.
         */
        public final int mode;
        /**
         * Selects the live or non-live option set and is read each time setOptions runs; it is
         * public and mutable.
         */
        public boolean live;
        /**
         * Built once per instance from the external storage path plus a 17-character decoded
         * suffix (encoded slice 0 to 17); nothing in this class reads it.
         */
        public String storageDir = Environment.getExternalStorageDirectory().getPath() + decode(0, 17,1347);

    /**
     * 构造一个播放器配置实例.
     *
     * @param context 上下文对象.
     * @param mode    播放器模式.
     */
    public PlayerConfig(Context context, int mode, boolean live) {
        // The base constructor runs before mode and live are assigned.
        super(context);
        this.mode = mode;
        this.live = live;
    }

    /**
     * Adds options based on the URL text before delegating. Any of three decoded substrings
     * selects a group of five format-category settings, including the numbers 512,000 and
     * 2,000,000. Otherwise a fourth substring sets a player flag and passes the URL itself as an
     * option value. A URL that matches none of them gets no extra options.
     */
    @Override
    public void setDataSource(String urlKey, Map<String, String> header) {
        // Any exception while matching or setting options is printed and swallowed, including a
        // null urlKey failing on contains, so super.setDataSource still runs.
        try {
            if (urlKey.contains(decode(17, 21,9126)) || urlKey.contains(decode(21, 24,4132)) || urlKey.contains(decode(24, 27,3586))) {
                this.mediaPlayer.setOption(1, decode(58, 64,7441), 1L);
                this.mediaPlayer.setOption(1, decode(64, 78,7613), decode(78, 81,5798));
                this.mediaPlayer.setOption(1, decode(81, 91,6209), decode(91, 101,8173));
                this.mediaPlayer.setOption(1, decode(101, 110,1490), 512 * 1000);
                this.mediaPlayer.setOption(1, decode(110, 125,5908), 2 * 1000 * 1000);
            } else if (urlKey.contains(decode(27, 32,6689))) {
                // Reached only when none of the first three substrings matched, so a URL
                // containing both kinds gets only the first group.
                this.mediaPlayer.setOption(4, decode(32, 43,6803), 1L);
                this.mediaPlayer.setOption(1, decode(43, 58,1313), urlKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reached, after any extra options, with the original URL and headers unchanged.
        super.setDataSource(urlKey, header);
    }

    /**
     * Calls the base setup first, then sets mode- and live-specific values on the same media
     * player. Category numbers follow ijkplayer's setOption convention: 1 is format, 2 is codec
     * and 4 is player.
     */
    @Override
    public void setOptions() {
        super.setOptions();

        // Mode 0x1 turns on eight player-category flags; every other mode only sets the first of
        // those same options to 0.
        if (mode == 0x1) {
            this.mediaPlayer.setOption(4, decode(125, 135,3513), 1L);
            this.mediaPlayer.setOption(4, decode(135, 156,764), 1L);
            this.mediaPlayer.setOption(4, decode(156, 170,8568), 1L);
            this.mediaPlayer.setOption(4, decode(170, 185,5272), 1L);
            this.mediaPlayer.setOption(4, decode(185, 201,5262), 1L);
            this.mediaPlayer.setOption(4, decode(201, 217,8770), 1L);
            this.mediaPlayer.setOption(4, decode(217, 239,9478), 1L);
            this.mediaPlayer.setOption(4, decode(239, 274,8080), 1L);
        } else {
            this.mediaPlayer.setOption(4, decode(125, 135,3513), 0L);
        }
        // The live and non-live branches share several option and value pairs, such as codec value
        // 48 and player value 842225234, but differ in the rest.
        if (live) {
            this.mediaPlayer.setOption(4, decode(411, 427,6754), 0L);
           this.mediaPlayer.setOption(1, decode(381, 389,7843), decode(389, 393,3151));
            // The expression 2 * 1000 * 1000 is evaluated as an int, 2,000,000, before it is
            // passed.
            this.mediaPlayer.setOption(1, decode(393, 411,6002), 2 * 1000 * 1000);
            this.mediaPlayer.setOption(1, decode(427, 440,3362), 1L);
            this.mediaPlayer.setOption(4, decode(440, 446,4621), 1L);
            this.mediaPlayer.setOption(2, decode(331, 347,9885), 48L);
            this.mediaPlayer.setOption(4, decode(288, 297,4343), 1L);
            this.mediaPlayer.setOption(4, decode(274, 288,2884), 842225234L);
            // The only value in either branch that comes from outside this class; it is fetched
            // from CommonUtils on each call.
            this.mediaPlayer.setOption(1, decode(446, 456,1877), CommonUtils.getUserAgent());
            this.mediaPlayer.setOption(1, decode(356, 381,3556), 0L);
            this.mediaPlayer.setOption(1, decode(456, 474,5861), 1L);
            // 20_000L is 20,000; the underscore is only a digit separator.
            this.mediaPlayer.setOption(1, decode(474, 495,6596), 20_000L);
            this.mediaPlayer.setOption(1, decode(495, 509,7981), 1L);
            this.mediaPlayer.setOption(1, decode(347, 356,3369), 1L);
            this.mediaPlayer.setOption(1, decode(509, 523,6408), decode(523, 526,5393));
            this.mediaPlayer.setOption(1, decode(356, 381,3556), 0L);
            this.mediaPlayer.setOption(4, decode(297, 317,5356), 0L);
            this.mediaPlayer.setOption(1, decode(526, 549,8798), 0L);
            this.mediaPlayer.setOption(1, decode(325, 331,4874), decode(317, 325,8079));
        } else {
            // Non-live playback repeats the codec-category value 48 that the live branch sets.
            this.mediaPlayer.setOption(2, decode(331, 347,9885), 48L);
            this.mediaPlayer.setOption(1, decode(549, 564,7610), 1L);
            // The only negative value set in this class.
            this.mediaPlayer.setOption(1, decode(564, 581,8902), -1L);
            this.mediaPlayer.setOption(1, decode(325, 331,4874), decode(317, 325,8079));
            this.mediaPlayer.setOption(1, decode(356, 381,3556), 0L);
            this.mediaPlayer.setOption(4, decode(297, 317,5356), 0L);
            this.mediaPlayer.setOption(4, decode(288, 297,4343), 1L);
            // Evaluates to 15,728,640 (15 × 1,048,576); the final multiplication is done in long
            // because of the L suffix.
            this.mediaPlayer.setOption(4, decode(581, 596,1032), 15 * 1024 * 1024L);
            this.mediaPlayer.setOption(1, decode(596, 614,945), decode(614, 617,3429));
            this.mediaPlayer.setOption(4, decode(617, 625,8191), 0L);
            this.mediaPlayer.setOption(4, decode(274, 288,2884), 842225234L);
            this.mediaPlayer.setOption(1, decode(347, 356,3369), 1L);
            // Reuses the name decoded from slice 347 to 356, here in the player category with
            // value 10, after the previous line set it to 1 in the format category.
            this.mediaPlayer.setOption(4, decode(347, 356,3369), 10L);
            this.mediaPlayer.setOption(4, decode(625, 635,1069), 1L);
            // The value is the longest decoded slice, 143 characters (653 to 796).
            this.mediaPlayer.setOption(1, decode(635, 653,6169), decode(653, 796,5228));
        }
    }


    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decode(int start, int end, int key){
        // Requires 0 <= start <= end <= encodedChars.length. If end is less than start, it throws
        // NegativeArraySizeException; a range past the array throws
        // ArrayIndexOutOfBoundsException. For example, decode(17, 21, key) yields 4 characters.
        char[] buff=new char[end-start];
        for (int i=0;i<end-start;i++) {
            // The XOR works on the int-promoted short and key, and the cast keeps the low 16 bits,
            // so each encoded value becomes one UTF-16 unit. A new string is built on every call,
            // with no caching.
            buff[i]=(char)(encodedChars[start+i]^key);
        }
        return new String(buff);
    }
    /**
     * Shared by all instances and read only through decode, where each call site's start and end
     * pick a slice and its key; the highest end used is 796.
     */
    private static short[] encodedChars= {1388,1322,1321,1320,1331,1327,1314,1338,1318,1329,1388,1312,1314,1312,1323,1318,1388,9172,9170,9173,9174,4177,4160,4180,3696,3702,3698,6671,6732,6674,6740,6681,6906,6880,6846,6910,6898,6909,6906,6901,6902,6880,6887,1356,1344,1359,1352,1351,1348,1362,1365,1406,1362,1365,1363,1352,1359,1350,7544,7551,7543,7539,7524,7543,7631,7625,7630,7629,7650,7625,7631,7644,7635,7630,7629,7634,7631,7625,5842,5829,5846,6195,6197,6194,6193,6174,6183,6189,6176,6182,6194,8093,8095,8072,8075,8072,8095,8114,8089,8078,8093,1442,1440,1469,1456,1463,1441,1467,1448,1463,6005,6010,6005,6008,5997,5998,6001,6000,5985,5990,6005,5984,6013,6011,6010,3540,3548,3549,3536,3544,3546,3542,3549,3548,3546,657,665,664,661,669,671,659,664,665,671,675,669,656,656,675,650,661,664,665,659,655,8469,8477,8476,8465,8473,8475,8471,8476,8477,8475,8533,8473,8462,8475,5365,5373,5372,5361,5369,5371,5367,5372,5373,5371,5301,5360,5373,5358,5371,5347,5355,5354,5351,5359,5357,5345,5354,5355,5357,5283,5347,5374,5355,5353,5308,8751,8743,8742,8747,8739,8737,8749,8742,8743,8737,8815,8751,8754,8743,8741,8822,9579,9571,9570,9583,9575,9573,9577,9570,9571,9573,9515,9575,9587,9586,9577,9515,9588,9577,9586,9575,9586,9571,8189,8181,8180,8185,8177,8179,8191,8180,8181,8179,8125,8184,8177,8190,8180,8188,8181,8125,8162,8181,8163,8191,8188,8165,8164,8185,8191,8190,8125,8179,8184,8177,8190,8183,8181,2859,2866,2849,2870,2856,2853,2877,2921,2850,2859,2870,2857,2853,2864,4241,4229,4246,4250,4242,4243,4229,4248,4231,5257,5250,5261,5262,5248,5257,5313,5261,5263,5263,5273,5278,5261,5272,5257,5313,5279,5257,5257,5255,8169,8174,8188,8187,8188,8170,8170,8164,4972,4972,4966,4971,4973,4985,9966,9974,9972,9965,9922,9969,9970,9970,9965,9922,9979,9972,9969,9961,9976,9967,3419,3404,3402,3398,3399,3399,3404,3402,3421,3468,3472,3472,3476,3529,3456,3457,3472,3457,3463,3472,3529,3478,3461,3466,3459,3457,3529,3479,3473,3476,3476,3467,3478,3472,7891,7889,7884,7873,7888,7882,7897,7878,3195,3199,3190,3193,5907,5916,5907,5918,5899,5896,5911,5919,5907,5898,5910,5895,5888,5907,5894,5915,5917,5916,6674,6659,6657,6665,6663,6678,6735,6656,6679,6660,6660,6663,6672,6667,6668,6661,3396,3406,3415,3409,3402,3453,3410,3395,3393,3401,3399,3414,3409,4708,4707,4715,4719,4728,4715,1824,1830,1840,1831,1802,1844,1842,1840,1851,1825,5761,5760,5769,5764,5788,5832,5770,5781,5777,5772,5768,5772,5791,5764,5777,5772,5770,5771,6567,6565,6567,6572,6561,6633,6566,6577,6562,6562,6561,6582,6633,6560,6577,6582,6565,6576,6573,6571,6570,8001,8004,8027,8008,7936,8030,8025,8031,8008,8012,8000,8004,8003,8010,6522,6524,6523,6520,6487,6524,6522,6505,6502,6523,6520,6503,6522,6524,5477,5490,5473,8758,8746,8746,8750,8819,8762,8763,8746,8763,8765,8746,8819,8748,8767,8752,8761,8763,8747,8750,8750,8753,8748,8746,7646,7636,7625,7653,7641,7643,7641,7634,7647,7653,7641,7638,7647,7643,7624,8866,8872,8885,8857,8869,8871,8869,8878,8867,8857,8882,8879,8875,8867,8873,8883,8882,1125,1129,1136,1061,1130,1149,1134,1134,1133,1146,1061,1147,1121,1138,1133,976,989,989,990,966,980,981,1006,980,969,965,980,991,962,984,990,991,962,3364,3369,3369,8080,8079,8090,8081,8076,8083,8090,8076,1118,1090,1112,1091,1097,1113,1090,1112,1102,1093,6249,6251,6262,6253,6262,6266,6262,6261,6214,6254,6257,6256,6253,6268,6261,6256,6250,6253,5133,5151,5141,5122,5135,5184,5135,5133,5135,5124,5129,5184,5135,5150,5141,5148,5144,5123,5184,5130,5125,5120,5129,5184,5124,5144,5144,5148,5184,5124,5144,5144,5148,5151,5184,5125,5126,5127,5124,5144,5144,5148,5124,5123,5123,5127,5184,5125,5126,5127,5125,5122,5126,5129,5135,5144,5184,5125,5126,5127,5120,5125,5146,5129,5124,5123,5123,5127,5184,5125,5126,5127,5120,5123,5122,5131,5145,5150,5120,5184,5125,5126,5127,5151,5129,5131,5121,5129,5122,5144,5184,5125,5126,5127,5144,5135,5148,5124,5123,5123,5127,5184,5148,5125,5148,5129,5184,5150,5144,5121,5148,5184,5150,5144,5148,5184,5144,5135,5148,5184,5144,5120,5151,5184,5145,5128,5148,5184,5125,5126,5127,5145,5150,5120,5124,5123,5123,5127,5184,5128,5133,5144,5133};
}
