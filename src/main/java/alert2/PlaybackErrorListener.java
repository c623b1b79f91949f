/*
 * Stops the alert sound, passing true, whenever a MediaPlayer reports an error.
 */
package alert2;

import android.media.MediaPlayer;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        AlertSoundPlayer.stop(true);
        // Returning true marks the error as handled, so the player does not then call its
        // completion listener.
        return true;
    }
}
