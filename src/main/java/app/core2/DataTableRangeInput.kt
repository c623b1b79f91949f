/*
 * Keeps the lower and upper bound texts as Compose state, so edits recompose their readers, and
 * parses both into a HazardThreshold on request.
 */
package app.core2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.report.HazardThreshold

class DataTableRangeInput(
    val key: String,
    val title: String,
    loText: String,
    hiText: String
) {
    var loState by mutableStateOf(loText)
    var hiState by mutableStateOf(hiText)

    fun toRange(): HazardThreshold {
        // Whitespace is trimmed and a decimal comma accepted, so " 12,5" becomes 12.5; empty or
        // unparsable text gives a null bound.
        val lo = loState.trim().replace(',', '.').toDoubleOrNull()
        val hi = hiState.trim().replace(',', '.').toDoubleOrNull()
        return HazardThreshold(lo, hi)
    }
}
