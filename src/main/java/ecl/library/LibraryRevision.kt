package ecl.library

import kotlinx.coroutines.flow.MutableStateFlow

/** Counts the library's changes (imports, deletions): the file list reloads when it moves. */
object LibraryRevision {
    val revision = MutableStateFlow(0)
}
