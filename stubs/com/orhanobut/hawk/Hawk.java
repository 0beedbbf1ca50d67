// Stand-in for the Hawk key-value store library (com.orhanobut.hawk), which is not served here.
// Values live in SharedPreferences under their own type (String, Integer, Long, Boolean, Float),
// so get returns what was put; putting null deletes the key.
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

public final class Hawk {
    private static SharedPreferences preferences;

    private Hawk() {
    }

    public static Builder init(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static <T> T get(String key, T defaultValue) {
        Object value = preferences.getAll().get(key);
        @SuppressWarnings("unchecked")
        T stored = (T) value;
        return value == null ? defaultValue : stored;
    }

    public static <T> boolean put(String key, T value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString, so get returns a String, unlike Hawk,
            // which serializes the object and gives it back in its own type.
            editor.putString(key, value.toString());
        }
        return editor.commit();
    }

    public static boolean delete(String key) {
        return preferences.edit().remove(key).commit();
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void build() {
            preferences = context.getSharedPreferences("hawk", Context.MODE_PRIVATE);
        }
    }
}
