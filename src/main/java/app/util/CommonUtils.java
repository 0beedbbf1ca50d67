/*
 * Static helpers for an Android video app: QR bitmaps, URL encoding, date and time labels, the
 * User-Agent, device and network checks, paging a VodUrl list into ranges, and a shared loading
 * dialog and custom toasts. Most string constants are not written inline; each is rebuilt at call
 * time by decodeString from a half-open slice of encodedStrings XOR-ed with a per-call key.
 * Several entry points first ask SecurityCheck.isTampered and end the process when it reports
 * true. The dialog and toast helpers keep their state in public static fields, so every caller
 * shares one dialog, one reusable toast and one repeat-suppression clock.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.juxin.shijie.R;
import com.garmerio.video.application.MyApplication;
import com.garmerio.video.vod.domain.VodUrl;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import security.SecurityCheck;
import ui.progress.SimpleLoadingDialog;

public class CommonUtils {
    /**
     * Written only by showToast, together with lastToastMessage, to decide whether a repeated
     * message is dropped, replaced or shown; other code assigning these fields changes that
     * timing.
     */
    public static long lastToastTime;
    /**
     * At most one loading dialog is tracked; showLoading replaces it and dismissLoading cancels it
     * and sets it back to null.
     */
    public static SimpleLoadingDialog loadingDialog;
    public static String lastToastMessage = "";
    /**
     * Created lazily by showSingleToast and reused afterwards, so later messages replace the
     * earlier one in the same Toast.
     */
    public static Toast toast;

    ////////// 编码字符串表，按区间异或解码 ////////////////
    private static short[] encodedStrings = {5993,6005,6005,6001,5929,5929,5950,5920,5993,6005,6005,6001,5928,5935,5928,6010,5939,5937,5933,6012,5950,5981,5935,5929,5996,5938,6004,5945,6013,5996,6001,5941,6013,5991,5997,6007,6013,5984,6007,5992,6013,5996,5994,6007,6013,6003,5996,6013,6006,5996,6007,6013,5996,6001,5990,5928,5981,5950,5935,5931,6013,5993,6005,6005,6001,5929,5929,5950,5920,5993,6005,6005,6001,5928,5935,5928,6010,5939,5937,5933,6012,5981,5935,5929,5996,5938,6004,5945,6013,5996,6001,5941,6013,5991,5997,6007,6013,5984,6007,5992,6013,5996,5994,6007,6013,6003,5996,6013,6006,5996,6007,6013,5996,6001,5990,5928,6013,5993,6005,6005,6001,5929,5929,5950,5920,5993,6005,6005,6001,5928,5935,5928,5931,5950,6007,5992,5989,5988,5998,5934,6005,5998,6002,5931,6013,5993,6005,6005,6001,5929,5929,5950,5920,5993,6005,6005,6001,5928,5935,5928,6010,5939,5937,5933,6012,5950,5934,5996,5938,6004,5945,5981,5950,6001,6005,5948,5996,5938,6004,5945,5935,5931,6013,5993,6005,6005,6001,5929,5929,5950,5920,5993,6005,6005,6001,5928,5935,5928,5931,5950,5989,5988,5991,5984,6004,5997,6005,5981,5935,5992,6009,5992,5990,6004,5984,5981,5935,5986,5998,5996,5934,5935,5931,6013,5993,6005,6005,6001,5929,5929,5950,5920,5993,6005,6005,6001,5928,5935,5928,5931,5950,5989,6008,5986,5989,5999,5932,6005,5998,6002,5981,5935,6001,6002,6005,5984,6005,6001,5978,5983,5981,5950,5980,5931,6013,5993,6005,6005,6001,5935,5931,5950,5934,6001,5997,5984,6008,5988,6003,5934,5996,5938,6004,5945,6001,5997,5984,6008,5981,5935,6001,5993,6001,5981,5950,6004,6003,5997,5948,5935,5931,6013,5993,6005,6005,6001,5935,5931,5950,5934,6001,5997,5984,6008,5988,6003,5934,5935,5931,5950,5978,6001,5969,5980,5997,5984,6008,5981,5935,6001,5993,6001,5981,5950,6004,6003,5997,5948,5935,5931,6013,5993,6005,6005,6001,5935,5931,5950,5934,6001,5997,5984,6008,5997,5992,6002,6005,5934,5996,5938,6004,5945,5934,5981,5950,6007,5992,5989,5948,5935,5931,6013,5993,6005,6005,6001,5935,5931,5950,5981,5935,6001,5993,6001,5981,5950,6005,6008,6001,5988,5948,5996,5938,6004,5945,5927,5935,5931,6013,5993,6005,6005,6001,5935,5931,5950,5934,5989,5998,6006,5999,5997,5998,5984,5989,5935,5984,6002,6001,6009,5981,5950,5935,5931,6013,5993,6005,6005,6001,5935,5931,5950,5934,5984,6001,5992,5934,6004,6001,5982,5984,6001,5992,5935,6001,5993,6001,5981,5950,5935,5931,6013,5993,6005,6005,6001,6002,5935,5931,5950,5981,5935,5943,5943,6008,5994,5981,5935,5986,5999,5935,5931,6013,5993,6005,6005,6001,6002,5935,5931,5950,5981,5935,5936,5937,5937,5945,5943,5981,5935,5986,5999,5935,5931,6013,5993,6005,6005,6001,5929,5929,5950,5920,5993,6005,6005,6001,5928,5935,5928,5931,5950,5999,5988,6005,5988,5984,6002,5988,5981,5935,5986,5998,5996,5934,5991,5992,5997,5988,5934,5935,5931,515,524,518,528,525,523,518,573,523,518,4964,4965,4983,4892,4873,3746,6899,4706,4707,4721,4634,4623,3587,16472,3701,-28163,3589,3699,3868,3869,3855,3908,3921,1080,1142,1124,1124,1138,1123,1124,1080,1140,1144,1145,1137,1150,1136,1081,1127,1125,1144,1127,1138,1125,1123,1150,1138,1124,5847,5827,5854,5852,2110,2073,2104,7073,7083,7090,7117,7134,7132,7126,7126,4200,29542,6690,26801,211,17855,5906,20297,5823,30283,2840,16757,1438,21574,25259,25997,98,26231,26487,8325,4944,4940,4940,4936,4886,4953,4959,4957,4950,4940,6439,6414,6494,6475,6479,6403,22929,-25131,22610,-26158,26431,29504,197,1660,466,478,479,479,468,466,453,472,455,472,453,456,4477,4363,4472,4371,4370,4478,4380,4479,4423,4479,4423,4380,4447,4369,4472,4371,4366,4375,4478,4479,4423,4447,4369,4374,4472,4371,4366,4374,4478,4362,4479,4365,4363,4472,4371,4370,4478,4380,4479,4423,4479,4423,4380,4447,4369,4472,4371,4366,4375,4478,4479,4423,4447,4369,4374,4472,4371,4366,4374,4478,4362,4479,4365,4363,4472,4371,4370,4478,4380,4479,4423,4479,4423,4380,4447,4369,4472,4371,4366,4375,4478,4479,4423,4447,4369,4374,4472,4371,4366,4374,4478,4362,4479,4365,4363,4472,4371,4370,4478,4380,4479,4423,4479,4423,4380,4447,4369,4472,4371,4366,4375,4478,4479,4423,4447,4369,4374,4472,4371,4366,4374,4478,4362,4359,9666,9692,9691,9681,9690,9666,1381,1386,1376,1398,1387,1389,1376,1322,1388,1381,1398,1376,1395,1381,1398,1377,1322,1392,1405,1396,1377,1322,1392,1377,1384,1377,1394,1389,1399,1389,1387,1386,990,977,987,973,976,982,987,913,972,976,985,971,968,990,973,986,913,979,986,990,977,989,990,988,980,17106,17389,21656,26706,-29192,17204,22933,3484,3484,3484,2262,2204,2203,2181,2260};

    /**
     * Builds a string by XOR-ing each entry from start inclusive to end exclusive with k, so the
     * result has end - start chars and a wrong range or key gives a different string with no
     * error. regexPattern's initializer calls this during class initialization, which works only
     * because encodedStrings is declared above it; static initializers run in textual order.
     */
    private static String decodeString(int start, int end, int k) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            sb.append((char)(encodedStrings[i] ^ k));
        }
        return sb.toString();
    }

    /**
     * Reads a Settings.Secure value whose key is decoded from the table and returns it as given,
     * without any null check.
     */
    public static String getAndroidId(Context context) {
        String source = Settings.Secure.getString(context.getContentResolver(), decodeString(532, 542, 610));
        return source;
    }

    /**
     * Delegates to encodeQrCode with three decoded hint strings and opaque black modules
     * (0xFF000000) on an opaque white background (0xFFFFFFFF).
     */
    public static Bitmap createQrBitmap(String title, int qrWidth, int qrHeight) {
        Bitmap bitmap = encodeQrCode(title, qrWidth, qrHeight,
                decodeString(542,547,4913), decodeString(547,548,3818), decodeString(548,549,6849),
                0xFF000000, 0xFFFFFFFF);
        return bitmap;
    }

    /**
     * 生成二维码
     *
     * @param content   文字内容
     * @param width     二维码宽度
     * @param height    二维码高度
     * @param codeType  编码类型
     * @param errorCorrection    二维码纠错级别
     * @param marginSize    二维码边框空白区域尺寸
     * @param codeColor 二维码颜色
     * @param backColor 二维码背景颜色
     */
    public static Bitmap encodeQrCode(String content, int width, int height,
                                      String codeType, String errorCorrection, String marginSize, int codeColor, int backColor) {
        if (TextUtils.isEmpty(content)) return null;
        // Null is returned for empty content, a size below 1 or a WriterException, so callers
        // must check the result.
        if (width <= 0 || height <= 0) return null;

        // A hint goes into the map only when its string is non-empty, so QRCodeWriter falls back
        // to its own default for each hint left out.
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // 字符转码格式设置
            if (!TextUtils.isEmpty(codeType)) {
                hst.put(EncodeHintType.CHARACTER_SET, codeType);
            }
            // 二维码纠错级别设置
            if (!TextUtils.isEmpty(errorCorrection)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(marginSize)) {
                hst.put(EncodeHintType.MARGIN, marginSize);
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            // Fills the pixel array row by row, so pixel (x, y) sits at y * width + x; for width
            // 4, pixel (1, 2) is index 9.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) { //判断是否为码点
                        pixels[y * width + x] = codeColor; //设置二维码颜色
                    } else {
                        pixels[y * width + x] = backColor;//设置背景颜色
                    }
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride width match the row-major layout built above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * url decode
     * @param content 需要url decode的内容
     * @return url decode之后的内容
     */
    public static String urlDecode(String content){
        // Returns an empty string when the decoded charset name is unsupported, so callers can't
        // tell that case apart from empty input.
        String decResult = "";
        try {
            decResult = URLDecoder.decode(content, decodeString(549,554,4663));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decResult;
    }

    /**
     * dp to px
     *
     * @param context the current context
     * @param dp >=0f
     * @return size in pixel(int)
     */
    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero: at density 1.5, 3 dp gives 4.5 and returns 4.
        int size = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics()));
        return size;
    }

    /**
     * encode the regex matched parts in the string with charsetName
     *
     * @param s string
     * @param charsetName charset
     * @return the encoded string
     * @throws UnsupportedEncodingException if charsetName is not supported
     */
    public static String encodeMatchedParts(String s, String charsetName) throws UnsupportedEncodingException {
        // Null s or charsetName, or a regex that fails to compile, returns null. An unsupported
        // charset throws UnsupportedEncodingException to the caller.
        if (s != null && charsetName != null) {
            try {
                String regex = decodeString(554,560,3672);
                Pattern p = Pattern.compile(regex, 0);
                Matcher m = p.matcher(s);
                StringBuffer b = new StringBuffer();

                // Each match is replaced by its URL-encoded form and the text between matches is
                // kept as it is. URLEncoder output never contains $ or a backslash, so
                // appendReplacement takes it literally.
                while (m.find())
                    m.appendReplacement(b, URLEncoder.encode(m.group(0), charsetName));

                m.appendTail(b);
                return b.toString();
            }catch (PatternSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * url encode
     * @param content 需要url encode的内容
     * @return url encode之后的内容
     */
    public static String urlEncode(String content){
        // Like urlDecode, an unsupported charset yields an empty string rather than an exception.
        String encResult = "";
        try {
            encResult = URLEncoder.encode(content, decodeString(560,565,3945));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encResult;
    }

    /**
     * read a field from a properties resource of the given class
     *
     * @param classToLoad the class whose resource is loaded
     * @param index the index in the split value
     * @return value
     */
    public static String getPropertyField(Class classToLoad, int index){
        Properties properties = new Properties();

        // The resource is resolved relative to classToLoad. A missing resource or a failing load
        // is caught and printed, which leaves properties empty.
        try (InputStream inputStream = classToLoad.getResourceAsStream(decodeString(565,590,1047))) {
            properties.load(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String value = (String) properties.get(decodeString(590,594,5809));
        // A missing key returns an empty string. Otherwise the value is split on a decoded regex
        // and index must lie within the parts, or ArrayIndexOutOfBoundsException is thrown.
        if (value == null) return "";
        return value.split(decodeString(594,597,2149))[index];
    }

    /**
     * 获取当前日期与星期
     * @return 日期星期文本
     */
    public static String getDateWeekText(){
        Calendar c = Calendar.getInstance();
        // The calendar is moved to a decoded time zone before any field is read, so the date and
        // weekday follow that zone rather than the device default.
        c.setTimeZone(TimeZone.getTimeZone(decodeString(597,605,7142)));

        String date = String.valueOf(c.get(Calendar.MONTH) + 1);//月
        date += decodeString(619,620,1443);
        date += String.valueOf(c.get(Calendar.DAY_OF_MONTH));//日

        // DAY_OF_WEEK is 1 to 7 with Calendar.SUNDAY as 1. Each branch swaps one decoded digit
        // string for a decoded one-char label, and a value matching no branch stays as the digit.
        String week = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if (decodeString(605,606,4185).equals(week)) {
            week = decodeString(606,607,5763);
        } else if (decodeString(607,608,6672).equals(week)) {
            week = decodeString(608,609,9905);
        } else if (decodeString(609,610,224).equals(week)) {
            week = decodeString(610,611,2867);
        } else if (decodeString(611,612,5926).equals(week)) {
            week = decodeString(612,613,320);
        } else if (decodeString(613,614,5770).equals(week)) {
            week = decodeString(614,615,8336);
        } else if (decodeString(615,616,2862).equals(week)) {
            week = decodeString(616,617,4065);
        } else if (decodeString(617,618,1449).equals(week)) {
            week = decodeString(618,619,1323);
        }
        // Result is month, decoded separator, day, a decoded four-char joiner, then the weekday
        // label; Calendar.MONTH is zero-based, hence the + 1 above.
        return date + decodeString(620,624,104) + week;
    }

    /**
     * 获取当前时间的小时分钟
     * @param delimit 分隔符
     * @return String
     */
    public static String getHourMinuteText(String delimit){
        Time time = new Time();
        time.setToNow();
        String hour = "";
        // Values below 10 get a decoded one-char prefix so both fields have two chars: hour 9,
        // minute 5 and delimit ":" give prefix+9, ":", prefix+5.
        if(time.hour<10){
            hour += decodeString(624,625,8373);
            hour += time.hour;
        }else {
            hour += time.hour+"";
        }

        String minute = "";
        if(time.minute<10){
            minute += decodeString(624,625,8373);
            minute += time.minute;
        }else {
            minute += time.minute+"";
        }
        return hour + delimit + minute;
    }

    /** 预编译正则 */
    public static final Pattern regexPattern = Pattern.compile(
        decodeString(0, 532, 5889));

    public static final HashMap<String, ArrayList<ArrayList<String>>> groupCache = new HashMap<>();

    /**
     * Ends the process if tampering is detected, else returns CryptoUtils.md5 of the SecurityCheck
     * secret prefix followed by data, so the same data always yields the same digest.
     */
    public static String buildSignature(Context context, String data) {
        // 检测到篡改时终止进程
        if (SecurityCheck.isTampered(MyApplication.getInstance())) {
            Process.killProcess(Process.myPid());
        }
        return CryptoUtils.md5(SecurityCheck.getSecretPrefix() + data);
    }

    /** 获取当前 User-Agent，非可见ASCII字符被转义 */
    public static String getUserAgent() {
        // Runs the same tamper check before anything else.
        if (SecurityCheck.isTampered(MyApplication.getInstance())) {
            Process.killProcess(Process.myPid());
        }
        String userAgent;
        try {
            // On API 17 and above the WebView default User-Agent is used; on older systems, or if
            // that call throws, a decoded system property is read instead.
            userAgent = (Build.VERSION.SDK_INT >= 17)
                ? WebSettings.getDefaultUserAgent(MyApplication.getInstance())
                : System.getProperty(decodeString(625,635,4920));
        } catch (Exception e) {
            userAgent = System.getProperty(decodeString(625,635,4920));
        }
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        int length = userAgent.length();
        // Each char at or below 31 or at or above 127 is written through a decoded format string
        // with its int code, so control and non-ASCII chars become escape text while printable
        // ASCII passes through unchanged.
        while (i < length) {
            char c = userAgent.charAt(i);
            if (c <= 31 || c >= 127) {
                buffer.append(String.format(decodeString(635,641,6523), (int) c));
            } else {
                buffer.append(c);
            }
            i++;
        }
        return buffer.toString();
    }

    /** 返回固定的两项字符串集合 */
    public static ArrayList<String> getDefaultTitles(int fromInclusive) {
        // Builds a new list of the same two decoded strings on every call.
        ArrayList<String> list = new ArrayList<>();
        list.add(decodeString(641,643,2993));
        list.add(decodeString(643,647,2362));
        return list;
    }

    /**
     * Returns the versionName from the app's own PackageInfo, or an empty string if the lookup
     * throws.
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * getRangeLabels for video play list
     *
     * @param videodata earlier videoData
     * @param recordNum  number in a page
     * @return list<string>
     */
    public static List<String> getRangeLabels(List<VodUrl> videodata,int recordNum,Boolean isScrollEnabled){
        // recordNum must be positive, since zero makes the modulo throw ArithmeticException.
        // Labels are 1-based and inclusive, joined by a decoded separator; an empty list gives no
        // labels.
        List<String> rangelabels = new ArrayList<>();
        int i = videodata.size();
        //如果videoData size的值除以recordNum的结果可以整除
        if(videodata.size() % recordNum == 0){
            for(i = 0;i < (videodata.size() / recordNum);i ++){
                rangelabels.add((i * recordNum + 1) + decodeString(647,648,232) + (i + 1) * recordNum);
            }

        }else{
            for(i = 0;i < (videodata.size() / recordNum);i ++){
                rangelabels.add((i * recordNum + 1) + decodeString(647,648,232) + (i + 1) * recordNum);
            }
            // Adds the final partial range: 23 items with recordNum 10 give 1..10 and 11..20 from
            // the loop, and this adds 21..23.
            if((i * recordNum + 1) <= videodata.size()){
                rangelabels.add((i * recordNum + 1) + decodeString(647,648,232) + ( videodata.size() ));
            }
        }
        return rangelabels;
    }

    /**
     * getRangeLabels for video play list（10 per range）
     *
     * @param videodata earlier videoData
     * @return list<string>
     */
    public static List<String> getRangeLabelsOfTen(List<VodUrl> videodata,Boolean isScrollEnabled){
        // Same labelling as getRangeLabels with the page size fixed at 10, using its own decoded
        // separator.
        List<String> rangelabels = new ArrayList<>();
        int i = videodata.size();
        //如果videoData size的值除以10的结果可以整除
        if(videodata.size() % 10 == 0){
            for(i = 0;i < (videodata.size() / 10);i ++){
                rangelabels.add((i * 10 + 1) + decodeString(648,649,1617) + (i + 1) * 10);
            }

        }else{
            for(i = 0;i < (videodata.size() / 10);i ++){
                rangelabels.add((i * 10 + 1) + decodeString(648,649,1617) + (i + 1) * 10);
            }
            if((i * 10 + 1) <= videodata.size()){
                rangelabels.add((i * 10 + 1) + decodeString(648,649,1617) + ( videodata.size() ));
            }
        }
        return rangelabels;
    }

    /**
     * getPageItems for video play list（10limit）
     *
     * @param videoData earlier videoData
     * @param itemIndex  page index
     * @return list<VodUrl>
     */
    public static List<VodUrl> getPageItems(List<VodUrl> videoData,int itemIndex){
        // Page itemIndex covers items itemIndex * 10 up to itemIndex * 10 + 9. Each returned
        // VodUrl is a new object holding only the title and url, so edits to the page don't touch
        // the source list.
        List<VodUrl> videos = new ArrayList<>();
        // A full page is copied when at least 10 items remain; otherwise only the rest is: 23
        // items with itemIndex 2 copies items 20 to 22, and itemIndex 3 gives a negative bound, so
        // the loop never runs and the result is empty. A null list also returns empty.
        if (null != videoData && videoData.size() - itemIndex * 10 >= 10) {
            //有10个元素
            for (int i = 0; i < 10; i ++) {
                VodUrl video = new VodUrl();
                video.setTitle(videoData.get(itemIndex * 10 + i).getTitle());
                video.setUrl(videoData.get(itemIndex * 10 + i).getUrl());
                videos.add(video);
            }
        } else if (null != videoData) {
            //不足10个元素
            for (int i = 0; i < videoData.size() - itemIndex * 10; i ++) {
                VodUrl video = new VodUrl();
                video.setTitle(videoData.get(itemIndex * 10 + i).getTitle());
                video.setUrl(videoData.get(itemIndex * 10 + i).getUrl());
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // 检测到篡改时终止进程
        if (SecurityCheck.isTampered(MyApplication.getInstance())) {
            Process.killProcess(Process.myPid());
        }
        // 进行网络连接判断
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(decodeString(649,661,433));
        // True only when there is an active network and it reports available; a null NetworkInfo
        // means no connection.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 验证是否合法输入
     *
     * @param str
     * @return
     */
    public static boolean isValidInput(String str){
        // String.matches must match the whole string against the decoded regex, not just a part; a
        // null str throws NullPointerException.
        if(str.matches(decodeString(661,785,4387))){
            return true;
        }
        return false;
    }

    /**
     * check the device is a tablet or not
     *
     * @param context
     * @return
     */
    public static boolean isTablet(Context context) {
        // Physical diagonal in inches from pixels over dpi: 1200 by 1920 at 213 dpi gives about
        // 5.63 and 9.01 inches, a diagonal near 10.6, so anything above 7 counts as a tablet.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(decodeString(785,791,9653));
        if(windowManager != null){
            windowManager.getDefaultDisplay().getMetrics(dm);

            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);

            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

            double screenInches = Math.sqrt(x + y);
            // 屏幕尺寸
            if (screenInches > 7.0d) {
                return true;
            }
        }
        // Smaller screens, or a null WindowManager, fall back to two decoded system-feature
        // checks; either feature present means true.
        PackageManager packageManager = context.getPackageManager();
        if((packageManager.hasSystemFeature(decodeString(791,823,1284)) || packageManager.hasSystemFeature(decodeString(823,848,959)))){
            return true;
        }
        return false;
    }

    /**
     * Cancels and clears the shared dialog, so a second call does nothing.
     */
    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Dismisses a dialog still showing before replacing it, so only the newest one stays visible.
     * message is a string resource id, and outside touches don't close the dialog.
     */
    public static void showLoading(Context context, int message) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = new SimpleLoadingDialog(context);
        loadingDialog.setMessageRes(message);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Exits on tamper detection, then uses the shared clock to decide on a repeated message. msg
     * must not be null, since msg.equals would throw.
     */
    public static void showToast(Context context,String msg,int id){
        // 检测到篡改时终止进程
        if (SecurityCheck.isTampered(MyApplication.getInstance())) {
            Process.killProcess(Process.myPid());
        }
        Long curTime = System.currentTimeMillis();

        // The same text within 1000 ms of the last shown toast is dropped and lastToastTime is
        // left as it was, so quick repeats keep being dropped against the first one.
        if (((curTime - lastToastTime) < 1000) && (msg.equals(lastToastMessage))) {

        } else if (((curTime - lastToastTime) < 2000) && (msg.equals(lastToastMessage))) {
            // The same text 1000 to 2000 ms later shows a fixed decoded text instead of msg and
            // restarts the clock: "A" at 0 ms shows, at 500 is dropped, at 1500 shows the fixed
            // text, and at 3600 shows "A" again.
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.tv_toast, null);
            TextView tv_smtv_toast = (TextView)view.findViewById(R.id.tv_smtv_toast);
            ImageView iv_smtv_toast = (ImageView)view.findViewById(R.id.iv_smtv_toast);
            tv_smtv_toast.setText(decodeString(848,858,3506));
            iv_smtv_toast.setBackgroundResource(id);
            Toast toastStart = new Toast(context);
            toastStart.setView(view);
            toastStart.setDuration(Toast.LENGTH_SHORT);
            toastStart.show();
            lastToastTime = curTime;
        } else {
            // New text, or the same text 2000 ms or more later, is shown as given with the icon
            // resource id.
            lastToastTime = curTime;
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.tv_toast, null);
            TextView tv_smtv_toast = (TextView)view.findViewById(R.id.tv_smtv_toast);
            ImageView iv_smtv_toast = (ImageView)view.findViewById(R.id.iv_smtv_toast);
            tv_smtv_toast.setText(msg);
            iv_smtv_toast.setBackgroundResource(id);
            Toast toastStart = new Toast(context);
            toastStart.setView(view);
            toastStart.setDuration(Toast.LENGTH_SHORT);
            toastStart.show();
        }
        // Updated on every call, including dropped ones, so the next call compares against this
        // msg.
        lastToastMessage = msg;

    }
    /**
     * Runs the tamper check, then shows msg and icon through one shared Toast so consecutive
     * messages reuse a single toast.
     */
    public static void showSingleToast(String msg,Context context,int id){
        // 检测到篡改时终止进程
        if (SecurityCheck.isTampered(MyApplication.getInstance())) {
            Process.killProcess(Process.myPid());
        }
        View v;
        // The first call inflates the layout with the given context; later calls reuse the stored
        // toast's view, and so the first call's context.
        if(toast == null){
            toast = new Toast(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.tv_toast, null);
        }else {
            v = toast.getView();
        }
        TextView tv_smtv_toast = (TextView)v.findViewById(R.id.tv_smtv_toast);
        ImageView iv_smtv_toast = (ImageView)v.findViewById(R.id.iv_smtv_toast);
        tv_smtv_toast.setText(msg);
        iv_smtv_toast.setBackgroundResource(id);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Like dpToPx but scales by the user's font size setting as well; the cast truncates.
     */
    public static int spToPx(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, context.getResources().getDisplayMetrics());
    }


    /**
     * Returns the text after the first occurrence of a decoded five-char marker, or source
     * unchanged when the marker is absent; a null source throws inside the try and comes back as
     * null.
     */
    public static String stripLeadingTag(String source){

        try {
            int index = source.indexOf(decodeString(858,863,2281));
            if (index != -1) {
                // The offset 5 equals the marker's length, so the marker itself is dropped.
                String result = source.substring(index+5);
                return result;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return source;
    }

}
