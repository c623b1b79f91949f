package app.ui.locals

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/** Whether a logger scan runs (the report wizard's pickers read it); no provider in the tree, so false. */
val LocalScanInProgress = staticCompositionLocalOf<State<Boolean>> { mutableStateOf(false) }
