/*
 * Shared base for the app's screens: onCreate runs the environment checks, measures the display,
 * removes the title bar, forces landscape and assembles authToken from the version name and two
 * property fields. onResume repeats the environment checks each time the activity comes back.
 * Subclasses must call super.onCreate before setContentView, because requestWindowFeature is
 * called here. Opening another screen and finishing this one both use a fade transition, and
 * showLoading keeps one dialog per activity. Strings are held as a table of numbers and rebuilt
 * when needed by decodeString.
 */
package com.garmerio.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.util.CommonUtils;

import com.juxin.shijie.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;

import security.EnvironmentCheck;
import security.SecurityCheck;

import ui.progress.LoadingDialog;

public abstract class BaseActivity extends FragmentActivity {

	//动画
    public Animation breathingAnimation;
	/**
	 * Stays null if onCreate returns early or if encodeMatchedParts throws
	 * UnsupportedEncodingException.
	 */
	public String authToken;
	public String tokenPartOne;
	public String tokenPartTwo;
	/**
	 * Holds the version name returned by CommonUtils.getVersionName, and it is built into
	 * authToken.
	 */
	public String deviceKey;
	public LoadingDialog pendingDialog = null;
	public LoadingDialog loadingDialog = null;
	public Toast toast = null;
	public Context context;
	public AudioManager audioManager = null;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The method <code>navigateTo</code>.
	 * 	1. 跳转到某个activity
	 * 	2. 进入和退出时的动画设置
	 * @param clazz a Class<?>
	 *
	 */
	public void navigateTo(Class<?> clazz) {
		// Passing null skips putExtras, so the started activity gets an Intent with no extras.
		navigateWithExtras(clazz, null);
	}

	/**
	 * The method <code>navigateWithExtras</code>.
	 *  1. 跳转到某个activity
	 * 	2. 并且可以携带活动数据
	 * 	3. 跳转过程需要有动画
	 * @param clazz a Class<?>
	 * @param extras a Bundle
	 *
	 */
	public void navigateWithExtras(Class<?> clazz, Bundle extras) {
		Intent gotoIntent = new Intent(this, clazz);
		if (extras != null) {
			gotoIntent.putExtras(extras);
		}
        startActivity(gotoIntent);
        // Called after startActivity so the fade replaces the default animation for this switch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * The method <code>showLoading</code>.
	 * 	1. 进入界面时的加载效果设计
	 * @param context a Context
	 *
	 */
	public void showLoading(Context context){
		// The dialog is created once and then reused, so the context argument only counts on the
		// first call; later calls set the texts again and show the same dialog.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		loadingDialog.setShowButtons(true);
		loadingDialog.setTitleText(decodeString(0,5,3292));
		loadingDialog.setMessageText(decodeString(5,35,639));
		loadingDialog.setConfirmText(decodeString(35,41,1339));
		loadingDialog.setCancelText(decodeString(41,48,6681));
		loadingDialog.setCancelable(true);
		// The back key can still dismiss the dialog, because setCancelable is true, but a tap
		// outside it cannot.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	/**
	 * Tells the user that there is no network.
	 */
	public void showNetworkError(Context context) {
		CommonUtils.showToast(context, context.getString(R.string.network_unavailable), R.drawable.toast_err);
	}

	/**
	 * The method <code>finish</code>.
	 *  finish各Activity 之间的切换动画
	 *
	 */
	@Override
	public void finish() {
		super.finish();

		// Called after super.finish so the fade applies to this activity closing, the same
		// animation that navigateWithExtras uses on opening.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * The method <code>onCreate</code>.
	 *  在Activity被系统第一次创建时被调用，在这里可以设置一些初始化代码
	 * @param savedInstanceState a Bundle
	 *
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if (SecurityCheck.isTampered(BaseActivity.this)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // The process is killed and onCreate returns as soon as any of the four checks is true;
        // SecurityCheck.check runs only when all four are false.
        if (EnvironmentCheck.isEmulator() || EnvironmentCheck.isRooted() || EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isHooked()) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        else{
            SecurityCheck.check(BaseActivity.this);
        }
		// 得到屏幕尺寸
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The diagonal is sqrt(w² + h²) / (160 × density); for 1920×1080 at density 2 that is
			// sqrt(4852800) ≈ 2202.9 pixels, divided by 320 ≈ 6.88 inches.
			double x = Math.pow(dm.widthPixels, 2);
			double y = Math.pow(dm.heightPixels, 2);
			// 屏幕尺寸
			double screenInches = Math.sqrt(x + y)
					/ (160 * dm.density);
			this.screenDiagonalInches = screenInches;
			this.screenWidth = dm.widthPixels;
			this.screenHeight = dm.heightPixels;

			// aspectRatio is static and starts at -100, so only the first activity created in the
			// process computes it and all later ones share it; 1920×1080 gives 1920 / 1080 ≈ 1.78
			// in either orientation, because max is divided by min.
			if (BaseActivity.aspectRatio < 0) {
				BaseActivity.aspectRatio = ((float) Math.max(screenWidth, screenHeight))
						/ Math.min(screenWidth, screenHeight);
			}

		} catch (Throwable e) {
			// A failure here is only logged, so setup goes on with whichever size fields were
			// already assigned and the rest left at 0.
			e.printStackTrace();
		}

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 强制横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 得到当前Activity
		context = this;
		// 加载动画
        breathingAnimation = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.breathing);
        // Indexes 0 and 3 select the two property fields that are built into authToken below, so
        // they must be read first.
        tokenPartOne = CommonUtils.getPropertyField(BaseActivity.class, 0);
        tokenPartTwo = CommonUtils.getPropertyField(BaseActivity.class, 3);
		deviceKey = CommonUtils.getVersionName(this);
		try {
			// The token input joins three decoded segments with deviceKey, tokenPartOne and
			// tokenPartTwo in that order; a fourth decoded string is the second argument to
			// encodeMatchedParts.
			authToken = CommonUtils.encodeMatchedParts(decodeString(48,56,29011) + deviceKey
                    +decodeString(56,62,26907) + tokenPartOne
                    + decodeString(62,74,30376)+ tokenPartTwo,decodeString(74,79,30613));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The method <code>onPause</code>.
	 * 	跳转页面时
	 *
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();

        // Repeats the onCreate checks each time the activity returns to the foreground, including
        // after switching to another app.
        if (SecurityCheck.isTampered(BaseActivity.this)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        if (EnvironmentCheck.isEmulator() || EnvironmentCheck.isRooted() || EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isHooked()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        else{
            SecurityCheck.check(BaseActivity.this);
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

	/**
	 * A negative value means it has not been measured yet, and onCreate fills it in once.
	 */
	public static float aspectRatio = -100;

	/**
	 * Computed in onCreate from the pixel size and density.
	 */
	public double screenDiagonalInches;

	public int screenHeight;

	public int screenWidth;

/**
 * Character codes for every string decodeString builds in this class; the callers read the
 * consecutive ranges 0–5, 5–35, 35–41, 41–48, 48–56, 56–62, 62–74 and 74–79, each with its own
 * key.
 */
private static short[] encodedStrings = {29581,29184,27638,-31998,28537,23852,20530,32046,31907,25941,-29279,25050,-653,28424,-27728,30538,23822,12926,30538,-29767,20504,31030,26527,28330,-29763,30068,22169,-653,29135,21847,-30271,32017,32046,31907,-672,23622,-1481,30347,21011,-29051,31317,24974,21663,-6891,27049,19761,21524,25016,28965,28982,28961,28960,28986,28988,28989,29038,26941,27005,26985,26996,26998,26918,30350,30412,30413,30430,30401,30411,30413,30428,30417,30424,30413,30357,30688,30689,30707,30648,30637};

/**
 * Takes the entries from start (inclusive) to end (exclusive), XORs each with key and keeps the
 * low 16 bits as a char, so the result has end − start characters; for example (5, 35, key) gives
 * 30.
 */
private static String decodeString(int start,int end,int key){
    char[] result = new char[end-start];
    for(int index=0;index< end-start;index++){
        result[index] = (char)(encodedStrings[start+index]^key);
    }
    return new String(result);
}

}
