package app.chrome

import androidx.compose.runtime.Composable
import app.shell.ScreenTopBar

/** The frame around a settings screen (settings2.SettingsScreens): its header goes into the top bar. */
object ScreenChrome {
    @Composable
    fun header(content: @Composable () -> Unit) = ScreenTopBar(content)
}
