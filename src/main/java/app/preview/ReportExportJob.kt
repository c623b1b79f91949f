/*
 * Runs one report export and mirrors its progress and outcome into the Compose states it is given.
 * The job first counts the matching points on the IO dispatcher and records that timing under
 * ChartRenderer.benchLock. An empty count ends the run with a localized error. Otherwise it
 * weights each export step into a work plan, wraps the plan in a progress estimator and callback,
 * and hands everything to DeviceUtils.sendRequestSuspend. handleResult then publishes the file or
 * the error and resets the busy and progress states, so a job instance should be invoked once per
 * export.
 */
package app.preview

import app.trace.AppUtils
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.chart3.ExportActionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.datetime.Language
import app.report.ChartRenderer
import app.report.DurationTracker
import app.report.ExportFormat as ExcelMode
import app.report.ExportStage as ExportStep
import app.report.ReportDataCoroutine
import app.report.ReportExportWorkPlan
import app.report.ReportExportEtaTracker as ReportProgress
import app.report.ReportResultCache
import app.report.ReportSettings
import app.device2.DeviceUtils
import app.session.SessionSummary
import app.chart2.StringKey
import app.chart2.StringResources
import java.io.File

/**
 * Implements a suspend function type, so the job can be invoked directly with the launching scope.
 */
class ReportExportJob(
    private val fileName: String,
    private val options: ReportSettings,
    private val rowLimit: Int,
    private val locale: Language,
    private val snackbarHost: SnackbarHostState?,
    private val source: SessionSummary,
    private val pointLoader: ReportResultCache,
    private val path: String,
    private val formatState: MutableState<ExcelMode>,
    private val errorState: MutableState<String?>,
    private val progressState: MutableIntState,
    private val isBusy: MutableState<Boolean>,
    private val pointsState: MutableState<String?>,
    private val chartState: MutableState<String?>,
    private val summaryState: MutableState<Int?>,
    private val detailState: MutableState<String?>,
    private val scope: CoroutineScope,
    private val dismissOnSuccess: Boolean,
    private val onDismiss: () -> Unit,
    private val resultFile: MutableState<File?>,
    private val defaultMessage: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Wall-clock start of the point-count step only; the later export steps are not timed here.
     */
    private var startTime = 0L
    /**
     * Duration of the count step, clamped to zero so a backwards clock change never yields a
     * negative time.
     */
    private var elapsedMs = 0L

    override suspend fun invoke(launchScope: CoroutineScope) {
        val lowerName = fileName.lowercase()

        // Opens a fresh timing entry under the shared lock before any work starts, so other
        // readers of ChartRenderer.cachedEntry never see a half-built entry.
        synchronized(ChartRenderer.benchLock) {
            ChartRenderer.cachedEntry = DurationTracker(
                lowerName, options, formatState.value, System.currentTimeMillis()
            )
        }

        startTime = System.currentTimeMillis()

        // Counts the points on the IO dispatcher. The result is cast to Int, so a non-Int return
        // fails here with ClassCastException.
        val count: Int = withContext(Dispatchers.IO) { ReportDataCoroutine(source, options, null, 2).invokeSuspend(Unit) as Int }

        elapsedMs = System.currentTimeMillis() - startTime
        if (elapsedMs < 0L) elapsedMs = 0L
        val pointsD = count.toLong()

        // Fills in the entry under the same lock, and only if it is still present. The row limit
        // is copied only when it is non-negative.
        synchronized(ChartRenderer.benchLock) {
            val tickGenerator = ChartRenderer.cachedEntry
            if (tickGenerator != null) {
                tickGenerator.elapsed = if (elapsedMs < 0L) 0L else elapsedMs
                tickGenerator.lastValue = if (pointsD < 0L) 0L else pointsD
                if (rowLimit >= 0) {
                    tickGenerator.index = rowLimit
                }
            }
        }

        // No points means there is nothing to export. When the time filter is on, the interval is
        // reported as out of range; otherwise the message says there are no measurements.
        if (count == 0) {
            // The lookup tries the English table (only for Language.EN), then the default table,
            // then the bare key name, so the message is never null.
            val errMsg = if (options.timeFilterEnabled) {
                (if (locale == Language.EN) StringResources.englishStrings[StringKey.REPORT_ERR_INTERVAL_OUT_OF_RANGE] else null)
                    ?: StringResources.defaultStrings[StringKey.REPORT_ERR_INTERVAL_OUT_OF_RANGE]
                    ?: "REPORT_ERR_INTERVAL_OUT_OF_RANGE"
            } else {
                (if (locale == Language.EN) StringResources.englishStrings[StringKey.REPORT_ERR_NO_MEASUREMENTS] else null)
                    ?: StringResources.defaultStrings[StringKey.REPORT_ERR_NO_MEASUREMENTS]
                    ?: "REPORT_ERR_NO_MEASUREMENTS"
            }
            errorState.value = errMsg
            snackbarHost?.showSnackbar(errMsg)
            // Moves the progress state to index 3 when the time filter caused the failure, and to
            // 1 otherwise.
            ReportComposables.setScrollIndex(progressState, if (options.timeFilterEnabled) 3 else 1)
            isBusy.value = false
            pointsState.value = null
            chartState.value = null
            summaryState.value = null
            detailState.value = null
            // Clears the same states as handleResult, because this early return skips it, and
            // records the run as failed.
            ChartRenderer.recordResult("fail", null, IllegalStateException("no_points"))
            return
        }

        // Relative weight of each export step, used to estimate progress
        val workPlan = run {
            val lowerFormat = fileName.lowercase()
            val format = if (lowerFormat == "xlsx" || lowerFormat == "xls") formatState.value else null
            val summaryStr = options.includeSummary
            val estimatedSize = if (count < 1) 1.0 else count.toDouble()
            val exportFormat = fileName.substringAfterLast(".").lowercase()
            val isExcel1or2 = exportFormat == "xlsx" || exportFormat == "xls"

            // The legacy Excel plan has only three steps. For 10,000 points it gives table 15,000
            // and saving max(450, 800) = 800, plus 3,500 for preparation when the time filter is
            // on.
            if (isExcel1or2 && format == ExcelMode.Legacy) {
                val fillMap = LinkedHashMap<ExportStep, Double>()
                if (options.timeFilterEnabled) {
                    fillMap[ExportStep.PreparingData] = estimatedSize * 0.35
                }
                fillMap[ExportStep.BuildingTable] = estimatedSize * 1.5
                fillMap[ExportStep.SavingFile] = Math.max(estimatedSize * 0.03 * 1.5, 800.0)
                ReportExportWorkPlan(fillMap)
            } else {
                // One multiplier drives both the table weight and the saving weight, so heavier
                // formats also get a longer save.
                val tableMultiplier = when (exportFormat) {
                    "pdf" -> 1.8
                    "xls" -> 1.5
                    "html" -> 1.2
                    "xlsx" -> 1.5
                    else -> 1.0
                }

                val devicesCount = source.deviceType?.let { ChartRenderer.filterDevices(it, null).size } ?: 0
                // Treats zero devices as one, so the chart step never weighs zero.
                val modelsCount = if (devicesCount < 1) 1 else devicesCount

                val fillMap = LinkedHashMap<ExportStep, Double>()

                if (summaryStr || exportFormat == "csv" || exportFormat == "xlsx" || exportFormat == "xls") {
                    fillMap[ExportStep.PreparingData] = estimatedSize * 0.35
                }

                if (exportFormat == "pdf" || exportFormat == "html") {
                    fillMap[ExportStep.LoadingResources] = Math.max(estimatedSize * 0.02, 2000.0)
                }

                if (summaryStr && exportFormat == "pdf") {
                    fillMap[ExportStep.BuildingSummary] = Math.max(estimatedSize * 0.05, 1000.0)
                }

                // Charts have a floor of 8,000 per device model. With 10,000 points and 2 models
                // the weight is max(1,500, 8,000) × 2 = 16,000.
                if (options.includeChart) {
                    fillMap[ExportStep.BuildingCharts] = Math.max(estimatedSize * 0.15, 8000.0) * modelsCount
                }

                if (options.includeTable) {
                    fillMap[ExportStep.BuildingTable] = estimatedSize * tableMultiplier
                }

                if (options.includeViolations) {
                    fillMap[ExportStep.BuildingViolations] = estimatedSize * 0.45
                }

                // The save step is always added, with a floor of 800. For 10,000 points in PDF it
                // is max(540, 800) = 800.
                fillMap[ExportStep.SavingFile] = Math.max(estimatedSize * 0.03 * tableMultiplier, 800.0)

                if (fillMap.isEmpty()) {
                    fillMap[ExportStep.PreparingData] = 1.0
                }

                ReportExportWorkPlan(fillMap)
            }
        }

        val estimator = ReportProgress(workPlan)
        val rows = pointLoader.loadRows(source, options)

        val outPathStr = path.trim()
        val curFormat = formatState.value
        // Gives the estimator and the progress states to the callback, which the export call
        // receives for its progress updates.
        val reportProgressCallback = ExportActionHandler(
            scope, estimator, locale, chartState, detailState, pointsState, summaryState, 4
        )

        // The point count passes through as a Long. The returned Result goes straight to
        // handleResult.
        val deferredResult = DeviceUtils.sendRequestSuspend(
            fileName, source, options, outPathStr, rows, curFormat, pointsD, reportProgressCallback
        )
        handleResult(deferredResult)
    }

    /**
     * A success is shown only when the value is a File, so a successful non-File value publishes
     * nothing but still resets the states.
     */
    private suspend fun handleResult(result: Result<Any?>) {
        val resolvedVal = result.getOrNull()

        if (resolvedVal is File) {
            errorState.value = null
            resultFile.value = resolvedVal
            AppUtils.reportAnalyticsEvent(
                "report_export_success",
                mapOf("format" to fileName, "source" to "report_tab")
            )
            // onDismiss runs only when dismissOnSuccess is false.
            if (!dismissOnSuccess) {
                onDismiss()
            }
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            // Falls back to defaultMessage when the exception has no message. The same text goes
            // to the error state, the analytics event and the snackbar.
            val message = error.message ?: defaultMessage
            errorState.value = message
            AppUtils.reportAnalyticsEvent(
                "report_export_failed",
                mapOf(
                    "format" to fileName,
                    "source" to "report_tab",
                    "error_message" to message
                )
            )
            snackbarHost?.showSnackbar(message)
        }

        // Runs on both success and failure, which releases the busy flag and clears the four
        // progress states.
        isBusy.value = false
        pointsState.value = null
        chartState.value = null
        summaryState.value = null
        detailState.value = null
    }
}
