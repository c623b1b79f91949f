package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration

/** True while the screen is wider than it is tall; a square screen counts as portrait. */
@Composable
fun rememberIsLandscape(): Boolean {
    val cfg = LocalConfiguration.current
    return remember(cfg.screenWidthDp, cfg.screenHeightDp) { cfg.screenWidthDp > cfg.screenHeightDp }
}
