/*
 * Moves a multi-step report wizard forward by one step when it is invoked, branching on the step
 * this action was built for. Each branch checks that step's inputs. On success it sets the shared
 * tracker to the next scroll index, 1 through 6. On failure it launches a block built from the
 * snackbar host and a numeric code, and it leaves the tracker as it is. The measurements step does
 * the most work: it either accepts a valid explicit selection at once, or maps the choice onto the
 * loaded session catalog and starts a PageLoader job guarded by the exporting flag.
 */
package app.preview

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.chart2.StringKey
import app.connection.effects.ReportErrorLambda
import app.datetime.Language
import app.device.Device
import app.device2.DeviceManager
import app.ecl.ui.AlertMessage as ProcessCallCoroutine
import app.report.ChartRenderer
import app.datetime.DateTimeUtils as ReportDates
import app.session.SessionSummary
import app.trace.AppUtils
import androidx.compose.material3.SnackbarHostState as ExportOptions
import app.ui2.InputEvent
import app.ui4.MultiTypeHolder
import app.util.indexOfSession
import app.session.SessionInfo
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReportActionHandler(
    private val state: ReportAction,
    private val scope: CoroutineScope,
    private val report: SessionSummary?,
    private val selection: SnapshotStateList<Int>,
    private val selectAll: Boolean,
    private val fromDate: Instant?,
    private val toDate: Instant?,
    private val docName: MutableState<String>,
    private val objectName: MutableState<String>,
    private val organization: MutableState<String>,
    private val executor: MutableState<String>,
    private val context: ExportOptions,
    private val messageKey: String,
    private val tracker: MutableIntState,
    private val reportKey: String,
    private val sheetNames: MutableState<List<SessionInfo>>,
    private val language: Language,
    private val sheetLoading: MutableState<Boolean>,
    private val exporting: MutableState<Boolean>,
    private val client: DeviceManager,
    private val storage: MultiTypeHolder,
    private val formats: Device,
    private val strict: Boolean,
    private val errorState: MutableState<Any?>,
    private val dateRangeEnabled: MutableState<Boolean>,
    private val startDate: MutableState<String>,
    private val endDate: MutableState<String>,
    private val headerOn: MutableState<Boolean>,
    private val coverOn: MutableState<Boolean>,
    private val notesOn: MutableState<Boolean>,
    private val chartsOn: MutableState<Boolean>,
    private val title: String
) : (() -> Unit) {
    /**
     * The branch depends only on the action given at construction, and the other constructor
     * values are read only where that branch needs them.
     */
    override fun invoke() {
        when (this.state) {
            ReportAction.DOCUMENT -> {
                // All four fields must be non-blank, and whitespace-only text counts as blank, so
                // a name of "  " launches the block keyed by messageKey with code 8.
                if (docName.value.isNotBlank() && objectName.value.isNotBlank()
                    && organization.value.isNotBlank() && executor.value.isNotBlank()
                ) {
                    ReportComposables.setScrollIndex(tracker, 1)
                } else {
                    scope.launch(
                        block = ProcessCallCoroutine(
                            context,
                            messageKey,
                            null,
                            8
                        )
                    )
                }
            }

            ReportAction.MEASUREMENTS -> {
                // The catalog is read once, so the checks below and the PageLoader all see the
                // same list.
                val sheetNamesValue = sheetNames.value
                val stateSet = selection.toSet()
                // Nothing can be chosen when no session is ticked and either select-all is on or
                // the report has no order to fall back on. For example, an empty selection with
                // selectAll false and three ordered sessions skips this error and falls back to
                // the report order.
                if (stateSet.isEmpty() && (selectAll || report == null || report.sessionOrder.isEmpty())) {
                    scope.launch(
                        block = ReportErrorLambda(
                            context,
                            language,
                            null,
                            1
                        )
                    )
                } else {
                    // Under select-all this stays empty. Otherwise it is the ticked set, or, when
                    // nothing is ticked, the result of AppUtils.indicesOf over the report order.
                    var explicitIndices: Set<Int> = emptySet()
                    if (!selectAll) {
                        explicitIndices = when {
                            stateSet.isNotEmpty() -> stateSet
                            report != null && report.sessionOrder.isNotEmpty() -> AppUtils.indicesOf(report.sessionOrder).toSet()
                            else -> emptySet()
                        }
                    }
                    // When nothing explicit is chosen, validation gets null rather than an empty
                    // set.
                    val validationIndices =
                        if (explicitIndices.isNotEmpty()) explicitIndices else null
                    // A valid explicit selection moves straight on to the next step.
                    val validSelection =
                        !selectAll && report != null && validationIndices != null && ChartRenderer.validateReport(
                            report,
                            validationIndices
                        ).ok
                    // Select-all, a null report, no explicit indices or a failed check all lead
                    // here, to resolving indices against the loaded catalog.
                    if (!validSelection) {
                        // Under select-all the ticked set is reused as it is, and the error branch
                        // above ensures it is non-empty here.
                        val selectedSheets: Set<Int> = if (selectAll) {
                            stateSet
                        } else if (report != null && explicitIndices.isNotEmpty() && sheetNamesValue.isNotEmpty()) {
                            // Map report positions to their indices in the loaded catalog.
                            explicitIndices.mapNotNull { logicalIndex ->
                                val sessionId = report.sessionOrder.getOrNull(logicalIndex)
                                // Each report position becomes a session id and then that id's
                                // index in the catalog. Positions past the end of the order and
                                // negative indexOfSession results are dropped. For example,
                                // positions {0, 5} over a three-session order keep at most the
                                // index found for position 0.
                                val originalIndex = sessionId?.let {
                                    indexOfSession(
                                        it,
                                        sheetNamesValue
                                    )
                                }
                                originalIndex?.takeIf { it >= 0 }
                            }.toSet()
                        } else if (sheetNamesValue.isNotEmpty() && stateSet.isNotEmpty()) {
                            // This is reached with no report, no explicit indices or an empty
                            // catalog, and then the ticked indices are used directly.
                            stateSet
                        } else {
                            // As a last resort every catalog position is used, and an empty
                            // catalog gives an empty set, which leads to the error below.
                            AppUtils.indicesOf(sheetNamesValue).toSet()
                        }
                        if (selectedSheets.isEmpty()) {
                            // Validation runs again only to get a specific message key, and the
                            // no-measurements key is used when it gives none.
                            val reason = ChartRenderer.validateReport(
                                report,
                                validationIndices
                            )
                            scope.launch(
                                block = InputEvent(
                                    context,
                                    language,
                                    reason.messageKey ?: StringKey.REPORT_ERR_NO_MEASUREMENTS,
                                    null,
                                    1
                                )
                            )
                        } else if (!exporting.value) {
                            // The flag is set before the launch, so while it stays true a second
                            // tap skips this branch. PageLoader also receives the flag.
                            exporting.value = true
                            scope.launch(
                                block = PageLoader(
                                    client,
                                    selectedSheets,
                                    storage,
                                    formats,
                                    context,
                                    reportKey,
                                    selection,
                                    strict,
                                    sheetNamesValue,
                                    language,
                                    sheetLoading,
                                    errorState,
                                    tracker,
                                    exporting
                                )
                            )
                        }
                    } else {
                        // A valid explicit selection only raises the sheet-loading flag and moves
                        // to step 2; no loader is started here.
                        sheetLoading.value = true
                        ReportComposables.setScrollIndex(tracker, 2)
                    }
                }
            }

            ReportAction.REVIEW -> {
                // The review step has no checks.
                ReportComposables.setScrollIndex(tracker, 3)
            }

            ReportAction.DATE_RANGE -> {
                // With the date range off, nothing is parsed and the step moves on to 4.
                if (dateRangeEnabled.value) {
                    // Both dates are parsed from text. A null from parsing either one gives code
                    // 2, a start after the end gives code 3, and a range outside fromDate..toDate
                    // gives code 4.
                    val startValue = ReportDates.parseInstant(startDate.value)
                    val endValue = ReportDates.parseInstant(endDate.value)
                    if (startValue == null || endValue == null) {
                        scope.launch(
                            block = ReportErrorLambda(
                                context,
                                language,
                                null,
                                2
                            )
                        )
                        return
                    }
                    if (startValue > endValue) {
                        scope.launch(
                            block = ReportErrorLambda(
                                context,
                                language,
                                null,
                                3
                            )
                        )
                        return
                    }
                    val minLimit = fromDate
                    val maxLimit = toDate
                    // The bounds are checked only when both limits are known. The comparisons are
                    // strict, so a range exactly equal to the limits passes, while an end one
                    // instant past toDate fails.
                    if (minLimit != null && maxLimit != null) {
                        if (startValue < minLimit || endValue > maxLimit) {
                            scope.launch(
                                block = ReportErrorLambda(
                                    context,
                                    language,
                                    null,
                                    4
                                )
                            )
                            return
                        }
                    }
                }
                ReportComposables.setScrollIndex(tracker, 4)
            }

            ReportAction.CONTENT -> {
                // At least one of the four content sections must be on, and with all of them off
                // the block keyed by title is launched with code 9.
                if (!headerOn.value && !coverOn.value && !notesOn.value && !chartsOn.value) {
                    scope.launch(
                        block = ProcessCallCoroutine(
                            context,
                            title,
                            null,
                            9
                        )
                    )
                } else {
                    ReportComposables.setScrollIndex(tracker, 5)
                }
            }

            ReportAction.PREVIEW -> {
                // The preview needs a report with at least one session in its order, and otherwise
                // the block keyed by reportKey is launched with code 7.
                if (report == null || report.sessionOrder.isEmpty()) {
                    scope.launch(
                        block = ProcessCallCoroutine(
                            context,
                            reportKey,
                            null,
                            7
                        )
                    )
                } else {
                    ReportComposables.setScrollIndex(tracker, 6)
                }
            }

            // The export step does nothing in this handler.
            ReportAction.EXPORT -> return
        }
    }
}
