package app.ui.text

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Title and subtitle a screen header shows. */
class HeaderState(title: String = "", subtitle: String = "") {
    var title by mutableStateOf(title)
    var subtitle by mutableStateOf(subtitle)
}
