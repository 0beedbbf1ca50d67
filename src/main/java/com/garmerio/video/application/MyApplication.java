/*
 * Process-wide start-up: onCreate records the instance and the files folder, then sets up Hawk
 * storage, the HTTP stack, image loading, URL rules, player defaults and crash handling. Other
 * classes reach the application through the static getInstance.
 */
package com.garmerio.video.application;

import android.app.Application;

import com.garmerio.video.activity.CrashActivity;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.hawk.Hawk;

import app.util.OkHttpImageDownloader;
import app.util.PlayerSetup;
import app.util.UrlBlocklist;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;
import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * Folder that downloads (the update package) are written to.
     */
    public static String storageDir;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code run by the steps below can already call getInstance.
        instance = this;
        storageDir = getFilesDir().getAbsolutePath();
        // Hawk must be built before anything reads or writes through it.
        Hawk.init(this).build();
        // This one client serves both OkGo requests and the image loader's downloads.
        OkHttpClient client = new OkHttpClient();
        OkGo.getInstance().setOkHttpClient(client);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new OkHttpImageDownloader(this, client))
                .build());
        UrlBlocklist.loadRules();
        PlayerSetup.initDefault();
        // after a crash the crash library opens CrashActivity
        CustomActivityOnCrash.install(this);
        // The handler is installed first and only then told which screen to open.
        CaocConfig.Builder.create().errorActivity(CrashActivity.class).apply();
    }
}
