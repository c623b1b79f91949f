package app.ui.frame

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui3.currentTheme

/** Actions a screen puts into the frame's top bar (null: none). */
val LocalTopBarActions: ProvidableCompositionLocal<MutableState<(@Composable () -> Unit)?>> =
    compositionLocalOf { mutableStateOf(null) }

/** Whether the frame's top bar hides its back button. */
val LocalBackHidden: ProvidableCompositionLocal<MutableState<Boolean>> =
    compositionLocalOf { mutableStateOf(false) }

/**
 * Full-screen frame in the theme's background colour; gives the screen inside its own top-bar
 * action and back-button states.
 */
@Composable
fun ScreenFrame(content: @Composable () -> Unit) {
    val actions = remember { mutableStateOf<(@Composable () -> Unit)?>(null) }
    val backHidden = remember { mutableStateOf(false) }
    val colors = currentTheme()
    CompositionLocalProvider(LocalTopBarActions provides actions, LocalBackHidden provides backHidden) {
        Surface(modifier = Modifier.fillMaxSize(), color = colors.background, contentColor = colors.textPrimary) {
            content()
        }
    }
}
