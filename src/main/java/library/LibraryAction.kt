package library

import androidx.compose.runtime.MutableState

/**
 * The bulk selection bar's delete button (BulkSelectionContent: kind 17 for the ECL library, kind 14 for saved
 * reports): asks for the delete confirmation by setting [state], which the list's screen shows and carries out.
 */
class LibraryAction(private val state: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
