package app.chart3;

import alert2.AlertSoundPlayer;
import android.media.MediaPlayer;
import app.chart2.ChartScreen;

/**
 * kind 0 clears ChartScreen.current and kind 1 does nothing. Any other value clears
 * AlertSoundPlayer.current and then stops playback.
 */
public final class ResourceReleaser implements Z.G_2 {
    public final int kind;

    public ResourceReleaser(int i) {
        this.kind = i;
    }

    private final void reset() {
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                ChartScreen.current = null;
                return;
            case 1:
                break;
            default:
                MediaPlayer mediaPlayer = AlertSoundPlayer.mediaPlayer;
                AlertSoundPlayer.current = null;
                AlertSoundPlayer.stop(true);
                break;
        }
    }
}
