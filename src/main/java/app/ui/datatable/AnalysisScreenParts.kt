package app.ui.datatable

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.chart2.DataTableViewModel
import app.chart2.StringKey
import app.chart2.StringResources
import app.chart2.asString
import app.core2.DataTableColumnSpec
import app.core2.DataTableRangeInput
import app.core2.DataTableRow
import app.core2.DataTableViolationStats
import app.datetime.Language
import app.device.DeviceType
import app.report.ChartAction
import app.report.DerivedHygroConfig
import app.session.SessionInfo
import app.session.SessionSummary
import app.stats.TableSessionsAggregateStats
import app.ui3.bottomSheet
import app.ui3.currentTheme
import kotlinx.coroutines.CoroutineScope

/*
 * The parts AnalysisScreen builds in its own package and no file held, written from its calls.
 */

/** Runs once per selection key: a new session selection leaves the model's cached pipelines behind (guess). */
internal class SelectionKeyEffect(private val model: DataTableViewModel, continuation: Any?, private val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        model.clearCache()
        return Unit
    }
}

/**
 * The table pipeline for AnalysisScreen's cache key (produceState's producer): the chosen sessions' rows through the
 * time and violation filters and the sort (ChartAction 3), handed to the state.
 */
internal class TablePipelineProducer(
    private val model: DataTableViewModel,
    private val cacheKey: String,
    private val chosen: List<Pair<*, *>>,
    private val data: SessionSummary,
    private val specs: List<DataTableColumnSpec>,
    private val config: DerivedHygroConfig,
    private val thresholds: List<*>,
    continuation: Any?,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val state = scope as androidx.compose.runtime.ProduceStateScope<Any?>
        state.value = ChartAction(chosen, data, specs, config, thresholds.filterIsInstance<DataTableRangeInput>(), model, 3).invoke()
        return Unit
    }
}

/** The time filter's bounds start at the shown rows' span while they are unset (guess: the pickers open on the data). */
internal class RangeSyncEffect(
    private val rows: List<*>,
    private val model: DataTableViewModel,
    private val start: Long,
    private val end: Long,
    continuation: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        if (rows.isNotEmpty() && model.rangeStart.value == 0L && model.rangeEnd.value == 0L) model.setRange(start, end)
        return Unit
    }
}

/** The table's view-model actions: 0 closes the thresholds dialog, 1 shows the rows out of limits, 2 closes the summary, 3 shows every column again. */
internal class ViewModelActions(private val model: DataTableViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> model.thresholdDialogVisible.value = false
            1 -> {
                model.setBusy(true)
                model.thresholdDialogVisible.value = false
            }
            2 -> model.summaryVisible.value = false
            3 -> model.rowCache.clear()
        }
    }
}

/** AnalysisScreen's dialogs of the table: its columns and its summary. */
internal object DataTableDialogs {
    /** The device's raw channels as the table's columns (keys "ch:<index>", as the threshold rows name them). */
    @JvmStatic
    fun columnsFor(type: DeviceType, language: Language, config: DerivedHygroConfig): List<WeightedColumn> =
        type.channels().map { (index, channel) -> WeightedColumn("ch:$index", channel.channelName, index) }

    /** The summary: the table sheet (filters, violation statistics, the sessions' aggregate) as a bottom sheet. */
    @JvmStatic
    fun SummaryDialog(
        visible: Boolean, model: DataTableViewModel, config: DerivedHygroConfig, columns: List<WeightedColumn>,
        aggregate: TableSessionsAggregateStats?, start: Long, end: Long, summary: DataTableViolationStats,
        latestLabel: String?, onDismiss: () -> Unit, composer: Composer, changed: Int,
    ) {
        val body: @Composable () -> Unit = {
            val theme = currentTheme()
            bottomSheet(visible, onDismiss, StringKey.DATA_TABLE_MENU_TITLE.asString(), skipPartiallyExpanded = true, scrollable = true) {
                DataTableSheet(model, theme, start, end, summary, emptyList(), aggregate, latestLabel)(this)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}

/** The selected row's values, one line per shown column, in a dialog that the close button dismisses. */
@Composable
internal fun RowDetails(row: DataTableRow, columns: List<WeightedColumn>, format: (Any?, Any?) -> Any?, onClose: () -> Unit) {
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text(StringResources.pick(StringResources.LocalLanguage.current, "Закрыть", "Close")) } },
        title = { Text("№ ${row.number}") },
        text = { Column { for (column in columns) Text("${column.title}: ${format(row, column)}") } },
    )
}
