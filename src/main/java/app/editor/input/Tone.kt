package app.editor.input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

/** A text and the last layout made for it (ActiveCheck compares the two). */
class Tone(
    val text: AnnotatedString,
    val layoutResultState: MutableState<TextLayoutResult?> = mutableStateOf(null),
)
