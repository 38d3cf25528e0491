package uk.telnetor.nomnombeta;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone's media player: as on a device, a synchronous prepare() ends by calling the player's
 * OnPreparedListener.
 */
@Implements(MediaPlayer.class)
public class PreparedMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void prepare() {
        super.prepare();
        invokePreparedListener();
    }
}
