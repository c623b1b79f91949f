@file:OptIn(InternalResourceApi::class)

package icons

import app.common.ResourceItemSets
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi

/** The chart screen's icons (ChartScreenKt): the module's drawables they are drawn from. */
object Icons {
    private fun drawable(name: String) =
        DrawableResource("drawable:$name", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/$name.xml"))

    @JvmField val FULLSCREEN: Lazy<DrawableResource> = lazy { drawable("ic_fullscreen") }
    @JvmField val EXIT_FULLSCREEN: Lazy<DrawableResource> = lazy { drawable("ic_fullscreen_exit") }

    @JvmStatic fun chartEmpty(): DrawableResource = app.icons.IconChart
    @JvmStatic fun thresholds(): DrawableResource = drawable("ic_alert_triangle")
    @JvmStatic fun settings(): DrawableResource = drawable("ic_nav_settings")
    @JvmStatic fun folder(): DrawableResource = app.icons.IconFolder
}
