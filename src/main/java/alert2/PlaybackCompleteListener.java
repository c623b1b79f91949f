/*
 * Stops the alert sound player, passing true, once a MediaPlayer finishes playing.
 */
package alert2;

import android.media.MediaPlayer;

public final class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer player) {
        AlertSoundPlayer.stop(true);
    }
}
