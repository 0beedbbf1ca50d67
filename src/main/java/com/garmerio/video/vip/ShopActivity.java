/*
 * Shows the user's account, VIP expiry and points balance next to a horizontal list of shop items,
 * and lets a tapped item be exchanged. Every server call follows one pattern: build a plain
 * parameter string from fixed fragments, values stored in Hawk and the current timestamp; encrypt
 * it with a stored key; sign the plain string with MD5; then post both through OkGo. Replies carry
 * an encrypted message that is decrypted and URL-decoded before use. The shop list goes straight
 * into the adapter, while the VIP lookup caches expiry and points in Hawk and posts a what-code to
 * messageHandler, which updates the views. Views must be bound by initViews, through initData,
 * before updateUserInfo or any callback writes to them, and onCreate keeps that order.
 */
package com.garmerio.video.vip;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.juxin.shijie.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.garmerio.video.activity.BaseActivity;
import com.garmerio.video.domain.ShopBean;
import com.garmerio.video.domain.Vipinfo;

import adapter.ShopListAdapter;
import security.EnvironmentCheck;
import security.SecurityCheck;
import app.util.AppConfig;
import app.util.CipherUtil;
import app.util.CommonUtils;
import app.util.CryptoUtils;
import app.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends BaseActivity {

    // XOR-encoded string data, read through decode()
    private static short[] DATA = {1677, 1718, 1713, 1710, 1695, 1725, 1706, 1719, 1704, 1719, 1706, 1703, 6701, 6690,
            6703, 6774, 5309, 5366, 5370, 5353, 5360, 5286, 6348, 6302, 6277, 6273, 6287, 6276, 6359, 8103, 8111, 8109,
            8106, 8098, 8107, 6900, 6822, 6895, 1525, 1508, 1459, 1516, 1506, 1534, 5047, 6911, 6862, 6862, 6869, 6875,
            6855, 6502, 6499, 6518, 6499, 4403, 4393, 4391, 4398, 3275, 3290, 3290, 3267, 3278, 1235, 1172, 1174, 1153,
            1224, 1170, 1168, 1153, 1194, 1171, 1168, 1179, 11381, 11383, 11366, 11341, 11380, 11383, 11388, 5206, 5197,
            5193, 5191, 5196, 5151, 6054, 6062, 6060, 6059, 6051, 6058, 8186, 8104, 8161, 11103, 11086, 11033, 11078,
            11080, 11092, 2840, 2901, 2916, 2916, 2943, 2929, 2925, 4873, 4876, 4889, 4876, 4178, 4168, 4166, 4175,
            5225, 5240, 5240, 5217, 5228, 2825, 2894, 2892, 2907, 2834, 2888, 2890, 2907, 2928, 2885, 2886, 2889, 2890,
            2881, 5597, 5599, 5582, 5605, 5584, 5587, 5596, 5599, 5588, 1725, 1702, 1698, 1708, 1703, 1780, 11438,
            11430, 11428, 11427, 11435, 11426, 4403, 4449, 4392, 549, 564, 611, 572, 562, 558, 6623, 5383, 5430, 5430,
            5421, 5411, 5439, 5506, 5511, 5522, 5511, 7940, 7966, 7952, 7961, 1077, 1060, 1060, 1085, 1072, 729, 670,
            668, 651, 706, 664, 666, 651, 672, 662, 657, 665, 656, -3715, -3770, -3775, -3746, -3729, -3763, -3750,
            -3769, -3752, -3769, -3750, -3753, -25563, -25570, -25575, -25594, -25545, -25579, -25598, -25569, -25600,
            -25569, -25598, -25585, 2768, 2774, 2752, 2775, 2795, 2756, 2760, 2752, 11691, 11691, 11691, 11691, 11775,
            11679, 11679, 11775, 11702, 11702, 11762, 11674, 11674, 11752, 11711, 11711, 11752, 11681, 11681, 4715,
            4724, 4717, 1280, 1280, 1280, 1280, 1280, 1280, 1280, 1280, 1280, 29572, 20913, 19852, 30883, 24090, 20952,
            25847, 7616, 7619, 7624};

    public TextView accountView, vipTimeView;
    /**
     * Built once per instance from the first twelve entries of the outer DATA table.
     */
    public final String placeholder = decode(0, 12, 1758);
   public final Handler handler = new Handler();
    public RecyclerView commodityRecyclerView;
    public TextView integralView;
    /**
     * Points balance. It starts at 0, is overwritten from the VIP lookup reply, and is reloaded
     * from Hawk in updateUserInfo, where the current value is the fallback.
     */
    public int integral = 0;
    /**
     * Raw expiry string from the last successful VIP lookup, read later by messageHandler case 6.
     */
    public String vipTime;
   public List<ShopBean> shopBeans;
    public LinearLayout unopenedLayout;

    /**
     * Returns end - start characters, each being DATA[start + i] XOR key, with end exclusive, so
     * decode(0, 12, k) yields 12 characters. An end past the table's length throws
     * ArrayIndexOutOfBoundsException, and start > end throws NegativeArraySizeException. Each
     * nested class declares its own DATA and decode, so index ranges always refer to the table in
     * the same block.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // Runs after setContentView; a positive result ends the whole process rather than just
        // finishing this screen.
        if (SecurityCheck.isTampered(this)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Any one environment check being true kills the process. Otherwise cached user info is
        // shown first and the shop list is fetched. VIP info is fetched from the server only after
        // a successful exchange.
        if (EnvironmentCheck.isRooted() || EnvironmentCheck.isEmulator()  || EnvironmentCheck.isDebuggerConnected() ||EnvironmentCheck.isHooked()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }else {
            SecurityCheck.check(this);
            initData();
            loadShopList();
        }
    }



    /**
     * The layout manager is horizontal, so items scroll sideways. setHasFixedSize lets
     * RecyclerView skip re-measuring itself when the adapter's contents change.
     */
    public void initViews() {
        SecurityCheck.check(this);
        
        accountView = findViewById(R.id.account);
        vipTimeView = findViewById(R.id.vip_time);
       commodityRecyclerView = findViewById(R.id.commodity_recycler_view);
       commodityRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        commodityRecyclerView.setHasFixedSize(true);
       integralView = findViewById(R.id.integral);
       unopenedLayout = findViewById(R.id.fen_Unopened);
    }

    /**
     * Builds a fresh adapter over the current shopBeans on each call and hides the empty-state
     * layout. If anything throws, the error is printed and the previous adapter and visibility
     * stay as they were.
     */
    public final void setupAdapter() {
        SecurityCheck.check(this);

        try {
            ShopListAdapter shopListAdapter = new ShopListAdapter(this, shopBeans, new ShopListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    // position indexes shopBeans as it stood when this adapter was built, and
                    // exchangeItem reads the list with that same index.
                    exchangeItem(position);

                }
            });
           commodityRecyclerView.setAdapter(shopListAdapter);
           unopenedLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views must be bound before updateUserInfo, because it writes to accountView, vipTimeView and
     * integralView.
     */
    public void initData() {
        initViews();
        
        updateUserInfo();
    }
    /**
     * Created when the activity is constructed, so its messages run on that thread's looper.
     * Network callbacks post what-codes here instead of touching views themselves. Codes other
     * than 1, 5, 6, 8 and 13 are ignored.
     */
    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler() {
        private static short[] DATA = {8632, 909, 8112, 10911, 14774, 13940, 859, 13858, 13864, 19153, -16118, 9919,
                9820, 10477, 6242};

        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (DATA[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CommonUtils.showToast(context, decode(7, 15, 19197), R.drawable.toast_err);
                    break;
               case 5:
                    // Code 5 is sent when the expiry equals a fixed marker string; the label is
                    // fixed and the points are shown beside it.
                    vipTimeView.setText(decode(0, 4, 19840));
                    integralView.setText("" + integral);
                    break;
                case 6:
                    integralView.setText(integral + "");
                    // Code 6 means the expiry is still in the future, so the date itself is
                    // formatted and shown.
                    vipTimeView.setText(DateUtil.formatDate(vipTime,""));
                    break;
                case 8:
                    // Code 8 means the expiry time is earlier than the current time.
                    vipTimeView.setText(decode(4, 7, 25668));
                    integralView.setText("" + integral);
                    break;
               case 13:
                    setupAdapter();
                    break;
            }
        }
    };

     /**
      * The stored value is read with a null default, so if it is missing, string concatenation
      * inserts the four characters "null". The timestamp keeps each plain string distinct between
      * calls.
      */
     public final void loadShopList() {
        SecurityCheck.check(this);
        final String param = decode(83, 89, 5154) + Hawk.get(decode(89, 95, 6085), null) + decode(95, 98, 8156) + DateUtil.currentTimestamp();
        final String encryptedParam = CipherUtil.encrypt(param, Hawk.get(decode(98, 104, 11053),""));
        // The MD5 covers the plain string, a one-character separator and a stored secret. This
        // pairs the signature with the exact text that was encrypted.
        final String signature = CryptoUtils.md5(param + decode(104, 105, 2878)+Hawk.get(decode(105, 111, 2836), ""));
        final HttpParams params = new HttpParams();
        params.put(decode(111, 115, 4973), encryptedParam);
        params.put(decode(115, 119, 4129), signature);
       // The URL is AppConfig.rootFile, then a path segment from Hawk, then a fixed suffix. The
       // tag groups this request so OkGo can cancel it by tag.
       OkGo.<String>post(AppConfig.rootFile + Hawk.get(decode(119, 124, 5128), "") + decode(124, 138, 2863))
                .tag(decode(138, 147, 5562))
                .params(params)
                .execute(new StringCallback() {
                    private static short[] DATA = {7301, 7316, 7363, 7324, 7314, 7310};

                    private static String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (DATA[start + index] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        // An empty body shows the empty-state layout without an error toast.
                        if (TextUtils.isEmpty(data) || data == null) {
                         unopenedLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            Vipinfo vipInfo = gson.fromJson(data, Vipinfo.class);
                            // A reply with no message is treated as a failure: the empty-state
                            // layout is shown and code 1 triggers the error toast.
                            if (vipInfo.getMsg() == null || TextUtils.isEmpty(vipInfo.getMsg())) {
                                unopenedLayout.setVisibility(View.VISIBLE);
                                messageHandler.sendEmptyMessage(1);
                                return;
                            }
                            // The message is decrypted with the stored key, URL-decoded, and then
                            // parsed as a JSON array of ShopBean.
                            String jsonData = CommonUtils.urlDecode(CipherUtil.decrypt(vipInfo.getMsg(), Hawk.get(decode(0, 6, 7415), "")));
                            Gson listGson = new Gson();
                           shopBeans = listGson.fromJson(jsonData, new TypeToken<List<ShopBean>>(){}.getType());
                          // An empty or null list shows the unopened layout and drops the old
                          // adapter, whose rows would index the new list.
                          if (shopBeans != null && shopBeans.size() > 0) {
                                setupAdapter();
                            } else {
                                commodityRecyclerView.setAdapter(null);
                                unopenedLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            // A failure to decrypt or parse is only printed, so the previous list
                            // and adapter stay on screen.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Any transport error becomes code 1, the generic error toast.
                        messageHandler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * Uses the same encrypt-and-sign request scheme as loadShopList, with its own fragments and no
     * tag. It is called after a successful exchange so that the points and expiry are refreshed.
     */
    public final void loadVipInfo() {
        SecurityCheck.check(this);

        final String param = decode(147, 153, 1737) + Hawk.get(decode(153, 159, 11469), null) + decode(159, 162, 4373) + DateUtil.currentTimestamp();
        final String encryptedParam = CipherUtil.encrypt(param, Hawk.get(decode(162, 168, 599), ""));
        final String signature = CryptoUtils.md5(param + decode(168, 169, 6649) + Hawk.get(decode(169, 175, 5446), ""));
        final HttpParams params = new HttpParams();
        params.put(decode(175, 179, 5606), encryptedParam);
        params.put(decode(179, 183, 8055), signature);
        OkGo.<String>post(AppConfig.rootFile + Hawk.get(decode(183, 188, 1108), "") + decode(188, 201, 767))
                .params(params)
                .execute(new StringCallback() {
                    private static short[] DATA = {224, 255, 230, 5813, 5814, 5821, 687, 675, 680, 681, 6414, 6431,
                            6472, 6423, 6425, 6405, 9045, 9035, 9055, 2720, 2720, 2720, 2720, 2804, 2708, 2708, 2804,
                            2749, 2749, 2809, 2705, 2705, 2787, 2740, 2740, 2787, 2730, 2730, 6810, 6810, 6810, 6810,
                            6810, 6810, 6810, 6810, 6810};

                    private static String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (DATA[start + index] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // These two names serve both as JSON field names in the reply and as Hawk
                        // keys for the cached values.
                        final String vipTimeKey = decode(0, 3, 150);
                        final String integralKey = decode(3, 6, 5843);
                        String responseData = response.body();
                        SimpleDateFormat simpleDateFormat;
                       try {
                           if (responseData != null) {
                                JSONObject jsonObject = new JSONObject(responseData);
                                // optInt returns 0 when the field is absent, so a reply with no
                                // code takes the non-200 branch.
                                int code = jsonObject.optInt(decode(6, 10, 716));
                                final String cipherKeyName = decode(10, 16, 6524);
                              final String messageField = decode(16, 19, 9016);
                                if (code == 200) {
                                    // The decrypted, URL-decoded message is parsed as a JSON
                                    // object holding the new points and expiry.
                                    JSONObject newObject = new JSONObject(Objects.requireNonNull(CommonUtils.urlDecode(CipherUtil.decrypt(jsonObject.optString(messageField), Hawk.get(cipherKeyName, "")))));
                                    integral = newObject.optInt(integralKey);
                                   vipTime = newObject.optString(vipTimeKey);

                                    // Both values are cached so that updateUserInfo can show them
                                    // the next time without a request.
                                    Hawk.put(vipTimeKey, vipTime);
                                    Hawk.put(integralKey, integral);
                                    final String pattern = decode(19, 38, 2777);

                                     simpleDateFormat = new SimpleDateFormat(pattern);

                                   
                                    // The marker value is handled before any date parsing and
                                    // returns early with code 5.
                                    if (vipTime.equals(decode(38, 47, 6819))) {
                                        messageHandler.sendEmptyMessage(5);
                                        return;
                                    }


                                   long vipTime_1 = (new Date(System.currentTimeMillis())).getTime();

                                    // The expiry is normalised through DateUtil.formatDate and
                                    // then parsed with the decoded pattern. A ParseException is
                                    // caught below and no what-code is sent.
                                    long oldTime_1 = simpleDateFormat.parse(DateUtil.formatDate(vipTime, "")).getTime();

                                    // Worked example: an expiry 1000 ms before now gives now >
                                    // expiry and code 8. An expiry equal to now, or later, gives
                                    // code 6.
                                    if (vipTime_1 > oldTime_1) {
                                        messageHandler.sendEmptyMessage(8);
                               
                                    } else {
                                       
                                       messageHandler.sendEmptyMessage(6);
                              
                                    }
                                
                           
                                } else {
                                    // Non-200 replies still carry an encrypted message, which is
                                    // decrypted and shown as an error toast.
                                    CommonUtils.showToast(context, CommonUtils.urlDecode(CipherUtil.decrypt(jsonObject.optString(messageField), Hawk.get(cipherKeyName, ""))), R.drawable.toast_err);
                                }
                                }
                        } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                     }
                    }

                    @Override
                    public void onError(Response<String> response) {
                       messageHandler.sendEmptyMessage(1);
                    }
                });
    }


    /**
     * index must be a valid position in shopBeans. The item's fid and vnumber go into the plain
     * string ahead of the stored value and timestamp, and the whole string is encrypted and signed
     * the same way as the other requests.
     */
    public final void exchangeItem(int index) {
        SecurityCheck.check(this);

        final String param = decode(12, 16, 6731) + shopBeans.get(index).getFid() + decode(16, 22, 5275) + shopBeans.get(index).getVnumber() + decode(22, 29, 6378) + Hawk.get(decode(29, 35, 8132), null) + decode(35, 38, 6866) + DateUtil.currentTimestamp();
        final String encryptedParam = CipherUtil.encrypt(param, Hawk.get(decode(38, 44, 1415), ""));
        final String signature = CryptoUtils.md5(param + decode(44, 45, 5009) + Hawk.get(decode(45, 51, 6846), ""));
        final HttpParams params = new HttpParams();
        params.put(decode(51, 55, 6402), encryptedParam);
        params.put(decode(55, 59, 4416), signature);
        OkGo.<String>post(AppConfig.rootFile + Hawk.get(decode(59, 64, 3242), "") + decode(64, 76, 1269))
                .tag(decode(76, 83, 11282))
                .params(params)
                .execute(new StringCallback() {
                    private static short[] DATA = {6767, 6782, 6697, 6774, 6776, 6756};

                    private static String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (DATA[start + index] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        // An empty body, like an empty message below, ends the callback silently
                        // without a toast.
                        if (TextUtils.isEmpty(data) || data == null) {
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            Vipinfo jsonData = gson.fromJson(data, Vipinfo.class);
                            if (jsonData.getMsg() == null || TextUtils.isEmpty(jsonData.getMsg())) {

                                return;
                            }
                            // The message is decrypted before the code is checked, because both
                            // outcomes show it to the user.
                            String message = CommonUtils.urlDecode(CipherUtil.decrypt(jsonData.getMsg(), Hawk.get(decode(0, 6, 6685), "")));
                            // On code 200 the VIP info is reloaded, since points were spent, and a
                            // success-styled toast is shown; any other code shows the same message
                            // with a different icon.
                            if (jsonData.getCode() == 200) {
                                loadVipInfo();
                                CommonUtils.showToast(context, message, R.drawable.toast_smile);
                            } else {
                                CommonUtils.showToast(context, message, R.drawable.toast_shut);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport errors share code 1 with the other requests.
                        messageHandler.sendEmptyMessage(1);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The page name passed to onPageEnd pairs with the one passed to onPageStart in onResume,
        // and both are ended before the session pause, reversing the order used in onResume.
        final String pageName = decode(201, 213, -3794);

        MobclickAgent.onPageEnd(pageName);

            MobclickAgent.onPause(ShopActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics start comes first. The checks from onCreate then repeat, so the shop list
        // reloads every time the screen returns to the foreground, including straight after
        // onCreate.
        final String pageName = decode(213, 225, -25482);

        MobclickAgent.onPageStart(pageName);

        MobclickAgent.onResume(ShopActivity.this);

        if (SecurityCheck.isTampered(this)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        if (EnvironmentCheck.isRooted() || EnvironmentCheck.isEmulator() || EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isHooked()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }else {
            SecurityCheck.check(this);
            loadShopList();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
       
    }

    @Override
    public void onStop() {
        super.onStop();
       
    }
    @SuppressLint("SetTextI18n")
    public void updateUserInfo() {
        SecurityCheck.check(this);

       accountView.setVisibility(View.VISIBLE);
        accountView.setText(Hawk.get(decode(225, 233, 2725), ""));
      vipTimeView.setVisibility(View.VISIBLE);

        // The pattern decoded here is used to parse the output of DateUtil.formatDate, just as in
        // the VIP lookup.
        SimpleDateFormat sdf = new SimpleDateFormat(decode(233, 252, 11730));

        String vipTime= Hawk.get(decode(252, 255, 4637), "");

        // diff becomes true only when the expiry parses and lies strictly in the future. A parse
        // failure leaves it false.
        boolean diff = false;

        try {
            long currentTime = (new Date(System.currentTimeMillis())).getTime();
            long oldTime = sdf.parse(DateUtil.formatDate(vipTime,"")).getTime();
            if (currentTime < oldTime) {
                diff = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The marker check comes first. Example: an expiry stored for tomorrow is not the marker
        // and gives currentTime < oldTime, so diff is true and the formatted date is shown. An
        // empty or unparseable value takes the middle branch.
        if (vipTime.equals(decode(255, 264, 1337))) {
            vipTimeView.setText(decode(264, 268, 8124));
        } else if (!diff) {
            vipTimeView.setText(decode(268, 271, 1000));
        } else {
            vipTimeView.setText(DateUtil.formatDate(vipTime,""));
        }

        // The current field value is the default, so if nothing is stored, the points stay as they
        // were, which is 0 on first use.
        integral = Hawk.get(decode(271, 274, 7590), integral);
       integralView.setText(integral + "");
    }
}
