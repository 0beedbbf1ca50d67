package com.garmerio.video.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.util.OkHttpImageDownloader;
import app.util.UrlBlocklist;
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
        instance = this;
        storageDir = getFilesDir().getAbsolutePath();
        OkHttpClient client = new OkHttpClient();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new OkHttpImageDownloader(this, client))
                .build());
        UrlBlocklist.loadRules();
    }
}
