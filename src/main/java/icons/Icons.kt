/*
 * Hands out the chart screen's drawables by name. The two fullscreen icons sit behind Lazy, so
 * their lookup runs only on the first value read, while the four functions repeat their lookup or
 * property read on each call.
 */
package icons

import app.icons.drawable
import org.jetbrains.compose.resources.DrawableResource

/** The chart screen's icons (ChartScreenKt): the module's drawables they are drawn from. */
object Icons {
    @JvmField val FULLSCREEN: Lazy<DrawableResource> = lazy { drawable("ic_fullscreen") }
    @JvmField val EXIT_FULLSCREEN: Lazy<DrawableResource> = lazy { drawable("ic_fullscreen_exit") }

    @JvmStatic fun chartEmpty(): DrawableResource = app.icons.IconChart
    @JvmStatic fun thresholds(): DrawableResource = drawable("ic_alert_triangle")
    @JvmStatic fun settings(): DrawableResource = drawable("ic_nav_settings")
    @JvmStatic fun folder(): DrawableResource = app.icons.IconFolder
}
