package app.selection

import androidx.compose.ui.text.style.ResolvedTextDirection

/** One end of a text selection: its text direction, character offset and the id of the selectable it lies in. */
data class SelectionHandle(
    val direction: ResolvedTextDirection,
    val offset: Int,
    val selectableId: Long,
)
