package app.chart3;

import alert2.AlertSoundPlayer;
import android.media.MediaPlayer;
import app.chart2.ChartScreen;

/**
 * kind 0 clears ChartScreen.cachedState and kind 1 does nothing. Any other value clears
 * AlertSoundPlayer.callback and then stops playback.
 */
public final class ResourceReleaser implements androidx.compose.runtime.DisposableEffectResult {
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
                ChartScreen.cachedState = null;
                return;
            case 1:
                break;
            default:
                AlertSoundPlayer.INSTANCE.setCallback(null);
                AlertSoundPlayer.stop(true);
                break;
        }
    }
}
