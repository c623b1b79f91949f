package flags

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** App-wide flags that screens raise for one another. */
object SharedFlags {
    /** Raised when a screen asks for the logger (device) section to be shown. */
    @JvmField
    val deviceRequested: MutableState<Boolean> = mutableStateOf(false)
}
