// Stand-in for DKPlayer's ijk module player (xyz.doikki.videoplayer.ijk), which is not served here.
// Options go to the IjkMediaPlayer stand-in, created before setOptions() runs; playing is handed on
// to Android's MediaPlayer through DKPlayer's AndroidMediaPlayer.
package xyz.doikki.videoplayer.ijk;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;

public class IjkPlayer extends AndroidMediaPlayer {
    protected IjkMediaPlayer mediaPlayer;

    public IjkPlayer(Context context) {
        super(context);
    }

    @Override
    public void initPlayer() {
        mediaPlayer = new IjkMediaPlayer();
        super.initPlayer();
    }
}
