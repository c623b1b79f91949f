package app.platform

import android.app.ActivityManager
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/** A low-RAM device (ActivityManager's own flag): the drawer then composes only the current tab. */
@Composable
fun isLowPerformanceDevice(): Boolean =
    (LocalContext.current.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice == true
