/*
 * Redeems a card code. A click on the confirm button runs sendCard, which builds a signed form,
 * posts it with OkGo and shows the decrypted reply as a toast. Stored values come from Hawk under
 * keys made by VipActivity.decode, and the same key both encrypts the request and decrypts the
 * reply.
 */
package com.garmerio.video.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.juxin.shijie.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.garmerio.video.activity.BaseActivity;
import com.garmerio.video.domain.Vipinfo;

import app.util.AppConfig;
import app.util.CipherUtil;
import app.util.CommonUtils;
import app.util.CryptoUtils;
import app.util.DateUtil;

/**
 * Redeems a card code, opened by the VIP screen's card button. The code is sent in the VIP
 * screen's signed form (its stored user, cipher key, sign secret and path segment), and the
 * server's answer is shown as the VIP screen shows its answers.
 */
public class CardActivity extends BaseActivity {

    public EditText cardCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        cardCode = findViewById(R.id.card_code);
        findViewById(R.id.card_confirm).setOnClickListener(view -> sendCard());
    }

    public void sendCard() {
        String code = cardCode.getText().toString().trim();
        // An empty or all-space code stops here with an error toast and no request.
        if (TextUtils.isEmpty(code)) {
            CommonUtils.showToast(context, getString(R.string.card_empty), R.drawable.toast_err);
            return;
        }
        String key = Hawk.get(VipActivity.decode(86, 92, 10870), "");
        // The plain form text: code AB12 gives card=AB12&user=…&time=… with the current seconds;
        // when no user is stored, the concatenation writes null.
        String data = "card=" + code + "&user=" + Hawk.get(VipActivity.decode(77, 83, 11938), null)
                + "&time=" + DateUtil.currentTimestamp();
        // The sign hashes the plain text with two further stored pieces appended, while only the
        // encrypted text travels beside it.
        String sign = CryptoUtils.md5(data + VipActivity.decode(92, 93, 4329) + Hawk.get(VipActivity.decode(93, 99, 4033), ""));
        HttpParams httpParams = new HttpParams();
        httpParams.put(VipActivity.decode(99, 103, 7998), CipherUtil.encrypt(data, key));
        httpParams.put(VipActivity.decode(103, 107, 4888), sign);
        // The address is rootFile, then a stored path segment, then card.
        OkGo.<String>post(AppConfig.rootFile + Hawk.get(VipActivity.decode(107, 112, 5155), "") + "card")
                .params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String results = response.body();
                // An empty body, like an empty msg below, ends quietly with no toast.
                if (TextUtils.isEmpty(results)) {
                    return;
                }
                try {
                    Vipinfo info = new Gson().fromJson(results, Vipinfo.class);
                    if (TextUtils.isEmpty(info.getMsg())) {
                        return;
                    }
                    String message = CommonUtils.urlDecode(CipherUtil.decrypt(info.getMsg(), key));
                    // Code 200 shows the server's message with the smile icon, and any other code
                    // shows it with the shut icon.
                    CommonUtils.showToast(context, message, info.getCode() == 200 ? R.drawable.toast_smile : R.drawable.toast_shut);
                } catch (Exception e) {
                    // Malformed JSON or a failed decrypt is only printed, so the user sees
                    // nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network or HTTP failure shows the generic card error instead of any server
                // message.
                CommonUtils.showToast(context, getString(R.string.card_error), R.drawable.toast_err);
            }
        });
    }
}
