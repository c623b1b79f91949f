/*
 * Builds callbacks storing typed text in a range input's low or high state, then calling
 * onChanged.
 */
package app.chart3

import app.core2.DataTableRangeInput

internal fun minTextUpdater(
    input: DataTableRangeInput,
    onChanged: () -> Unit
): (String) -> Unit = {
    input.loState = it
    onChanged()
}

internal fun maxTextUpdater(
    input: DataTableRangeInput,
    onChanged: () -> Unit
): (String) -> Unit = {
    input.hiState = it
    onChanged()
}
