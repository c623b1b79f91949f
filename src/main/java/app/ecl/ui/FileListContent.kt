/*
 * Adds one lazy-list item per entry of the list held in files. That list is read once per call,
 * and the same snapshot goes to the key, the content type and the row lambda, so all three agree
 * on count and order. Each row is composed by ListRows, which also gets the colors and every
 * selection and alert-setting state.
 */
package app.ecl.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.report.screen.AccountInfo
import app.ui.config.ListConfig
import keys.ItemKeySelector
import lists.ItemContentType

class FileListContent(
    private val files: MutableState<*>,
    private val colors: AccountInfo,
    private val selected: MutableState<*>,
    private val selectedSet: MutableState<*>,
    private val lazyState: MutableIntState,
    private val alarmEnabled: MutableState<*>,
    private val vibrate: MutableState<*>,
    private val pointVibrate: MutableState<*>,
    private val periodic: MutableState<*>,
    private val interval: MutableState<*>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        // Throws ClassCastException if files holds anything but a List; an empty list adds no
        // items.
        val items = files.value as List<*>
        val keySelector = ItemKeySelector(14)
        p1.items(
            count = items.size,
            key = ListConfig(keySelector, 10, items),
            contentType = ItemContentType(3, items),
            itemContent = composableLambdaInstance(
                802480018,
                true,
                ListRows(items, colors, selected, selectedSet, lazyState, alarmEnabled, vibrate, pointVibrate, periodic, interval),
            ),
        )
    }
}
