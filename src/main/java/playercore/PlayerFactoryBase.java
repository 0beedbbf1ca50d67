package playercore;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;

/**
 * The player factory that player type 3, and any type not known, falls back to: Android's own
 * MediaPlayer, through DKPlayer.
 */
public class PlayerFactoryBase extends AndroidMediaPlayerFactory {
    public static PlayerFactoryBase create() {
        return new PlayerFactoryBase();
    }
}
