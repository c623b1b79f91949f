/*
 * Handles slider changes for alert settings. Each call stores the raw float in the shared slider
 * state, then writes it, truncated to int and clamped, to an alert preference picked by variant.
 * Variant 0 sets the delay in seconds (0 to 600) and variant 1 the period in minutes (1 to 1440).
 * Any other variant sets the sound volume (0 to 100) and also applies it to the current player.
 */
package app.settings;

import android.media.MediaPlayer;

public final class SliderValueHandler implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final androidx.compose.runtime.MutableFloatState sliderState;

    public SliderValueHandler(androidx.compose.runtime.MutableFloatState sliderState, int i) {
        this.variant = i;
        this.sliderState = sliderState;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        androidx.compose.runtime.MutableFloatState state = this.sliderState;
        float floatValue = ((Number) obj).floatValue();
        switch (this.variant) {
            case 0:
                state.setFloatValue(floatValue);
                // The slider state keeps the raw float while the stored value is truncated and
                // then clamped, so 12.7 stores 12 and 700.0 stores 600.
                alert2.AlertSettings.getSettings().putInt("mobile.alert.delaySec", app.core2.MathUtils.coerceIn((int) floatValue, 0, 600));
                return unit;
            case 1:
                state.setFloatValue(floatValue);
                alert2.AlertSettings.getSettings().putInt("mobile.alert.periodMin", app.core2.MathUtils.coerceIn((int) floatValue, 1, 1440));
                return unit;
            default:
                state.setFloatValue(floatValue);
                int i = (int) floatValue;
                alert2.AlertSettings.getSettings().putInt("mobile.alert.soundVolume", app.core2.MathUtils.coerceIn(i, 0, 100));
                MediaPlayer player = alert2.AlertSoundPlayer.getPlayer();
                // The clamped volume is scaled to 0..1 for MediaPlayer.setVolume. For example,
                // slider 75.9 truncates to 75 and becomes 0.75 on both channels.
                float volume = app.core2.MathUtils.coerceIn(i, 0, 100) / 100.0f;
                try {
                    MediaPlayer currentPlayer = alert2.AlertSoundPlayer.getPlayer();
                    // When getPlayer returns null, only the preference is updated.
                    if (currentPlayer != null) {
                        currentPlayer.setVolume(volume, volume);
                    }
                } catch (Throwable e) {
                    kotlin.ResultKt.createFailure(e);
                }
                return unit;
        }
    }
}
