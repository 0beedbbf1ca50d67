/*
 * Settings screen that lets the user clear stored data: each row's click listener clears one kind
 * of data and shows a toast, and the cache text clears several kinds at once. onCreate inflates
 * the layout and calls initClearPage, which creates the AlbumRecorder, binds the views and then
 * attaches the listeners, in that order because the handlers reach the recorder and views through
 * the static accessors when clicked. The wallpaper row also removes a stored directory key and
 * sends a broadcast through sendClearBroadcast. onResume and onPause report page analytics to
 * MobclickAgent and repeat the environment checks that BaseActivity already makes.
 */
package com.garmerio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BitmapCache;
import app.util.CacheCleaner;
import app.util.CommonUtils;

import com.juxin.shijie.R;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import security.EnvironmentCheck;
import security.SecurityCheck;

import app.history.AlbumRecorder;

public class ClearActivity extends BaseActivity {

    /**
     * Bound in findViews and null until then, so setClickListeners must run after findViews.
     */
    public RelativeLayout wallpaperDecodeLayout;
    public RelativeLayout contentDecodeLayout;
    public RelativeLayout definitionLayout;
    public RelativeLayout playRatioLayout;
    public RelativeLayout jumpLayout;
    public TextView cacheClearText;
    public RelativeLayout otherLayout;
    /**
     * Created in initClearPage; clearRecord(0), (1) and (2) are each called by one row listener,
     * and all three are called by the cache text.
     */
    public AlbumRecorder albumRecorder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate runs first, so the title bar is removed before setContentView
        // inflates the layout, and the process may end before anything below runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_clear);
        SecurityCheck.check(ClearActivity.this);
        if (SecurityCheck.isTampered(ClearActivity.this)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        View setting_clear = findViewById(R.id.setting_clear);
        // The background of the root view is set here in code.
        setting_clear.setBackgroundResource(R.drawable.video_details_bg);
        initClearPage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Opens the page span and session that onPause closes with onPageEnd and
        // MobclickAgent.onPause.
        MobclickAgent.onPageStart(decodeString(52,65,-29494));
        MobclickAgent.onResume(this);

        if (SecurityCheck.isTampered(ClearActivity.this)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // These repeat the checks in BaseActivity.onResume, which already ran through
        // super.onResume.
        if (EnvironmentCheck.isEmulator() || EnvironmentCheck.isRooted() || EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isHooked()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        else{
            SecurityCheck.check(ClearActivity.this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page span opened in onResume before pausing the session.
        MobclickAgent.onPageEnd(decodeString(39,52,-9780));
        MobclickAgent.onPause(this);

        if (SecurityCheck.isTampered(ClearActivity.this)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        if (EnvironmentCheck.isEmulator() || EnvironmentCheck.isRooted() || EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isHooked()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        else{
            SecurityCheck.check(ClearActivity.this);
        }


    }

    /**
     * The method <code>initClearPage</code>.
     * 初始化页面
     *
     */
    public void initClearPage() {
        SecurityCheck.check(ClearActivity.this);
        // Created before the listeners are attached, because the click handlers read it through
        // getAlbumRecorder at click time.
        albumRecorder = new AlbumRecorder(ClearActivity.this);
        findViews();
        setClickListeners();
    }

    /**
     * The method <code>findViews</code>.
     * 将xml文件与内部组件进行绑定
     *
     */
    public void findViews() {
        SecurityCheck.check(ClearActivity.this);
        // Any id missing from layout_setting_clear leaves its field null, and setClickListeners
        // would then throw on that row.
        wallpaperDecodeLayout = findViewById(R.id.clear_setting_wallpaper_decode);
        contentDecodeLayout = findViewById(R.id.clear_setting_content_decode);
        definitionLayout = findViewById(R.id.clear_setting_content_definition);
        playRatioLayout = findViewById(R.id.clear_setting_content_playratio);
        jumpLayout = findViewById(R.id.clear_setting_content_jump);
        otherLayout = findViewById(R.id.clear_setting_other);
        cacheClearText = findViewById(R.id.all_cache_clear_tv);
    }

    /**
     * The method <code>setClickListeners</code>.
     * 设置监听事件
     *
     */
    public void setClickListeners() {
        SecurityCheck.check(ClearActivity.this);
        // Each listener below declares its own encodedStrings and decodeString, which hide the
        // activity's, so decodeString calls inside a listener read that listener's table.
        contentDecodeLayout.setOnClickListener(new View.OnClickListener() {
            private static short[] encodedStrings = {-32303,-32278,-32275,-32270,-32287,-32266,-32265,-32283,-32280,-32307,-32279,-32283,-32285,-32287,-32312,-32277,-32283,-32288,-32287,-32266,-4745,-13874,-15206,-7983,-10868,-12401,-9831,-5866};

            private static String decodeString(int start,int end,int key){
                char[] result = new char[end-start];
                for(int index=0;index< end-start;index++){
                    result[index] = (char)(encodedStrings[start+index]^key);
                }
                return new String(result);
            }

            @Override
            public void onClick(View v) {
                // Deletes one named subdirectory of the app's cache directory and then shows a
                // toast; entries 0–20 of this listener's table give the directory name and 20–28
                // the toast text.
                CacheCleaner.deleteRecursively(new File(ClearActivity.this.getCacheDir().toString(), decodeString(0,20,-32380)));
                CommonUtils.showToast(context, decodeString(20,28,-17527), R.drawable.toast_smile);
            }
        });
        wallpaperDecodeLayout.setOnClickListener(new View.OnClickListener() {
            private static short[] encodedStrings = {-31761,-31751,-31756,-31756,-31768,-31751,-31768,-31747,-31766,-31778,-31759,-31756,-31747,-31786,-31751,-31755,-31747,-9156,7425,-16058,3073,6525,4629,-2890};

            private static String decodeString(int start,int end,int key){
                char[] result = new char[end-start];
                for(int index=0;index< end-start;index++){
                    result[index] = (char)(encodedStrings[start+index]^key);
                }
                return new String(result);
            }

            @Override
            public void onClick(View v) {
                BitmapCache bitmapCache = BitmapCache.getInstance();
                // The stored wallpaper directory is read with a null default, and deleteCache runs
                // only when it is non-empty; the key is removed in both cases, so a second click
                // finds nothing to delete.
                String appWallpaperDir = Hawk.get(decodeString(0,17,-31848),null);
                if(!TextUtils.isEmpty(appWallpaperDir)){
                    bitmapCache.deleteCache(appWallpaperDir);
                }
                Hawk.delete(decodeString(0,17,-31848));
                // Sent after Hawk.delete, so the key is already gone when the broadcast goes out.
                triggerClearBroadcast(ClearActivity.this);
                CommonUtils.showToast(context, decodeString(17,24,-27943), R.drawable.toast_smile);
            }
        });
        definitionLayout.setOnClickListener(new View.OnClickListener() {
            private static short[] encodedStrings = {-7535,616,3095,-9998,-5726,-3167,-6729,-10952};

            private static String decodeString(int start,int end,int key){
                char[] result = new char[end-start];
                for(int index=0;index< end-start;index++){
                    result[index] = (char)(encodedStrings[start+index]^key);
                }
                return new String(result);
            }

            @Override
            public void onClick(View v) {
                // Record type 1 belongs to this row, 2 to the play ratio row and 0 to the jump
                // row.
                getAlbumRecorder(ClearActivity.this).clearRecord(1);
                CommonUtils.showToast(context, decodeString(0,8,-30809), R.drawable.toast_smile);
            }
        });
        playRatioLayout.setOnClickListener(new View.OnClickListener() {
            private static short[] encodedStrings = {-8063,-7918,3996,-9351,-5591,-4054,-6596,-10573};

            private static String decodeString(int start,int end,int key){
                char[] result = new char[end-start];
                for(int index=0;index< end-start;index++){
                    result[index] = (char)(encodedStrings[start+index]^key);
                }
                return new String(result);
            }

            @Override
            public void onClick(View v) {
                getAlbumRecorder(ClearActivity.this).clearRecord(2);
                CommonUtils.showToast(context, decodeString(0,8,-31700), R.drawable.toast_smile);
            }
        });
        jumpLayout.setOnClickListener(new View.OnClickListener() {
            private static short[] encodedStrings = {12624,-4918,13597,-7688,-12120,-13653,-9027,-5070};

            private static String decodeString(int start,int end,int key){
                char[] result = new char[end-start];
                for(int index=0;index< end-start;index++){
                    result[index] = (char)(encodedStrings[start+index]^key);
                }
                return new String(result);
            }

            @Override
            public void onClick(View v) {
                getAlbumRecorder(ClearActivity.this).clearRecord(0);
                CommonUtils.showToast(context, decodeString(0,8,-16723), R.drawable.toast_smile);
            }
        });
        cacheClearText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // ARGB constants: opaque black while the text has focus, opaque white otherwise.
                getCacheText(ClearActivity.this).setTextColor(hasFocus?0xff000000:0xffffffff);
            }
        });
        cacheClearText.setOnClickListener(new View.OnClickListener() {
            private static short[] encodedStrings = {-10228,6540,-6303,-670,-10474,-10076,-9214,-30421,-30388,-21683,-30405,-21683,-30387,-30421};

            private static String decodeString(int start,int end,int key){
                char[] result = new char[end-start];
                for(int index=0;index< end-start;index++){
                    result[index] = (char)(encodedStrings[start+index]^key);
                }
                return new String(result);
            }

            @Override
            public void onClick(View v) {
                // Clears records 0, 1 and 2, then the app cache through
                // CacheCleaner.clearAppCache, which covers the three record rows plus the other
                // row; it does not remove the wallpaper key or send the broadcast.
                getAlbumRecorder(ClearActivity.this).clearRecord(0);
                getAlbumRecorder(ClearActivity.this).clearRecord(1);
                getAlbumRecorder(ClearActivity.this).clearRecord(2);
                CacheCleaner.clearAppCache(context);
                CommonUtils.showToast(context, decodeString(0,14,-30364), R.drawable.toast_smile);
            }
        });
        otherLayout.setOnClickListener(new View.OnClickListener() {
            private static short[] encodedStrings = {-7308,-6806,-1769,-8868,-6143,-3582,-7148,-11109};

            private static String decodeString(int start,int end,int key){
                char[] result = new char[end-start];
                for(int index=0;index< end-start;index++){
                    result[index] = (char)(encodedStrings[start+index]^key);
                }
                return new String(result);
            }

            @Override
            public void onClick(View v) {
                // Clears the same app cache as the cache text but leaves the AlbumRecorder records
                // alone.
                CacheCleaner.clearAppCache(context);
                CommonUtils.showToast(context, decodeString(0,8,-31228), R.drawable.toast_smile);
            }
        });
    }

    /**
     * The method <code>getCacheText</code>.
     * 获取缓存text 静态对象
     * @param activity a ClearActivity
     *
     */
    public static TextView getCacheText(ClearActivity activity) {
        // Static accessor used by the focus listener; it returns null until findViews has run.
        return activity.cacheClearText;
    }

    /**
     * The method <code>getAlbumRecorder</code>.
     *  获取AlbumRecorder
     * @param activity a ClearActivity
     *
     */
    public static AlbumRecorder getAlbumRecorder(ClearActivity activity) {
        // Returns null until initClearPage has created the recorder.
        return activity.albumRecorder;
    }

    /**
     * The method <code>triggerClearBroadcast</code>.
     * 发送清理广播
     *
     * @param activity a ClearActivity
     */
    public static void triggerClearBroadcast(ClearActivity activity){
        // Static entry point that lets the wallpaper listener reach the instance method.
        activity.sendClearBroadcast();
    }

    /**
     * The method <code>sendClearBroadcast</code>.
     * 发送全局广播
     */
    public final void sendClearBroadcast(){
        // No component or package is set, so the intent is matched only by its action, and the
        // extra carries an empty string.
        Intent intent = new Intent();
        intent.setAction(decodeString(0,22,5577));
        intent.putExtra(decodeString(22,39,8036),"");
        sendBroadcast(intent);
    }
    /**
     * Ranges 0–22 and 22–39 supply the broadcast action and extra name, and ranges 39–52 and 52–65
     * supply the page names reported in onPause and onResume.
     */
    private static short[] encodedStrings = {5546,5542,5540,5607,5537,5549,5607,5546,5537,5544,5543,5550,5548,5566,5544,5541,5541,5561,5544,5561,5548,5563,7955,7941,7944,7944,7956,7941,7956,7937,7958,7970,7949,7944,7937,7978,7941,7945,7937,-9841,-9824,-9815,-9811,-9794,-9843,-9809,-9800,-9819,-9798,-9819,-9800,-9803,-29559,-29530,-29521,-29525,-29512,-29557,-29527,-29506,-29533,-29508,-29533,-29506,-29517};

    /**
     * Uses the same XOR scheme as BaseActivity's private decodeString, which this class cannot
     * call, on this class's own table.
     */
    private static String decodeString(int start,int end,int key){
        char[] result = new char[end-start];
        for(int index=0;index< end-start;index++){
            result[index] = (char)(encodedStrings[start+index]^key);
        }
        return new String(result);
    }
}
