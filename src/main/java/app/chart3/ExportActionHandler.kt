package app.chart3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chart2.ChartState
import app.chart2.ChartSelectionModel as ChartConfig
import app.datetime.Language
import app.device.DeviceType
/* left out with branches 1-4 (below)
import app.chart2.ExportNames
import app.device.Device
import app.export.ExportFileList
import app.export.ExportFormatOptions
import app.export.ExportSheetHeader
import app.holder.ChartStateHolder
import app.report.ExportFormat
*/
import app.preview.exportReport // ExportProgressUpdater's one report
import app.report.ReportExportEtaTracker as Evaluator
import app.report.ReportExportProgress as TextWidths
import app.report.SanpinThresholdTemplate
import app.session.SessionSummary
import app.template.applyTemplate
import app.template.refresher
import appstate.AppStores
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One callback type whose behaviour is picked by branch. Each branch casts the untyped slots back
 * to what its constructor stored there, so a slot that holds the wrong type throws
 * ClassCastException.
 */
internal class ExportActionHandler(
    private val owner: Any?,
    private val dataSource: Any?,
    private val settings: Any?,
    private val extra: Any?,
    private val pendingState: Any?,
    private val loadingState: MutableState<*>,
    private val resultState: State<*>,
    private val branch: Int
) : Function1<Any?, Unit> {

    /**
     * Branch 3 slots: device in owner, fileName in dataSource, exportError in settings, extension
     * in extra, baseName in pendingState.
     */
    /* left out with branches 1-4 (below)
    internal constructor(
        device: Device,
        loadingState: MutableState<*>,
        resultState: MutableState<*>,
        baseName: MutableState<*>,
        fileName: MutableState<*>,
        exportError: MutableState<*>,
        extension: MutableState<*>
    ) : this(device, fileName, exportError, extension, baseName, loadingState, resultState, 3)
    */

    /**
     * Branch 0 slots: chart state in extra, items in pendingState; resultState holds the selected
     * summary.
     */
    internal constructor(
        config: ChartConfig,
        deviceType: DeviceType,
        language: Language,
        chartState: AppStores,
        loadingState: MutableState<*>,
        resultState: State<*>,
        items: State<*>
    ) : this(config, deviceType, language, chartState, items, loadingState, resultState, 0)

    /**
     * Branch 4, handled by else: evaluator in dataSource, language in settings, extra in extra.
     */
    /* left out with branches 1-4 (below)
    internal constructor(
        scope: CoroutineScope,
        language: Language,
        loadingState: MutableState<*>,
        evaluator: Evaluator,
        resultState: MutableState<*>,
        pendingState: MutableState<*>,
        extra: MutableState<*>
    ) : this(scope, evaluator, language, extra, pendingState, loadingState, resultState, 4)
    */

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) { when (branch) {
        // Applies the chosen template and refreshes the chart state held directly
        0 -> {
                        val config = owner as ChartConfig
                        val deviceType = dataSource as DeviceType
                        val language = settings as Language
                        val refresher = (extra as AppStores).refresher
                        val items = pendingState as State<*>
                        val template = p1 as SanpinThresholdTemplate
                        applyTemplate(config, template, deviceType, language)
                        (loadingState as MutableState<Boolean>).value = false
                        val selectedSummary = resultState.value as SessionSummary?
                        val channelValues = selectedSummary?.channelValues
                        // Refresh only when the summary has no channel values and items is
                        // non-empty (refresh(true)), or when items is empty (refresh(false)). With
                        // channel values present and items non-empty, nothing is refreshed.
                        if (channelValues != null && channelValues.isNotEmpty() || (items.value as List<*>).isEmpty()) {
                            if ((items.value as List<*>).isEmpty()) {
                                refresher.refresh(false)
                            }
                        } else {
                            refresher.refresh(true)
                        }
                    }
        /* left out: branches 1-3, a chart state holder (`ChartStateHolder`), the export sheet's parts (`app.export`),
           `ExportNames` in no file; nothing in the build constructs them
        // Same as branch 0, with the summary captured and the chart state taken from a holder
        1 -> {
                        val config = owner as ChartConfig
                        val deviceType = dataSource as DeviceType
                        val language = settings as Language
                        val selectedSummary = extra as SessionSummary?
                        val holder = pendingState as ChartStateHolder
                        val template = p1 as SanpinThresholdTemplate
                        applyTemplate(config, template, deviceType, language)
                        (loadingState as MutableState<Boolean>).value = false
                        val channelValues = selectedSummary?.channelValues
                        // Same rule as branch 0, but here resultState holds the item list rather
                        // than the summary.
                        if (channelValues != null && channelValues.isNotEmpty() || (resultState.value as List<*>).isEmpty()) {
                            if ((resultState.value as List<*>).isEmpty()) {
                                (holder.state as ChartState).refresher.refresh(false)
                            }
                        } else {
                            (holder.state as ChartState).refresher.refresh(true)
                        }
                    }
        2 -> {
                        val onDismiss = owner as () -> Unit
                        val formats = dataSource as List<*>
                        val onExport = settings as (Any?) -> Unit
                        val files = extra as List<*>
                        val exports = pendingState as List<*>
                        val lazyColumnBuilder = p1 as LazyListScope
                        // Items are added in display order: header, format options, file list.
                        lazyColumnBuilder.item { ExportSheetHeader(onDismiss) }
                        lazyColumnBuilder.item { ExportFormatOptions(formats, onExport) }
                        lazyColumnBuilder.item { ExportFileList(files, exports, loadingState, resultState) } }
        3 -> {
                        val reportContent = owner as Device
                        val baseName = pendingState as MutableState<*>
                        val fileName = dataSource as MutableState<Any?>
                        val exportError = settings as MutableState<Any?>
                        val isExporting = extra as MutableState<Any?>
                        val exportFormat = p1 as ExportFormat
                        (loadingState as MutableState<Boolean>).value = false
                        (resultState as MutableState<Any?>).value = exportFormat
                        // baseName must hold a non-null String; the cast throws otherwise.
                        fileName.value = ExportNames.buildFileName(reportContent, baseName.value as String)
                        // Any error from an earlier export is cleared once a format is chosen.
                        exportError.value = null
                        isExporting.value = "xlsx" }
        */
        // Branch 4: one progress report of ReportExportJob's export shown through ExportProgressUpdater
        else -> {
                        val actionSource = owner as CoroutineScope
                        val builderState = settings as Language
                        val scope = dataSource as Evaluator
                        val effect = pendingState as MutableState<*>
                        val now = extra as MutableState<*>
                        val reportRequest = p1 as TextWidths
                        // Main.immediate runs without re-dispatching when already on the main
                        // thread. The Job is not awaited, so invoke can return before the export
                        // finishes.
                        actionSource.launch(Dispatchers.Main.immediate) {
                            exportReport(builderState, reportRequest, loadingState, scope, resultState, effect, now)
                        } }
    } }
}
