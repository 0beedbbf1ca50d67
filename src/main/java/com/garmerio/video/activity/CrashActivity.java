/*
 * Shows the crash screen that the CustomActivityOnCrash library opens after an uncaught exception,
 * and lets the user either restart the app or report the crash. A report writes the library's
 * error details to a file in app-private storage. It then posts that file over HTTP or mails it on
 * a background thread, chosen by an int stored in Hawk. A successful send deletes the file and
 * starts countdownRunnable, which shows a toast once a second and restarts the app when its
 * counter reaches zero. Strings are kept as XOR-ed short tables and rebuilt by decodeString, and
 * each anonymous class carries its own table.
 */
package com.garmerio.video.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.juxin.shijie.R;
import com.orhanobut.hawk.Hawk;
import com.garmerio.video.domain.LogMail;

import com.lzy.okgo.callback.StringCallback;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import security.SecurityCheck;
import app.util.AppConfig;
import app.util.CommonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class CrashActivity extends BaseActivity {
    // 加密表
    private static short[] cipherTable = new short[]{208, 208, 176, 249, 249, 189, 213, 213, 167, 240, 240, 167, 238, 238, 179, 206, 206, 206, 7329, 7312, 7299, 7313, 7306, 7331, 7297, 7318, 7307, 7316, 7307, 7318, 7323, -7176, 7871, 7843, 7843, 7847, 486, 489, 492, 485, 1582, 1587, 1582, 1590, 1599, 1865, 1871, 1881, 1870, 4619, 4668, 4666, 4668, 4656, 4655, 4668, 4636, 4660, 4664, 4656, 4661, 7640, 7662, 7653, 7663, 7630, 7654, 7658, 7650, 7655, 8801, 8791, 8796, 8790, 8802, 8787, 8769, 8769, 8773, 8797, 8768, 8790, 7630, 7657, 7669, 7666, 5390, 5419, 5388, 5392, 5399, 827, 772, 793, 799, 1577, 1556, 1579, 1590, 1584, 4156, 4109, 4126, 4108, 4119, 4191, 4147, 4112, 4120, 4165, 4191, 3666, 3667, 3674, 3667, 3650, 3667, 3596, 3606, 616, 638, 629, 639, 580, 630, 638, 623, 627, 628, 639, 3720, 3726, 3736, 3727, 3763, 3740, 3728, 3736, 22883, 20092, 858, 843, 856, 842, 849, 870, 844, 841};

    /**
     * Created during field initialisation, so it posts to the looper of the thread that builds the
     * activity. That is the main thread, which lets the mail thread hand UI work back through it.
     */
    public Handler handler = new Handler();
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(decodeString(0, 18, 157));
    /**
     * Used as the log tag when removeCrashFile logs a deletion.
     */
    public String logTag = decodeString(18, 32, 7394);
    // 按钮
    public Button restartButton, detailsButton;
    // 文件名
    public String fileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecurityCheck.check(this);
        setContentView(R.layout.activity_crash);

        initViews();
    }

    public void initViews() {
        bindViews();
        setListeners();
    }

    public void bindViews() {
        restartButton = findViewById(R.id.restart);
        detailsButton = findViewById(R.id.details);
    }

    public void setListeners() {
        detailsButton.setOnClickListener(this::onDetailsClicked);
        restartButton.setOnClickListener(this::onRestartClicked);
    }


    private void onDetailsClicked(View view) {
        showDetailsDialog();
    }

    private void onRestartClicked(View view) {
        restartApp();
    }

    /**
     * 显示详细信息
     */
    public final void showDetailsDialog() {
        // The details text comes from the extras the library put on the intent that launched this
        // activity.
        final String message = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());

        AlertDialog.Builder builder;
        // A missing key counts as 0, and then only the restart button is offered. Any other stored
        // value adds the report button.
        if (Hawk.get(decodeString(140, 148, 825), 0) == 0) {
            builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.crash_details_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.crash_restart, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartApp();
                        }
                    });
        } else {
            builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.crash_details_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.crash_restart, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartApp();
                        }
                    })
                    .setNegativeButton(R.string.crash_details_report, new DialogInterface.OnClickListener() {
                        // This anonymous listener has its own table and decodeString, which hide
                        // the outer ones. Indices used inside it refer to this 16-entry table
                        // only.
                        private static short[] cipherTable = new short[]{-32558, -32515, -32521, -32543, -32516, -32518, -32521, -32560, -32543, -32526, -32544, -32517, -32579, -32513, -32516, -32524};

                        private static String decodeString(int start, int end, int key) {
                            char[] decoded = new char[end - start];
                            for (int i = 0; i < end - start; i++) {
                                decoded[i] = (char) (cipherTable[start + i] ^ key);
                            }
                            return new String(decoded);
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 上传报告
                            showLoading();
                            // 异常日志文件
                            if (fileName == null) fileName = decodeString(0, 16, -32621);
                            // 处理异常
                            handleCrash(message, getCrashFile(context, fileName));
                            // handleCrash returns without waiting for the upload or mail to
                            // finish, so the dialog closes while the spinner from showLoading is
                            // still up.
                            dialog.dismiss();
                        }
                    });
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 重新启动app
     */
    public final void restartApp() {
        // Reads the CaocConfig the library stored in the launching intent, so the restart follows
        // the library's configured restart activity.
        CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        CustomActivityOnCrash.restartApplication(this, config);
    }

    /**
     * 处理后续事宜
     *
     * @param message 内容
     * @param file    日志文件
     */
    public final void handleCrash(String message, File file) {
        // 保存到本地文件
        writeLogFile(message, file);
        // Picks the transport, much like the dialog choice: a missing key or 0 uploads through
        // AppConfig.crashUploadApi, and any other value sends mail.
        if (Hawk.get(decodeString(119, 130, 539), 0) == 0) {
            // 统一接口
            uploadReport(file, getAppLabelText(context), decodeString(138, 140, 11339) + (String) Hawk.get(decodeString(130, 138, 3837), "") + getString(R.string.crash_details));
        } else {
            // 原生邮箱发送
            sendReportByEmail(file, getAppLabelText(context), decodeString(138, 140, 11339) + (String) Hawk.get(decodeString(130, 138, 3837), "") + getString(R.string.crash_details));
        }
    }

    /**
     * 保存文件（ 写异常日志记录至本地文件 ）
     *
     * @param info     异常信息
     * @param errorLog 日志文件
     */
    public final void writeLogFile(String info, File errorLog) {
        try {
            // FileWriter without an append flag truncates, so an older report under the same name
            // is replaced. An IOException is only printed, and handleCrash still goes on to send
            // the file.
            FileWriter writer = new FileWriter(errorLog);
            writer.write(info);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * android获取一个用于打开文件的file (日志文件)
     *
     * @param context  context
     * @param fileName fileName
     * @return File
     */
    public static File getCrashFile(Context context, String fileName) {
        // getFilesDir is the app's private internal storage, so the file needs no storage
        // permission.
        return new File(context.getFilesDir(), fileName);
    }

    /**
     * 上传报告 ( 使用统一接口上传 )
     *
     * @param file         crash文件
     * @param crashTitle   异常标题
     * @param crashContent 异常内容
     */
    public final void uploadReport(final File file, String crashTitle, String crashContent) {
        String uploadUrl = AppConfig.crashUploadApi;
        // Uploads only when the URL is non-empty and starts with the required prefix. Otherwise
        // the spinner is hidden and an error toast is shown, and the written file is left in
        // place.
        if (!TextUtils.isEmpty(uploadUrl) && uploadUrl.startsWith(decodeString(32, 36, 7895))) {
            // OkGo sends the file plus the title and content as form parameters. The callbacks run
            // on the main thread, so they can touch the UI directly.
            OkGo.post(uploadUrl)
                    .params(decodeString(36, 40, 384), file)
                    .params(decodeString(40, 45, 1626), crashTitle)
                    .params(decodeString(45, 49, 1852), crashContent)
                    .execute(new StringCallback() {
                        // A separate 13-entry table for this callback. Index 0–2 yields the
                        // success suffix and 2–13 the error toast text.
                        private static short[] cipherTable = new short[]{2386, 2390, 27357, 27472, -26030, 30249, 19645, -26455, -5504, -24965, -31679, -24999, -5491};

                        private static String decodeString(int start, int end, int key) {
                            char[] decoded = new char[end - start];
                            for (int i = 0; i < end - start; i++) {
                                decoded[i] = (char) (cipherTable[start + i] ^ key);
                            }
                            return new String(decoded);
                        }

                        @Override
                        public void onSuccess(Response<String> httpResponse) {
                            hideLoading();
                            // The file is deleted before the body is checked, so it is gone even
                            // when the server's answer is rejected.
                            removeCrashFile(file);
                            String responseBody = httpResponse.body();
                            // Only a body ending in the two-character suffix counts as success and
                            // starts the restart countdown. Any other body is shown to the user as
                            // an error toast.
                            if (responseBody.endsWith(decodeString(0, 2, 2365))) {
                                // 每秒回调
                                handler.post(countdownRunnable);
                            } else {
                                // 数据反馈异常
                                CommonUtils.showToast(CrashActivity.this.context, responseBody, R.drawable.toast_err);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            hideLoading();
                            // A network failure also deletes the file, so no local copy remains to
                            // retry with.
                            removeCrashFile(file);
                            CommonUtils.showToast(CrashActivity.this.context, decodeString(2, 13, 5516), R.drawable.toast_err);
                        }
                    });
        } else {
            hideLoading();
            CommonUtils.showToast(context, getString(R.string.crash_email_err), R.drawable.toast_err);
        }
    }

    /**
     * 邮件发送异常报告
     *
     * @param file         crash文件
     * @param crashTitle   异常标题
     * @param crashContent 异常内容
     */
    public final void sendReportByEmail(final File file, String crashTitle, String crashContent) {
        // These three values have no fallback and must all be non-empty, or mailing is skipped
        // with an error toast.
        String to = Hawk.get(decodeString(49, 61, 4697), null);
        String from = Hawk.get(decodeString(61, 70, 7563), null);
        String pass = Hawk.get(decodeString(70, 82, 8754), null);
        // Host and port fall back to the string resources when the stored value is empty; the
        // value tested is the one read.
        String host = TextUtils.isEmpty(Hawk.get(decodeString(86, 91, 5475), null)) ? getString(R.string.crash_email_host) : Hawk.get(decodeString(86, 91, 5475), null);
        String port = TextUtils.isEmpty(Hawk.get(decodeString(95, 100, 1604), null)) ? getString(R.string.crash_email_port) : Hawk.get(decodeString(95, 100, 1604), null);
        if (!TextUtils.isEmpty(to) && !TextUtils.isEmpty(from) && !TextUtils.isEmpty(pass)) {
            // The sender address doubles as the login user name.
            final LogMail mail = new LogMail()
                    .setUser(from)
                    .setPass(pass)
                    .setFrom(from)
                    .setTo(to)
                    .setHost(host)
                    .setPort(port)
                    .setSubject(crashTitle)
                    .setBody(crashContent);
            // 初始化
            mail.init();
            // Sending mail does network I/O, which Android forbids on the main thread. The send
            // therefore runs on a plain Thread, and UI work goes back through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mail.addAttachment(file.getPath(), file.getName()); //添加附件
                        mail.send(); //发送
                        hideLoading();
                        removeCrashFile(file);
                        // 每秒回调
                        handler.post(countdownRunnable);
                    } catch (Exception e) {
                        // On failure the file is kept, no countdown starts and the error is shown.
                        e.printStackTrace();
                        hideLoading();
                        handler.post(() -> CommonUtils.showToast(context, getString(R.string.crash_send_err), R.drawable.toast_err));
                    }
                }
            }).start();
        } else {
            hideLoading();
            CommonUtils.showToast(context, getString(R.string.crash_email_err), R.drawable.toast_err);
        }
    }

    /**
     * 删除文件
     *
     * @param file 日志文件
     */
    public final void removeCrashFile(File file) {
        // The log line is a decoded prefix followed by the file name. The boolean result of delete
        // is ignored.
        Log.e(logTag, decodeString(111, 119, 3638) + file.getName());
        file.delete();
    }

    /**
     * 获取当前app标题
     *
     * @param context context
     * @return 标题
     */
    public String getAppLabelText(Context context) {
        // The title is a fixed decoded prefix followed by the label the PackageManager reports for
        // this application.
        String title = decodeString(100, 111, 4223);
        title += context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        return title;
    }

    /**
     * Shared by every run of countdownRunnable and never reset. Starting at 2, the ticks go 2→1
     * and 1→0 with a toast each, and the third run restarts the app about two seconds after the
     * first post.
     */
    public int countdown = 2;

    public final Runnable countdownRunnable = new Runnable() {
        // This runnable's own 12-entry table, used only to build the per-tick toast text.
        private static short[] cipherTable = new short[]{-5942, -15259, -15152, -2977, 22988, -2637, -1338, 14093, -3345, -1964, -11288, 22977};

        private static String decodeString(int start, int end, int key) {
            char[] decoded = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                decoded[i] = (char) (cipherTable[start + i] ^ key);
            }
            return new String(decoded);
        }

        @Override
        public void run() {
            // Checked before the toast, so the run that finds 0 restarts at once without showing
            // another toast.
            if (countdown == 0) {
                restartApp();
                return;
            }

            Toast.makeText(context, decodeString(0, 12, -22848), Toast.LENGTH_SHORT).show();
            // Reposts itself every 1000 ms and shows a toast on each tick before the restart.
            handler.postDelayed(this, 1000);
            countdown--;
        }
    };

    public void showLoading() {
        CommonUtils.showLoading(this, R.string.str_data_loading);
    }

    public void hideLoading() {
        CommonUtils.dismissLoading();
    }

    /**
     * Returns a string of end - start chars, each being cipherTable[start + i] XOR key cast to
     * char. For example, start 2 and end 5 reads entries 2, 3 and 4. start must not exceed end,
     * and end must not exceed the table length, or an exception is thrown.
     */
    private static String decodeString(int start, int end, int key) {
        char[] decoded = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            decoded[i] = (char) (cipherTable[start + i] ^ key);
        }
        return new String(decoded);
    }
}
