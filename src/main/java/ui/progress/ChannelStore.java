/*
 * Records channel ids as true booleans in the private channel_store preferences file.
 */
package ui.progress;

import android.content.Context;

/**
 * 已登记的渠道号（SharedPreferences 文件 channel_store）
 */
public class ChannelStore {

    public static void register(Context context, String channelId) {
        // apply writes asynchronously. Registering an id that is already present writes true again
        // and has no other effect.
        context.getSharedPreferences("channel_store", Context.MODE_PRIVATE).edit().putBoolean(channelId, true).apply();
    }
}
