package common

import androidx.compose.runtime.Composer
import app.device2.LoadingProgress

/** The load overlay's figure (ChartScreenKt): the share done as a percentage, none while it can't be told. */
object ProgressTexts {
    @JvmStatic
    fun subtitle(progress: LoadingProgress, composer: Composer): String? =
        if (progress.hasProgress) "${(progress.getProgress() * 100).toInt()}%" else null
}
