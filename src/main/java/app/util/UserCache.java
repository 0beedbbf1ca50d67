/*
 * Keeps text per key in private SharedPreferences as three entries named after the key with
 * ".text", ".value" and ".data" added. Each getter reads one entry, and removeCacheEntries and
 * putCacheEntries change all three in a single edit. For key "conf" the entries are conf.text,
 * conf.value and conf.data.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmerio.video.application.MyApplication;

/**
 * The start-up config replies kept across runs: under a cache key, the last reply's text and the
 * two header values sent back with the next request. Kept in the app's "UserCache" preferences.
 */
public class UserCache {

    private static SharedPreferences store() {
        // Relies on MyApplication.getInstance(), which is null until the application's onCreate
        // has run.
        return MyApplication.getInstance().getSharedPreferences("UserCache", Context.MODE_PRIVATE);
    }

    /** The first header value kept under key, or "". */
    public static String getCachedValue(String key) {
        return store().getString(key + ".value", "");
    }

    /** The second header value kept under key, or "". */
    public static String getCachedData(String key) {
        return store().getString(key + ".data", "");
    }

    /** The reply text kept under key, or "". */
    public static String getCachedText(String key) {
        return store().getString(key + ".text", "");
    }

    public static void removeCacheEntries(String key) {
        // apply changes the in-memory values at once and writes them to disk in the background.
        store().edit().remove(key + ".text").remove(key + ".value").remove(key + ".data").apply();
    }

    /** Keeps a reply and its two header values under key; a null value is not kept. */
    public static void putCacheEntries(String key, String text, String value, String data) {
        // One edit commits the three entries together, so a reader sees either all old or all new
        // values.
        store().edit().putString(key + ".text", text).putString(key + ".value", value)
                .putString(key + ".data", data).apply();
    }
}
