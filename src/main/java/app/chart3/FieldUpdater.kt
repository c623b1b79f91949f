package app.chart3

import app.core2.DataTableRangeInput

/**
 * Stores the text first so onChanged sees the new value.
 */
private fun minTextUpdater(
    input: DataTableRangeInput,
    onChanged: () -> Unit
): (String) -> Unit = {
    input.minText.value = it
    onChanged()
}

private fun maxTextUpdater(
    input: DataTableRangeInput,
    onChanged: () -> Unit
): (String) -> Unit = {
    input.maxText.value = it
    onChanged()
}
