package screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.chart2.StringKey
import app.chart2.StringResources
import app.device2.LoadingProgress
import app.ui.RefreshableBox

/** Facades for the screen parts ChartScreenKt's lowered code calls. */
@Suppress("UNCHECKED_CAST")
object ScreenParts {
    /** [content] (invoked with the composer alone) under pull-to-refresh (app.ui.RefreshableBox) showing [refreshing]. */
    @JvmStatic
    fun refreshBox(modifier: Modifier, refreshing: Boolean, onRefresh: (() -> Unit)?, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = {
            RefreshableBox(refreshing, onRefresh ?: {}, modifier) {
                content.invoke(currentComposer, 0)
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** The load overlay's title: the loading stage while a load runs, else none. */
    @JvmStatic
    fun progressTitle(progress: LoadingProgress, composer: Composer): String =
        if (progress.isLoading) StringResources.localized(StringKey.SIDEBAR_STAGE_LOAD, arrayOf<Any>(), composer) else ""
}
