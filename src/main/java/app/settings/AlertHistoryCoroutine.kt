// SuspendLambda is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings

import androidx.compose.runtime.MutableState
import app.chart2.ChartSelectionModel
import app.chart2.ChartState
/* left out with kind 2 (below)
import app.chart2.DataRow
import app.chart2.DataState
*/
import app.chart2.DataTableViewModel
import app.chart2.ChartSeries as NamedSeries
import app.core2.DataTableRangeInput as ChannelThreshold
import app.core2.UiHelpers
/* left out with kind 2 (below)
import app.datetime.formatInstantDefault
*/
import app.device2.DeviceManager
/* left out with kind 6 (below)
import app.navigation.Screen
*/
import app.chart2.ChartSelectionModel as ChartRegistry
import app.session.SessionInfo
import app.session.SessionSummary
/* left out with kind 2 (below)
import app.store.StateStore
*/
import app.chart3.highlight
import app.chart3.index
import app.chart3.series
import app.chart3.splitStates
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Coroutine bodies selected by [mode]; each runs once without suspending.
 */
internal class AlertHistoryCoroutine : SuspendLambda, (Any?, Any?) -> Any? {
    /**
     * mode picks the body of invokeSuspend, and create copies it unchanged to each fresh instance.
     * Any mode above 5 is recreated as 6.
     */
    val mode: Int
    val flag: Boolean
    val state: Any?
    val data: Any?

    constructor(mode: Int, completion: Continuation<*>?, state: Any?, data: Any?, flag: Boolean) :
        super(2, completion as Continuation<Any?>?) {
        this.mode = mode
        this.flag = flag
        this.state = state
        this.data = data
    }

    /**
     * value is ignored. Every call returns a new instance with the same mode, state, data and
     * flag.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val created = when (mode) {
            0 -> AlertHistoryCoroutine(0, completion, state as DeviceManager?, data as MutableState<*>?, flag)
            /* left out: kinds 1 and 2 (below)
            1 -> AlertHistoryCoroutine(state as V.d0_2?, flag, data as Function0<*>?, completion)
            2 -> AlertHistoryCoroutine(state as StateStore?, data as SessionSummary?, flag, completion)
            */
            3 -> AlertHistoryCoroutine(3, completion, state as ChartRegistry?, data as ChartState?, flag)
            4 -> AlertHistoryCoroutine(4, completion, state as ChartRegistry?, data as List<*>?, flag)
            5 -> AlertHistoryCoroutine(5, completion, state as ChartState?, data as ChartSelectionModel?, flag)
            else -> AlertHistoryCoroutine(6, completion, state as DataTableViewModel?, data as MutableState<*>?, flag)
        }
        return created as Continuation<Unit>
    }

    /**
     * Runs the body on a fresh copy synchronously and discards its result, because no branch
     * suspends.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as kotlinx.coroutines.CoroutineScope
        val continuation = p2 as Continuation<*>
        (create(scope, continuation) as AlertHistoryCoroutine).invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown before any branch runs.
        result.getOrThrow()
        when (mode) {
            /* left out: kinds 0-2, a DeviceManager `flagState`, a drawer's state (`V.d0_2`) and a `StateStore` in no file; nothing constructs them
            // flagState is set only when flag is true and the Boolean held by data is false.
            0 -> if (flag && !((data as MutableState<*>).value as Boolean)) {
                (state as DeviceManager).flagState.set(true)
            }
            1 -> {
                // The callback fires only when flag is true and the current value is
                // V.e0_2.Closed.
                val current = ((state as V.d0_2).b.i as Z.g0_2).value as V.e0_2?
                if (current == V.e0_2.Closed && flag) {
                    (data as Function0<*>).invoke()
                }
            }
            2 -> {
                val flow = (state as StateStore).stateFlow as n6.I_2
                val summary = data as SessionSummary?
                val sessions = summary?.sessions
                // A null summary or null sessions gives no rows. Otherwise a header row comes
                // first, then one row per session with its end as label and its start as subtext,
                // so 3 sessions give 4 rows.
                val rows: List<DataRow> = if (summary != null && sessions != null) {
                    val list = ArrayList<DataRow>()
                    list.add(DataRow(label = "Конец записи", value = "Измерений", subtext = "Начало записи"))
                    for (s in sessions as List<SessionInfo>) {
                        val start = s.startInstant.formatInstantDefault()
                        val end = s.endInstant.formatInstantDefault()
                        list.add(DataRow(label = end, value = s.recordPeriod.toString(), subtext = start))
                    }
                    list
                } else {
                    emptyList()
                }
                val sCount = summary?.sessions?.size ?: 0
                // The index is clamped into the session range. For example, 5 with 3 sessions
                // becomes 2, and -1 becomes 0. With no sessions it is 0.
                val sel = if (sCount > 0) (flow.value as DataState).selectedSessionIndex.coerceIn(0, sCount - 1) else 0
                val prev = flow.value as DataState
                flow.g(
                    null,
                    prev.copy(
                        dataRows = rows,
                        isLoading = flag,
                        data = summary,
                        selectedSessionIndex = sel,
                    ),
                )
            }
            */
            // Every registered chart highlights the same target, which may be null.
            3 -> if (!flag) {
                val charts = (state as ChartRegistry).splitStates.values
                val target = data as ChartState?
                for (chart in charts) {
                    (chart as ChartState).highlight(target)
                }
            }
            4 -> if (!flag) {
                val charts = (state as ChartRegistry).splitStates.values
                val entries = data as List<*>?
                for (chart in charts) {
                    val ns = chart as ChartState
                    // Every chart's series is cleared, then filled with the same entries.
                    ns.series.clear()
                    ns.series.addAll(entries as Collection<Nothing>)
                }
            }
            5 -> if (flag) {
                val chart = state as ChartState?
                if (chart != null) {
                    val record = (data as ChartSelectionModel).controller.chartSeries
                    val tableThresholds: Iterable<*> = record.toList()
                    val nm = tableThresholds.mapNotNull { entry ->
                        val ns = entry as ChannelThreshold
                        // Keys like "ch:3" map to 3. A bare "7" also parses, and non-numeric keys
                        // are dropped. With duplicate ids, toMap keeps the last.
                        val chId = ns.key.removePrefix("ch:").toIntOrNull() ?: return@mapNotNull null
                        chId to ns.toRange()
                    }.toMap()
                    (chart.channels as List<NamedSeries>).forEach { ns ->
                        val chId = ns.index
                        val toggle = ns.pinned
                        // Channels with a negative index or no threshold entry are left as they
                        // are.
                        if (chId < 0) return@forEach
                        val rg = nm[chId] ?: return@forEach
                        // Without a threshold the toggle is switched off and both texts are
                        // cleared. Otherwise the caption shows hi and the note shows lo.
                        if (!UiHelpers.hasThreshold(rg)) {
                            toggle.value = false
                            ns.setCaption("")
                            ns.setNote("")
                            return@forEach
                        }
                        toggle.value = true
                        ns.setCaption(UiHelpers.formatDoubleOrEmpty(rg.hi))
                        ns.setNote(UiHelpers.formatDoubleOrEmpty(rg.lo))
                    }
                }
            }
            /* left out: kind 6, DataTableViewModel `isRefreshing`/`scrollPositionY` and `Screen` in no file; nothing constructs it
            else -> if (!flag) {
                val mm = state as DataTableViewModel?
                if (mm != null) {
                    val scrollIt = mm.isRefreshing
                    val refresh = mm.scrollPositionY
                    // Fires only while scrollPositionY's g() exceeds isRefreshing's. g() is read
                    // again after the dialog and screen writes, and h raises the stored value only
                    // if the gap still holds.
                    if (refresh.g() > scrollIt.g()) {
                        mm.setDialogOpen(true)
                        (data as MutableState<Any?>).value = Screen.Wizard
                        if (refresh.g() > scrollIt.g()) {
                            scrollIt.h(refresh.g())
                        }
                    }
                }
            }
            */
        }
        return Unit
    }

    /* left out: kinds 1 and 2 (above)
    constructor(store: StateStore?, summary: SessionSummary?, flag: Boolean, completion: Continuation<*>?) :
        super(2, completion as Continuation<Any?>?) {
        this.mode = 2
        this.state = store
        this.data = summary
        this.flag = flag
    }

    constructor(drawerState: V.d0_2?, flag: Boolean, onClosed: Function0<*>?, completion: Continuation<*>?) :
        super(2, completion as Continuation<Any?>?) {
        this.mode = 1
        this.state = drawerState
        this.flag = flag
        this.data = onClosed
    }
*/
}
