package app.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/** True on an expanded window (600 dp wide or more, as AppUtils.rememberWindowSizeClass splits widths). */
@Composable
fun isExpandedWidth(): Boolean = LocalConfiguration.current.screenWidthDp > 599
