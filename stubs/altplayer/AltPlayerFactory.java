// Stand-in for the app's alternative player engine (player type 2), whose library is not served
// here: it plays through Android's MediaPlayer, by DKPlayer's AndroidMediaPlayer.
package altplayer;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;

public class AltPlayerFactory extends AndroidMediaPlayerFactory {
    public static AltPlayerFactory create() {
        return new AltPlayerFactory();
    }
}
