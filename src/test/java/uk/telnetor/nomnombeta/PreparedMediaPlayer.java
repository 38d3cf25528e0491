package uk.telnetor.nomnombeta;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone's media player: as on a device, a synchronous prepare() ends by calling the player's
 * OnPreparedListener, and a looping track has one next pass waiting at a time.
 */
@Implements(MediaPlayer.class)
public class PreparedMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void prepare() {
        super.prepare();
        invokePreparedListener();
    }

    /**
     * When a looping track comes to its end, ShadowMediaPlayer schedules the next pass in the
     * restart and again after it, so the waiting events double each pass until the main looper
     * spins on them. An event that is already waiting is not posted again.
     */
    @Override
    public void postEventDelayed(MediaEvent event, long delay) {
        if (!getHandler().hasMessages(MEDIA_EVENT, event))
            super.postEventDelayed(event, delay);
    }
}
