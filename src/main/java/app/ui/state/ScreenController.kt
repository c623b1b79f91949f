package app.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** What a modal screen shows: its title and body, set by the screen that opens it. */
class ScreenController {
    var title by mutableStateOf("")
    var content by mutableStateOf<(@Composable () -> Unit)?>(null)
}
