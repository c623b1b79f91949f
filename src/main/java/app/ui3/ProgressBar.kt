package app.ui3

import android.widget.ProgressBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Determinate progress bar (lowered call; ChangeHandlerLambda mode 0 re-calls it): an Android
 * ProgressBar made and updated by ProgressBarFactory, in thousandths of [progress] (0..1), tinted
 * with the theme's accent on a divider-coloured track.
 */
fun progressBar(progress: Float, modifier: Modifier, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = {
        val theme = currentTheme()
        val tint = theme.accent.toArgb()
        val track = theme.divider.toArgb()
        val value = (progress.coerceIn(0f, 1f) * 1000f).toInt()
        AndroidView(
            factory = { context -> ProgressBarFactory(tint, track, value, 0).invoke(context) as ProgressBar },
            modifier = modifier,
            update = { bar -> ProgressBarFactory(value, tint, track, 1).invoke(bar) },
        )
    }
    @Suppress("UNCHECKED_CAST")
    (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
}
