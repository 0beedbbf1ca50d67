/*
 * Runs a purchase screen that shows the user's account, expiry time and points, lists goods, and
 * turns a chosen good and payment channel into a server order whose returned URL is drawn as a QR
 * code. Every request follows the same pattern: build a key=value string ending in a timestamp,
 * encrypt it with a value read from Hawk, add an MD5 signature over the plain string, and post
 * both to AppConfig.rootFile plus a stored path. Network callbacks do not touch most views
 * directly; they send numbered messages to handler, which updates the UI. After an order succeeds,
 * mRunnable polls queryOrderStatus every 5 seconds until payment is confirmed or 5 minutes pass
 * since lastRequestTime. The fields PAY_WHAT, lastRequestTime and orderNo tie createPayOrder, the
 * poller and queryOrderStatus together, and initViews must run before anything that touches the
 * views.
 */
package com.garmerio.video.vip;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.juxin.shijie.R;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.garmerio.video.activity.BaseActivity;
import com.garmerio.video.domain.VipMsgBean;
import com.garmerio.video.domain.Vipinfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import adapter.GoodsAdapter;

import com.lzy.okgo.callback.StringCallback;

import com.lzy.okgo.OkGo;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

import random.RandomUtil;

import security.EnvironmentCheck;
import security.SecurityCheck;

import app.util.AppConfig;
import app.util.CipherUtil;
import app.util.CommonUtils;
import app.util.DateUtil;
import app.util.CryptoUtils;

public class VipActivity extends BaseActivity {

    // 混淆后的字符串数据
    private static short[] ENCODED_STRINGS = {6337, 6398, 6375, 6358, 6388, 6371, 6398, 6369, 6398, 6371, 6382, 6062, 6053, 6060,
            6069, 6072, 6051, 6050, 6079, 6057, 6056, 6079, 6030, 6050, 6057, 6056, 5203, 5205, 5208, 5121, 710, 660,
            733, 11191, 2937, 2888, 2888, 2899, 2909, 2881, 435, 418, 501, 426, 420, 440, 10982, 10979, 10998, 10979,
            821, 815, 801, 808, 5210, 5195, 5195, 5202, 5215, 7610, 7677, 7679, 7656, 7585, 7660, 7677, 7653, 7619,
            7662, 7673, 7663, 10464, 10491, 10495, 10481, 10490, 10409, 11969, 11977, 11979, 11980, 11972, 11981, 3232,
            3314, 3259, 10756, 10773, 10818, 10781, 10771, 10767, 4303, 3968, 4017, 4017, 4010, 4004, 4024, 8026, 8031,
            8010, 8031, 4971, 4977, 4991, 4982, 5186, 5203, 5203, 5194, 5191, 5640, 5711, 5709, 5722, 5651, 5709, 5698,
            5697, 5709, 5701, 6294, 6279, 6279, 6312, 6292, 6299, 6296, 6292, 6300, 5368, 5282, 5291, 5290, 5296, 5348,
            5287, 5291, 5288, 5291, 5302, 5369, 5350, 5351, 5249, 5249, 5366, 5366, 5364, 5364, 5350, 5370, 5368, 5286,
            5370, 2525, 2510, 2435, 2527, 2525, 2510, 2439, 2446, 2447, 2453, 2527, 22690, 939, 954, 930, 946, 950, 956,
            5623, 5606, 5630, 5619, 5631, 5619, 704, 719, 711, 726, 718, 5783, 5786, 5791, 5766, 5783, 5775, 894, 894,
            895, 878, 886, 7957, 7950, 7946, 7940, 7951, 8028, 2740, 2748, 2750, 2745, 2737, 2744, 2343, 2421, 2364,
            10615, 10598, 10545, 10606, 10592, 10620, 11868, 10367, 10318, 10318, 10325, 10331, 10311, 2842, 2847, 2826,
            2847, 6514, 6504, 6502, 6511, 10698, 10715, 10715, 10690, 10703, 194, 133, 135, 144, 217, 133, 148, 148,
            187, 131, 139, 139, 128, 151, 12141, 12156, 12156, 12115, 12139, 12131, 12131, 12136, 12159, 5133, 5131,
            5149, 5130, 5174, 5145, 5141, 5149, 577, 577, 577, 577, 533, 629, 629, 533, 604, 604, 536, 624, 624, 514,
            597, 597, 514, 587, 587, 2354, 2349, 2356, 7456, 7456, 7456, 7456, 7456, 7456, 7456, 7456, 7456, 26778,
            19119, 22162, 25533, 17854, 19068, 32595, 6892, 6895, 6884, 969, 969, 969, 969, 1021, 1021, 980, 980, 1016,
            1016, 989, 989, 963, 963, 995, 995, 995, 4361, 4370, 4374, 4376, 4371, 4416, 684, 676, 678, 673, 681, 672,
            1928, 2011, 1999, 1939, 1951, 1928, 2012, 1995, 2013, 1939, 1951, 1928, 1985, 2012, 1994, 1995, 2012, 1939,
            2635, 2584, 2590, 2568, 2591, 2640, 1863, 1857, 1879, 1856, 1916, 1875, 1887, 1879, 7655, 7606, 7584, 7608,
            7676, 2340, 2405, 2411, 2406, 2367, 3619, 3697, 3640, 323, 338, 261, 346, 340, 328, 6456, 7522, 7507, 7507,
            7496, 7494, 7514, 1637, 1632, 1653, 1632, 5526, 5516, 5506, 5515, 11734, 11719, 11719, 11742, 11731, 1242,
            1181, 1183, 1160, 1217, 1181, 1164, 1164, 1187, 1164, 1181, 1157, 1928, 1945, 1945, 1974, 1945, 1928, 1936,
            6695, 6716, 6712, 6710, 6717, 6766, 2725, 2733, 2735, 2728, 2720, 2729, 1440, 1522, 1467, 1808, 1793, 1878,
            1801, 1799, 1819, 1873, 11847, 11894, 11894, 11885, 11875, 11903, 5396, 5393, 5380, 5393, 7170, 7192, 7190,
            7199, 12122, 12107, 12107, 12114, 12127, 11688, 11759, 11757, 11770, 11699, 11753, 11755, 11770, 11729,
            11751, 11744, 11752, 11745, 5075, 27822, 25942, -3821, 25278, 26902, 24048, 31543, 30875, 27440, 16583,
            27558, 20752, -3810, -4385, -4384, -4359, -4408, -4374, -4355, -4384, -4353, -4384, -4355, -4368, -29691,
            -29638, -29661, -29678, -29648, -29657, -29638, -29659, -29638, -29657, -29654};

    //是否支付成功
    public boolean PAY_WHAT = false;
    public final String TAG = decode(0, 11, 6295);
    // 二维码显示
    public ImageView qrCodeImageView;
    public TextView integralTv, cardBtn, checkBtn;
    /**
     * URL returned by the latest successful order response; message 9 renders it into the QR
     * bitmap. loadPayInfo declares its own local payUrl, so it never changes this field.
     */
    public String payUrl;
    public LinearLayout vip_tv_root, ll_shade, llErr;
    //账号  vip到期时间
    public TextView mAccountTextView, mVipTextView;
    //最近下单时间
    public long lastRequestTime;
    //充值二维码
    public RelativeLayout rl_code;
    //vip等级图标
    public ImageView img_vip_status;
    //VIP过期时间
    public String payExpTime;
    /**
     * Expiry text from the last loadVipInfo response; message 6 formats it into mVipTextView.
     */
    public String vipExpireTime;

    /**
     * Set by the channel dialog just before an order is created, so buildPayTitle reflects the
     * good the user just picked rather than an earlier one.
     */
    public float payPrice;
    public RecyclerView recyclerView;

    /**
     * Message text from the order response, shown as the toast once the QR code is displayed;
     * message 9 replaces it with a default when it is empty or equals a fixed value.
     */
    public String codeStr;
    //客服联系方式
    public TextView kefuTxtTv;
    //商城
    public LinearLayout vipPointsMall;
    public String kefu;

    //扫描线
    public ImageView scanLine;
    /**
     * Holds only the most recent scan animation; onDestroy cancels this one.
     */
    public Animation scanAnimation;

    //Vip信息
    public VipMsgBean mVipMsgBean;

    //积分
    public int integral = 0;

    /**
     * Rebuilt by showGoods each time message 13 arrives, which happens after every successful
     * loadGoods, so each onResume can replace it.
     */
    public GoodsAdapter adapter;

    /**
     * Empty until a channel is picked in the dialog; then holds the code from getPayChannelCode
     * that is sent as the order's channel.
     */
    public String payChan = "";
    /**
     * Empty until the first createPayOrder; the poller's queryOrderStatus sends whatever value is
     * current, so a new order redirects polling to the new number.
     */
    public String orderNo = "";

    /**
     * No-argument Handler bound to the looper of the thread that builds the activity; network
     * callbacks post message codes 1 to 13 here so each outcome has one place that changes the
     * views.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        // A separate table owned by the handler; its decode reads only from this array, not from
        // the activity's ENCODED_STRINGS.
        private final short[] encodedStrings = {-6257, 16007, -2839, 4665, 4008, 8924, -6182, 16173, -27788, 27723, 27720, 5546,
                14454, 16279, 3689, 15861, 1881, 4008, 8924, -27783, 564, 10939, 409, 1975, 4050, 10862, 3976, 271,
                15289, 25644, 25655, 25646, 25646, -4792, 13759, -4835, 2728, 1274, 13429, 26310, -4835, 10340, 26335,
                13548, -3467, 14191, 15718, 1274, 10290, 3540, -26133, 12147, 8369, 5534, 9150, 5062, 5427, 8915, 3421,
                -6459, 368, 13315, -8169, 701, 8328, 15541, 2458, 14718, 14343, 12554, -6882, -26825, -7220, -6033,
                5312, 13209, 3894, 12607, 7229, -26825, -734, -7212, 4154, -26847, 1535, 11784, -4779, 1318, -24612,
                -5337, -3811, 1376, 13057, -4697, 1535, 11784, 12162, 12027, 7383, 11352, 867, 873, 32656, -2997, 5118,
                4893, 7596, 11555};

        // Same scheme as the outer decode but on the handler's own table: entries start up to
        // end-1, each XORed with key, give the characters of the result.
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (encodedStrings[start + i] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void handleMessage(Message msg) {

            // Codes come from the request callbacks and the poller: 1 request failure, 2 paid, 3
            // poll timeout, 4 shows resultCode, 5 to 8 apply membership state, 9 order ready, 10
            // and 11 order refusals, 12 poll tick, 13 goods ready.
            switch (msg.what) {
                case 1:
                    CommonUtils.showToast(context, decode(100, 108, 32700), R.drawable.toast_err);
                    break;
                case 2:

                    // Payment confirmed: the shade is shown, PAY_WHAT lets the next order skip the
                    // 30-second wait, polling stops, and loadVipInfo refreshes expiry and points
                    // from the server.
                    ll_shade.setVisibility(View.VISIBLE);
                    CommonUtils.showToast(context, decode(96, 100, 32455), R.drawable.toast_smile);
                    PAY_WHAT = true;
                    //支付成功后停止
                    mHandler.removeCallbacks(mRunnable);
                    //刷新会员信息
                    loadVipInfo();
                    break;
                case 3:
                    // The poller stopped after 5 minutes without confirmation; llErr stays visible
                    // until the next order or a tap on a good hides it.
                    llErr.setVisibility(View.VISIBLE);
                    CommonUtils.showToast(context, decode(84, 96, 24784), R.drawable.toast_err);
                    break;
                case 4:
                    // Appends the last code stored by queryOrderStatus to the toast.
                    CommonUtils.showToast(context, decode(67, 84, 26683) + resultCode, R.drawable.toast_err);
                    break;
                case 5:
                    // State for an expiry equal to the fixed marker value: fixed text replaces the
                    // date, and the purchase area and QR panel are hidden while the status icon is
                    // shown.
                    mVipTextView.setText(decode(63, 67, 28293));
                    integralTv.setText(integral + "");
                    vip_tv_root.setVisibility(View.GONE);
                    rl_code.setVisibility(View.GONE);
                    img_vip_status.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    integralTv.setText(integral + "");
                    // Expiry still in the future: shows the server time through
                    // DateUtil.formatDate along with the refreshed points.
                    mVipTextView.setText(DateUtil.formatDate(vipExpireTime, ""));
                    break;
                case 7:
                    // The order was refused or its response could not be read; the stored QR image
                    // and contact text are reloaded so the screen does not keep a stale pay code.
                    loadPayInfo();
                    CommonUtils.showToast(context, decode(54, 63, 27954), R.drawable.toast_err);
                    break;
                case 8:
                    // Expiry already in the past: fixed text replaces the date, while points still
                    // update.
                    mVipTextView.setText(decode(51, 54, 29313));
                    integralTv.setText(integral + "");
                    break;
                case 9:
                    // Draws payUrl as a square bitmap with the same dimension resource for width
                    // and height, then starts the scan line over it.
                    Bitmap bitmap = CommonUtils.createQrBitmap(payUrl, getResources().getDimensionPixelOffset(R.dimen.vip_pay_qrcode_size), getResources().getDimensionPixelOffset(R.dimen.vip_pay_qrcode_size));
                    qrCodeImageView.setImageBitmap(bitmap);
                    //扫描线显示
                    scanLine.setVisibility(View.VISIBLE);
                    startScanAnimation();
                    // An empty message, or one equal to the fixed value, falls back to a default
                    // text so the toast always has something to show.
                    if (TextUtils.isEmpty(codeStr)
                            || codeStr == null || codeStr.equals(decode(29, 33, 25666))) {

                        codeStr = decode(33, 51, 26346);

                    }
                    CommonUtils.showToast(context, codeStr, R.drawable.toast_smile);
                    // Starts polling now; mRunnable reposts itself every 5 seconds from here on.
                    mHandler.post(mRunnable);
                    break;
                case 10:
                    // Server code 135 from createPayOrder: the stored QR and contact info are
                    // restored, and PAY_WHAT is set so a retry is not held back by the 30-second
                    // throttle.
                    loadPayInfo();
                    PAY_WHAT = true;
                    CommonUtils.showToast(context, decode(20, 29, 25782), R.drawable.toast_shut);
                    break;
                case 11:
                    // Sent by createPayOrder when a new order is attempted within 30 seconds of
                    // the last one and no payment was confirmed.
                    CommonUtils.showToast(context, decode(0, 20, 27768), R.drawable.toast_shut);
                    break;
                case 12:
                    // Poll tick: one status query per message; the poller removes any queued 12
                    // first so ticks never pile up.
                    queryOrderStatus();
                    break;
                case 13:
                    //商品显示
                    showGoods();
                    break;
            }
        }
    };
    /**
     * Set from the code field of the last order-status response and shown by message 4.
     */
    public int resultCode;

    /**
     * Separate handler used only to schedule mRunnable, so removeCallbacks(mRunnable) stops
     * polling without dropping handler's UI messages.
     */
    public final Handler mHandler = new Handler();
    // 将轮询放到一个方法中
    public final Runnable mRunnable = new Runnable() {
        // Polls against lastRequestTime, which createPayOrder sets when it sends an order; only a
        // repost in the else branch keeps the loop alive.
        public void run() {
            long lt = System.currentTimeMillis();
            long lp = lastRequestTime;
            // Stops after 5 minutes: with lastRequestTime 1,000,000 ms, a tick at 1,300,000 sends
            // message 3 and does not repost, while a tick at 1,299,999 still queries.
            if (lt >= (lp + 5 * 60 * 1000)) {
                // 通知用户
                handler.sendEmptyMessage(3);
            } else {
                // Drops a queued tick first, so if the UI thread lags, the queue holds at most one
                // pending status query.
                handler.removeMessages(12);

                handler.sendEmptyMessage(12);

                // 5秒循环
                mHandler.postDelayed(this, 5000);
            }
        }
    };

    // 解码混淆字符串 (CardActivity reads this screen's stored request values through it too)
    static String decode(int start, int end, int key) {
        // Builds end-start characters by XORing each short from ENCODED_STRINGS[start..end-1] with
        // key; for example decode(26, 30, 5180) reads entries 26, 27, 28 and 29. end below start
        // throws NegativeArraySizeException, and end past the table throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED_STRINGS[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * 查询订单状态
     */
    public final void queryOrderStatus() {
        SecurityCheck.check(this);
        String tag = decode(11, 26, 6093);
        // Cancels any still-running status query under the same tag, so only the latest poll's
        // answer reaches handler.
        OkGo.getInstance().cancelTag(tag);
        // Plain request: a prefix, the current orderNo, a separator and the current timestamp; the
        // timestamp makes each poll's text and signature differ.
        String data = decode(26, 30, 5180) + orderNo +
                decode(30, 33, 736) + DateUtil.currentTimestamp();
        // Signature is the MD5 of the plain data, a one-character separator and a stored Hawk
        // value; the server receives it next to the encrypted data.
        String sign = CryptoUtils.md5(data + decode(33, 34, 11153) + Hawk.get(decode(34, 40, 2872), ""));

        HttpParams httpParams = new HttpParams();
        // The Hawk value read here is passed as CipherUtil's key argument; a missing value falls
        // back to an empty string instead of null.
        String s_data = CipherUtil.encrypt(data, Hawk.get(decode(40, 46, 449), ""));
        httpParams.put(decode(46, 50, 10882), s_data);
        httpParams.put(decode(50, 54, 838), sign);
        // Endpoint is AppConfig.rootFile, then a stored path segment, then a fixed suffix; the tag
        // set here is the one cancelled above and in onDestroy.
        OkGo.<String>post(AppConfig.rootFile + Hawk.get(decode(54, 59, 5179), "") +
                decode(59, 71, 7580)).tag(tag).params(httpParams).execute(new StringCallback() {
            // Each callback class carries its own table, and this decode shadows the activity's
            // static one inside the callback.
            private final short[] encodedStrings = {4549, 4553, 4546, 4547, 2531, 2557, 2537, 1666, 1683, 1732, 1691, 1685, 1673};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String results = response.body();
                if (results != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(results);
                        resultCode = jsonObject.optInt(decode(0, 4, 4518));
                        // 200 means paid and goes to message 2; 154 is ignored without any toast
                        // so polling simply tries again; any other code has its encrypted message
                        // decrypted, URL-decoded and shown as an error.
                        if (resultCode == 200) {
                            handler.sendEmptyMessage(2);
                        } else if (resultCode != 154) {
                            String s_data = jsonObject.optString(decode(4, 7, 2446));
                            String data = CipherUtil.decrypt(s_data, Hawk.get(decode(7, 13, 1776), ""));
                            CommonUtils.showToast(context, CommonUtils.urlDecode(data), R.drawable.toast_err);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A null body counts as a failed request; a malformed body only prints its
                    // JSONException and sends no message.
                    handler.sendEmptyMessage(1);

                }

            }

            @Override
            public void onError(Response<String> response) {
                handler.sendEmptyMessage(1);

            }


        });
    }

    /**
     * 查询会员状态
     */
    public final void checkVipStatus() {
        SecurityCheck.check(this);
        // Hawk.get with a null default means a missing stored value is concatenated as the text
        // "null" into the request.
        String data = decode(71, 77, 10388) + Hawk.get(decode(77, 83, 11938), null) +
                decode(83, 86, 3206) + DateUtil.currentTimestamp();

        String s_data = CipherUtil.encrypt(data, Hawk.get(decode(86, 92, 10870), ""));
        String sign = CryptoUtils.md5(data + decode(92, 93, 4329) + Hawk.get(decode(93, 99, 4033), ""));
        HttpParams httpParams = new HttpParams();
        httpParams.put(decode(99, 103, 7998), s_data);
        httpParams.put(decode(103, 107, 4888), sign);
        OkGo.<String>post(AppConfig.rootFile + Hawk.get(decode(107, 112, 5155), "")
                + decode(112, 122, 5678)).tag(decode(122, 131, 6391)).params(httpParams).execute(new StringCallback() {
            private final short[] encodedStrings = {1424, 1409, 1494, 1417, 1415, 1435};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String results = response.body();
                // An empty body is ignored silently here, unlike loadGoods, which reports it as
                // message 1.
                if (!TextUtils.isEmpty(results) && results != null) {
                    try {
                        Gson gson = new Gson();
                        Vipinfo info = gson.fromJson(results, Vipinfo.class);
                        // Only a non-empty server message is decrypted and shown; with no message,
                        // neither branch runs and the membership data is not refreshed.
                        if (info.getMsg() != null && !TextUtils.isEmpty(info.getMsg())) {
                            String msg = info.getMsg();
                            String md = Hawk.get(decode(0, 6, 1506), "");
                            String data = CipherUtil.decrypt(msg, md);
                            data = CommonUtils.urlDecode(data);
                            // On 200 the real expiry and points are fetched through loadVipInfo
                            // rather than read from this response.
                            if (info.getCode() == 200) {
                                loadVipInfo();
                                CommonUtils.showToast(context, data, R.drawable.toast_smile);

                            } else {
                                CommonUtils.showToast(context, data, R.drawable.toast_shut);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                handler.sendEmptyMessage(1);
            }
        });

    }


    /*
     * 初始化控件
     */
    public void initViews() {
        SecurityCheck.check(this);
        // Assigns every view field used by handler, showUserInfo and the listeners, which is why
        // onCreate calls this first.
        mAccountTextView = findViewById(R.id.account);
        mVipTextView = findViewById(R.id.vip_time);

        rl_code = findViewById(R.id.rlcode);
        ll_shade = findViewById(R.id.llshade);

        recyclerView = findViewById(R.id.vip_recycler_view);
        // 使用线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's content
        // changes.
        recyclerView.setHasFixedSize(true);

        qrCodeImageView = findViewById(R.id.imag_code);
        kefuTxtTv = findViewById(R.id.kefu_txt);


        vipPointsMall = findViewById(R.id.vip_points_mall);
        vip_tv_root = findViewById(R.id.root_vip);
        //扫描线
        scanLine = findViewById(R.id.scan_line);
        img_vip_status = findViewById(R.id.isvip);
        llErr = findViewById(R.id.llerr);


        integralTv = findViewById(R.id.integral);
        cardBtn = findViewById(R.id.vip_tv_card);
        checkBtn = findViewById(R.id.vip_tv_check);

    }

    public final String buildPayTitle(String payTitle) {

        // Joins the channel title, a fixed fragment, the price and a closing fragment; Java float
        // concatenation gives "30.0" for payPrice 30f, and the caller renders the result through
        // Html.fromHtml.
        return payTitle + decode(131, 156, 5316) + payPrice + decode(156, 168, 2529);
    }


    /**
     * 显示支付二维码和客服信息
     */
    public final void loadPayInfo() {
        SecurityCheck.check(this);
        // Local variable shadowing the payUrl field; this stored image URL is loaded into the same
        // QR view that message 9 fills with a generated bitmap.
        String payUrl = Hawk.get(decode(168, 174, 987), null);
        if (!TextUtils.isEmpty(payUrl)) {
            imageLoader.displayImage(payUrl, qrCodeImageView);
        }

        // The text is set only when the stored value is non-empty, so a missing value leaves the
        // view's previous text in place.
        kefu = Hawk.get(decode(174, 180, 5511), null);
        if (!TextUtils.isEmpty(kefu)) {
            kefuTxtTv.setText(kefu);
        }

    }


    /**
     * 获取支付数据
     */
    public final void loadGoods() {
        SecurityCheck.check(this);
        // Same request pattern as the other calls; invoked from onResume, so the goods list is
        // fetched again every time the screen returns to the foreground.
        String data = decode(196, 202, 8033) + Hawk.get(decode(202, 208, 2775), null)
                + decode(208, 211, 2305) + DateUtil.currentTimestamp();
        String s_data = CipherUtil.encrypt(data, Hawk.get(decode(211, 217, 10501), ""));
        String sign = CryptoUtils.md5(data + decode(217, 218, 11898) + Hawk.get(decode(218, 224, 10302), ""));
        HttpParams httpParams = new HttpParams();
        httpParams.put(decode(224, 228, 2942), s_data);
        httpParams.put(decode(228, 232, 6401), sign);
        OkGo.<String>post(AppConfig.rootFile + Hawk.get(decode(232, 237, 10667), "")
                + decode(237, 251, 228)).tag(decode(251, 260, 12044)).params(httpParams).execute(new StringCallback() {
            private final short[] encodedStrings = {576, 593, 518, 601, 599, 587};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String results = response.body();
                if (!TextUtils.isEmpty(results) && results != null) {
                    try {
                        Gson gson = new Gson();
                        Vipinfo info = gson.fromJson(results, Vipinfo.class);
                        // Non-200 responses and a null message are ignored silently; parse or
                        // decrypt exceptions are caught below and only printed.
                        if (info.getCode() == 200 && info.getMsg() != null) {
                            String msg = info.getMsg();
                            String md = Hawk.get(decode(0, 6, 562), "");
                            String data = CipherUtil.decrypt(msg, md);
                            data = CommonUtils.urlDecode(data);
                            mVipMsgBean = gson.fromJson(data, VipMsgBean.class);
                            // The list is shown only when there is at least one good; an empty or
                            // missing list hides the RecyclerView instead.
                            if (mVipMsgBean != null && mVipMsgBean.getGoods() != null && mVipMsgBean.getGoods().size() > 0) {
                                handler.sendEmptyMessage(13);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                } else {
                    // An empty or null body is treated the same as a network error.
                    handler.sendEmptyMessage(1);

                }
            }


            @Override
            public void onError(Response<String> response) {
                handler.sendEmptyMessage(1);

            }
        });

    }

    @SuppressLint("SetTextI18n")
    public void showUserInfo() {
        SecurityCheck.check(this);
        mAccountTextView.setVisibility(View.VISIBLE);
        // Reads cached values only, so the screen shows earlier data at once before loadVipInfo's
        // answer replaces it through handler.
        mAccountTextView.setText(Hawk.get(decode(260, 268, 5240), ""));

        mVipTextView.setVisibility(View.VISIBLE);
        boolean vipState = false;
        // Parses the string that DateUtil.formatDate produces from the cached expiry, so the two
        // formats must match or parsing fails.
        SimpleDateFormat format = new SimpleDateFormat(decode(268, 287, 568));


        payExpTime = Hawk.get(decode(287, 290, 2372), "");
        try {

            Date curDate = new Date(System.currentTimeMillis());
            long curDateTime = curDate.getTime();
            // vipState becomes true only when the current time is strictly before the parsed
            // expiry.
            Date parseDate = format.parse(DateUtil.formatDate(payExpTime, ""));
            if (curDateTime < parseDate.getTime()) {

                vipState = true;
            }
        } catch (ParseException e) {
            // A parse failure, including an empty cached value, leaves vipState false, so the
            // screen shows the expired text.
            e.printStackTrace();
        }

        // The marker check is done on the raw cached string, before and regardless of the date
        // comparison above.
        if (payExpTime.equals(decode(290, 299, 7449))) {
            mVipTextView.setText(decode(299, 303, 1186));
            vip_tv_root.setVisibility(View.GONE);
            rl_code.setVisibility(View.GONE);
            img_vip_status.setVisibility(View.VISIBLE);
        } else {
            if (!vipState) {
                mVipTextView.setText(decode(303, 306, 6220));
            } else {
                mVipTextView.setText(DateUtil.formatDate(payExpTime, ""));
            }
        }
        // The current integral value is the default, so a missing cache entry keeps 0 on first
        // use.
        integral = Hawk.get(decode(306, 309, 6794), integral);

        integralTv.setText(integral + "");


    }

    /**
     * 提交支付订单
     *
     * @param p_id  选择充值哪个金额档
     * @param p_pay 支付渠道
     */
    public void createPayOrder(int p_id, final String p_pay) {
        SecurityCheck.check(this);
        ll_shade.setVisibility(View.GONE);
        llErr.setVisibility(View.GONE);
        //为了确认用户有没有开始扫码，把用户有没有扫码功能弱化,并发支付
        if (PAY_WHAT == false && System.currentTimeMillis() < lastRequestTime + 30000) {
            // Throttle: with no confirmed payment, a new order within 30 s of the last is refused;
            // with lastRequestTime 100,000, a call at 120,000 is blocked and one at 130,000
            // passes. A lastRequestTime of 0 never blocks.
            handler.sendEmptyMessage(11);
            return;
        }
        // Cleared so that only a confirmation for this new order, or code 135, can lift the next
        // throttle.
        PAY_WHAT = false;
        // Stops polling the previous order before orderNo changes.
        mHandler.removeCallbacks(mRunnable);
        SimpleDateFormat sdf = new SimpleDateFormat(decode(309, 326, 944));
        String timeStamp = sdf.format(new Date());
        String order = RandomUtil.randomString(3);
        // Order number is the formatted current time followed by the text from
        // RandomUtil.randomString(3), so two orders in the same time unit still differ by that
        // suffix.
        orderNo = timeStamp + order;
        // Stamped before the request is sent, so both the 30-second throttle and the 5-minute poll
        // window count from the attempt, even if it fails.
        lastRequestTime = System.currentTimeMillis();
        // Plain order text combines a stored value, the orderNo, another stored value, the channel
        // code, the chosen good's id and a timestamp in fixed order.
        String data = decode(326, 332, 4477) + Hawk.get(decode(332, 338, 719), null)
                + decode(338, 356, 1966) + orderNo
                + decode(356, 362, 2669) + Hawk.get(decode(362, 370, 1842), "")
                + decode(370, 375, 7617) + p_pay
                + decode(375, 380, 2306) + p_id
                + decode(380, 383, 3589) + DateUtil.currentTimestamp();

        String s_data = CipherUtil.encrypt(data, Hawk.get(decode(383, 389, 305), ""));
        String sign = CryptoUtils.md5(data + decode(389, 390, 6430) + Hawk.get(decode(390, 396, 7459), ""));
        HttpParams httpParams = new HttpParams();
        httpParams.put(decode(396, 400, 1537), s_data);
        httpParams.put(decode(400, 404, 5605), sign);
        OkGo.<String>post(AppConfig.rootFile + Hawk.get(decode(404, 409, 11703), "") +
                decode(409, 421, 1276)).tag(decode(421, 428, 2025)).params(httpParams).execute(new StringCallback() {
            private final short[] encodedStrings = {2720, 2750, 2730, 6253, 6241, 6250, 6251, 2809, 2792, 2751, 2784, 2798, 2802,
                    5740, 5743, 5698, 5736, 5743, 5745};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // One key name used twice: for the encrypted payload in the envelope and for the
                // message field inside the decrypted payload.
                String msgKey = decode(0, 3, 2765);
                String results = response.body();
                // A null body sends no message at all, so the screen does not change.
                if (results != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(results);
                        int code = jsonObject.optInt(decode(3, 7, 6158));
                        // 200 yields codeStr and payUrl and then message 9; 135 goes to message
                        // 10; any other code, or any exception while decrypting or parsing, goes
                        // to message 7.
                        if (code == 200) {
                            String data = CommonUtils.urlDecode(CipherUtil.decrypt(jsonObject.optString(msgKey), Hawk.get(decode(7, 13, 2699), "")));
                            JSONObject dataObject = new JSONObject(data);
                            codeStr = dataObject.optString(msgKey);
                            payUrl = dataObject.optString(decode(13, 19, 5661));
                            handler.sendEmptyMessage(9);
                        } else if (code == 135) {
                            handler.sendEmptyMessage(10);
                        } else {
                            handler.sendEmptyMessage(7);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(7);

                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                handler.sendEmptyMessage(1);

            }

        });
    }

    /**
     * 获取会员到期时间和积分
     */
    public final void loadVipInfo() {
        SecurityCheck.check(this);
        // Refreshes expiry and points from the server; called from onCreate, after payment
        // confirmation and after a successful status check.
        String data = decode(428, 434, 6739) + Hawk.get(decode(434, 440, 2758), null) +
                decode(440, 443, 1414) + DateUtil.currentTimestamp();

        String s_data = CipherUtil.encrypt(data, Hawk.get(decode(443, 449, 1890), ""));
        String sign = CryptoUtils.md5(data + decode(449, 450, 1911) + Hawk.get(decode(450, 456, 11782), ""));
        HttpParams httpParams = new HttpParams();
        httpParams.put(decode(456, 460, 5488), s_data);
        httpParams.put(decode(460, 464, 7281), sign);
        // This request carries no tag, so onDestroy's cancelTag calls do not cancel it.
        OkGo.<String>post(AppConfig.rootFile + Hawk.get(decode(464, 469, 12091), "")
                + decode(469, 482, 11662)).params(httpParams).execute(new StringCallback() {
            private final short[] encodedStrings = {660, 651, 658, 4337, 4338, 4345, 7171, 7183, 7172, 7173, 4502, 4487, 4560, 4495,
                    4481, 4509, 2562, 2588, 2568, 5868, 5868, 5868, 5868, 5816, 5848, 5848, 5816, 5873, 5873, 5813,
                    5853, 5853, 5807, 5880, 5880, 5807, 5862, 5862, 6742, 6742, 6742, 6742, 6742, 6742, 6742, 6742,
                    6742};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String timeKey = decode(0, 3, 738);
                String pointsKey = decode(3, 6, 4247);
                String results = response.body();
                if (results != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(results);
                        int code = jsonObject.optInt(decode(6, 10, 7264));
                        String cipherKeyName = decode(10, 16, 4580);
                        String dataKey = decode(16, 19, 2671);
                        if (code == 200) {
                            // requireNonNull guards the JSON parse against a null result from
                            // urlDecode.
                            JSONObject dataObject = new JSONObject(Objects.requireNonNull(CommonUtils.urlDecode(
                                    CipherUtil.decrypt(jsonObject.optString(dataKey), Hawk.get(cipherKeyName, "")))));
                            integral = dataObject.optInt(pointsKey);
                            vipExpireTime = dataObject.optString(timeKey);
                            // Caches the values in Hawk under the same field names as the
                            // response, then decides which view state to show.
                            Hawk.put(timeKey, vipExpireTime);
                            Hawk.put(pointsKey, integral);
                            SimpleDateFormat format = new SimpleDateFormat(decode(19, 38, 5781));
                            // The marker value is checked before any date parsing and leads to
                            // message 5.
                            if (vipExpireTime.equals(decode(38, 47, 6767))) {
                                handler.sendEmptyMessage(5);
                                return;
                            }
                            long curDateTime = new Date(System.currentTimeMillis()).getTime();
                            Date parseDate = format.parse(DateUtil.formatDate(vipExpireTime, ""));
                            // A time exactly equal to the expiry is not treated as expired here,
                            // so it falls through to message 6.
                            if (curDateTime > parseDate.getTime()) {
                                handler.sendEmptyMessage(8);
                                return;
                            }
                            handler.sendEmptyMessage(6);
                            return;
                        }
                        // For non-200 codes the encrypted data field is shown as the error text.
                        CommonUtils.showToast(context, CommonUtils.urlDecode(
                                CipherUtil.decrypt(jsonObject.optString(dataKey), Hawk.get(cipherKeyName, ""))), R.drawable.toast_err);
                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    public final void showGoods() {
        SecurityCheck.check(this);
        try {
            // Each click reads price and id from mVipMsgBean at the clicked position, so the
            // adapter's list and mVipMsgBean's goods must stay the same list.
            adapter = new GoodsAdapter(this, mVipMsgBean.getGoods(), position -> {

                float money = mVipMsgBean.getGoods().get(position).getGmoney();
                int state = mVipMsgBean.getGoods().get(position).getGid();
                //选择支付
                showPayChannelDialog(state, money);

                // Hides the timeout notice as soon as a new purchase starts.
                llErr.setVisibility(View.GONE);
            });
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            // Any failure, such as mVipMsgBean being null, is only printed, and the list keeps its
            // old adapter.
            e.printStackTrace();
        }
    }


    public void initListeners() {
        SecurityCheck.check(this);
        // All listeners need initViews to have assigned the buttons, otherwise setOnClickListener
        // fails on null.
        vipPointsMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ShopActivity.class);
                startActivity(intent);

            }
        });
        cardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CardActivity.class);
                startActivity(intent);

            }
        });
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server to re-check membership; a success toast follows only after
                // loadVipInfo is started.
                checkVipStatus();

            }
        });

    }

    public void startScanAnimation() {

        // Moves the line vertically from the top of its parent (0) to its full height (1.0), with
        // no horizontal movement.
        scanAnimation = new TranslateAnimation(

                Animation.ABSOLUTE, 0f,

                Animation.ABSOLUTE, 0f,

                Animation.RELATIVE_TO_PARENT, 0f,

                Animation.RELATIVE_TO_PARENT, 1f);

        scanAnimation.setDuration(3000);

        // Two repeats means three passes of 3000 ms, so the line sweeps for 9 seconds before the
        // end callback hides it.
        scanAnimation.setRepeatCount(2);

        scanLine.setAnimation(scanAnimation);
        scanAnimation.startNow();
        // The listener is attached after startNow but still receives onAnimationEnd, which fires
        // only after the last pass.
        scanAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                scanLine.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    public final void showPayChannelDialog(int finalState, float payPrice) {
        SecurityCheck.check(this);
        List<String> payChannels = new ArrayList<>();
        // A channel is offered only when its payment field equals the one-character flag; the
        // order of wx, ali, qq sets the order of the dialog items.
        String wxState = mVipMsgBean.getPayment().getWx();
        String flag = decode(482, 483, 5034);

        if (flag.equals(wxState)) {
            payChannels.add(getString(R.string.tv_title_name_212));
        }
        String alipayState = mVipMsgBean.getPayment().getAli();
        if (flag.equals(alipayState)) {
            payChannels.add(getString(R.string.tv_title_name_215));
        }
        String qqState = mVipMsgBean.getPayment().getQq();
        if (flag.equals(qqState)) {
            payChannels.add(getString(R.string.tv_title_name_211));
        }

        // When no channel is enabled, no dialog is shown and no order can be created.
        if (payChannels.isEmpty()) {
            CommonUtils.showToast(context, decode(483, 496, 3615), R.drawable.toast_err);
            return;
        }
        String[] channelsArray = payChannels.toArray(new String[0]);
        // 将 channelsArray 映射到资源 ID
        Map<String, Integer> resourceMap = new HashMap<>();
        // Maps each channel's display label to the string resource used as the title text above
        // the QR code.
        resourceMap.put(getString(R.string.tv_title_name_212), R.string.tv_title_name_80);
        resourceMap.put(getString(R.string.tv_title_name_215), R.string.tv_title_name_79);
        resourceMap.put(getString(R.string.tv_title_name_211), R.string.tv_title_name_81);
        // 使用 AlertDialog 显示对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tv_title_name_216);
        // Inside this lambda, this is the activity, so this.payPrice below refers to the field,
        // not to the parameter it shadows.
        builder.setItems(channelsArray, (dialog, which) -> {
            // 处理选择的选项
            String selectedChannel = channelsArray[which];
            // 根据 selectedChannel 获取对应的资源 ID
            if (resourceMap.containsKey(selectedChannel)) {
                int resourceId = resourceMap.get(selectedChannel);
                payChan = getPayChannelCode(selectedChannel);
                // Stored before buildPayTitle runs, so the title shows the price of the good just
                // chosen.
                this.payPrice = payPrice;
                kefuTxtTv.setText(Html.fromHtml(buildPayTitle(getString(resourceId))));
                // finalState is the good's id from showGoods; it is sent as the order's good id.
                createPayOrder(finalState, payChan);
            } else {
                handler.sendEmptyMessage(1);
            }
        });
        builder.show();
    }

    /**
     * Matches the dialog label against the same three string resources used to build the dialog;
     * any other label returns an empty code.
     */
    public final String getPayChannelCode(String channel) {
        if (channel.equals(getString(R.string.tv_title_name_212))) {
            return decode(180, 185, 695);
        } else if (channel.equals(getString(R.string.tv_title_name_215))) {
            return decode(185, 191, 5878);
        } else if (channel.equals(getString(R.string.tv_title_name_211))) {
            return decode(191, 196, 783);
        } else {
            return "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_new);
        // setContentView runs first, but a detected tamper ends the whole process before any view
        // or request is set up.
        if (SecurityCheck.isTampered(this)) {
            Process.killProcess(Process.myPid());
        }
        // Setup runs only when all four environment checks are false; if any of them is true, the
        // process is killed instead.
        if (!EnvironmentCheck.isEmulator() && !EnvironmentCheck.isDebuggerConnected()
                && !EnvironmentCheck.isHooked() && !EnvironmentCheck.isRooted()) {
            SecurityCheck.check(this);
            //初始化控件
            initViews();
            //获取用户数据：用户名、到期时间
            showUserInfo();
            //各个点击事件
            initListeners();
            // Cached values from showUserInfo are shown first; this request then replaces them
            // through handler.
            loadVipInfo();
            loadPayInfo();
            return;
        }
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onStart() {//可见
        super.onStart();

    }

    @Override
    public void onResume() {
        //友盟
        super.onResume();
        // MobclickAgent page tracking is paired with onPageEnd in onPause, each using its own
        // decoded name.
        MobclickAgent.onPageStart(decode(507, 518, -29613));
        MobclickAgent.onResume(this);
        if (SecurityCheck.isTampered(this)) {
            Process.killProcess(Process.myPid());
        }
        if (!EnvironmentCheck.isEmulator() && !EnvironmentCheck.isDebuggerConnected()
                && !EnvironmentCheck.isHooked() && !EnvironmentCheck.isRooted()) {
            SecurityCheck.check(this);
            // Reloads goods on every resume, which rebuilds the adapter once the response arrives.
            loadGoods();
            return;
        }
        Process.killProcess(Process.myPid());

    }


    @Override
    public void onPause() {
        //友盟
        super.onPause();
        MobclickAgent.onPageEnd(decode(496, 507, -4471));
        MobclickAgent.onPause(this);
        if (SecurityCheck.isTampered(this)) {
            Process.killProcess(Process.myPid());
        }
        // Same four checks as onCreate, written with OR; the process is killed on any match even
        // while pausing.
        if (EnvironmentCheck.isEmulator() || EnvironmentCheck.isDebuggerConnected()
                || EnvironmentCheck.isHooked() || EnvironmentCheck.isRooted()) {
            Process.killProcess(Process.myPid());
        }
        SecurityCheck.check(this);
    }

    @Override
    public void onStop() {//不可见
        super.onStop();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops only the latest sweep; onAnimationEnd may still hide scanLine.
        if (scanAnimation != null) {
            scanAnimation.cancel();
        }
        // Removes the poller first, then every queued callback and message on both handlers, so no
        // delayed tick or UI message touches views after destruction.
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        // Cancels this screen's own tagged requests so their callbacks do not post to this
        // activity after destruction; requests of the screen underneath carry on.
        OkGo.getInstance().cancelTag(decode(11, 26, 6093));
        OkGo.getInstance().cancelTag(decode(122, 131, 6391));
        OkGo.getInstance().cancelTag(decode(251, 260, 12044));
        OkGo.getInstance().cancelTag(decode(421, 428, 2025));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish explicitly after the default back handling.
        finish();
    }
}
