/*
 * Renders one item of the lazy row list. For the item's index it builds a DataTableDisplayRow
 * holding the formatted cell texts and out-of-limit flags, keeps it in a remembered slot, and
 * passes it with a remembered click action to DataRowRender. The two slots are read in a fixed
 * order, and each is rebuilt only when its inputs change or it is still empty.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui.datatable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import app.core2.AppHelpers as CellFormatter
import app.core2.DataTableDisplayRow
import app.core2.DataTableRow
import app.core2.DataTableValueReader
import app.core2.UiHelpers as LimitRules
import app.report.ChartRenderer as LimitChecks
import app.report.HazardThreshold as ValueLimit
import app.report.screen.AccountInfo
import app.datetime.DateTimeUtils as TimeFormatting
import java.time.Instant

// Item content of the row list: formats one row and renders it.
internal class DataRowItems(
    val rows: List<*>,
    val tableData: DataTableValueReader,
    val theme: AccountInfo,
    val rowHeight: Dp,
    val selectedRow: MutableState<*>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // When neither bit of 0x30 is set, the index's change state is added: 32 if
        // composer.changed(index) reports a change, 16 if it does not.
        var changed = changed
        if ((changed and 0x30) == 0) {
            changed = changed or if (composer.changed(index)) 32 else 16
        }
        // The body runs unless the masked bits equal 144. Otherwise the else branch skips to the
        // group end.
        if (composer.shouldExecute((changed and 0x91) != 144, changed and 1)) {
            // The index must be within rows, and the element must be a DataTableRow, or this cast
            // or lookup throws.
            val row = rows[index] as DataTableRow
            // Bitwise or is used rather than ||, so both changed calls run on every pass and the
            // composer's slots stay in step.
            val rowChanged = composer.changed(row) or composer.changed(tableData)
            var rememberedValue: Any? = composer.rememberedValue()
            val empty = Composer.Empty
            // The lists get one text and one flag per displayed column, in column order, so three
            // columns give three of each. A flag is true only when the value is non-null, the
            // column has a limit, that limit has a threshold and the value lies outside it.
            if (rowChanged || rememberedValue === empty) {
                val columns = tableData.displayColumns
                val deviceType = tableData.deviceType
                val limits = tableData.limits
                val texts = ArrayList<String>(columns.size)
                val outOfLimits = ArrayList<Boolean>(columns.size)
                for (column in columns) {
                    val value = tableData.displayValue(row, column)
                    texts.add(CellFormatter.formatCellValue(value, column, deviceType))
                    val limit = limits[column.key] as ValueLimit?
                    outOfLimits.add(
                        value != null && limit != null && LimitRules.hasThreshold(limit) &&
                            LimitChecks.isOutOfLimits(limit, value)
                    )
                }
                val number = row.number.toString()
                // row.time is read as seconds since the epoch.
                val time = TimeFormatting.formatInstant(Instant.ofEpochSecond(row.time), true)
                val session = row.sessionNumber.toString()
                val displayRow = DataTableDisplayRow(row, number, time, session, texts, outOfLimits)
                composer.updateRememberedValue(displayRow)
                rememberedValue = displayRow
            }
            val displayRow = rememberedValue as DataTableDisplayRow
            // Alternate row backgrounds.
            val background = if ((index % 2) == 0) theme.background else theme.surface.copy(alpha = 0.45f)
            // A second changed(row) check guards the click slot. ActionLambda kind 0 reports a
            // data_row_detail_open event and then stores the row in selectedRow.
            val selectChanged = composer.changed(row)
            var onClick = composer.rememberedValue()
            if (selectChanged || onClick === empty) {
                onClick = ActionLambda(row, 0, selectedRow)
                composer.updateRememberedValue(onClick)
            }
            DataRowRender(
                displayRow,
                rowHeight,
                background,
                onClick as () -> Unit,
                composer,
                384
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
