package app.shape

import android.content.Context
import android.text.InputType
import android.util.TypedValue
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.report.screen.AccountInfo
/* left out of the build: the frame gate of frameCallback, left out below (README)
import app.playback.PlaybackState
*/
import kotlin.math.roundToLong

internal object ContentLambda {
    /**
     * Dp is turned into pixels when the layer block runs, using the density captured here. Only
     * the X axis moves.
     */
    fun offsetLayer(offset: Dp, density: Density): GraphicsLayerScope.() -> Unit {
        return {
            translationX = with(density) { offset.toPx() }
        }
    }

    /* left out of the build: the frame callback of Compose animation's seekable transition (its internal PlaybackState gate); nothing calls it (README)
    fun frameCallback(gate: PlaybackState, scale: Float): (Long) -> Unit {
        return { frameTime ->
            if (!gate.isSeeking) {
                // Long.MIN_VALUE marks that no frame has been seen yet. The first frame becomes
                // time zero and marks the owner as running.
                if (gate.startTime.longValue == Long.MIN_VALUE) {
                    gate.startTime.longValue = frameTime
                    gate.owner.isRunning.value = true
                }

                // a zero scale leaves the elapsed time unscaled
                var playTime = frameTime - gate.startTime.longValue
                // Elapsed time is divided by scale, so a scale of 2 turns 1000 into 500.
                if (scale != 0f) playTime = (playTime.toDouble() / scale).roundToLong()

                // While a seek target is pending, playTime is not published, but onFrame still
                // gets the computed value.
                if (gate.seekTarget == null) gate.playTime.longValue = playTime
                gate.onFrame(playTime, scale == 0f)
            }
        }
    }
    */

    fun numberField(box: AccountInfo, fontScale: Float): (Context) -> EditText {
        return { context ->
            EditText(context).apply {
                // Allows digits, a decimal point and a leading sign.
                inputType = InputType.TYPE_CLASS_NUMBER or
                    InputType.TYPE_NUMBER_FLAG_DECIMAL or
                    InputType.TYPE_NUMBER_FLAG_SIGNED
                background = null
                includeFontPadding = false
                setPadding(0, 0, 0, 0)
                isSingleLine = true
                imeOptions = EditorInfo.IME_ACTION_DONE
                setTextColor(box.textColor.toArgb())
                // SP sizes already follow the system font scale, so fontScale multiplies on top of
                // it: 1.5 gives 24sp.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, fontScale * 16f)
            }
        }
    }
}
