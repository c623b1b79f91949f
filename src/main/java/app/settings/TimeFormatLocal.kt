package app.settings

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/** Whether time pickers use the 24-hour clock (guess: nothing in the tree provides it; the app's time format is HH:mm:ss). */
val LocalUse24HourTime = staticCompositionLocalOf<State<Boolean>> { mutableStateOf(true) }
