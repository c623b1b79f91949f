package app.chart2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
/* left out of the build: ChartHost is in no file (README)
import app.host.ChartHost
*/
import app.session.SessionSummary
/* left out of the build: mode 2 calls a private lambda of the settings library (README)
import com.russhwolf.settings.SharedPreferencesSettings
*/
import java.time.LocalDate
import java.time.YearMonth

/** Deferred callback whose work is selected by [mode]. */
class ChartCallback private constructor(
  private val mode: Int,
  private val subject: Any?,
  private val holder: Any?,
  private val flag: Boolean,
  private val extra: Any?,
) : Function0<Any?> {

  /* left out of the build: ChartHost is in no file, and no file constructs mode 0 (README)
  constructor(host: ChartHost, state: ChartState, flag: Boolean, channels: List<*>) :
    this(0, host, state, flag, channels)
  */

  constructor(date: LocalDate?, keepMonth: Boolean, selectedDateState: MutableState<LocalDate>, yearMonthState: MutableState<YearMonth>) :
    this(1, date, selectedDateState, keepMonth, yearMonthState)

  /* left out of the build: mode 2 is the settings library's private boolean-listener lambda; no file constructs it (README)
  constructor(callback: Function1<*, *>, settings: SharedPreferencesSettings, key: String, defaultValue: Boolean) :
    this(2, callback, settings, defaultValue, key)
  */

  constructor(useSelection: Boolean, indices: SnapshotStateList<Int>, data: SessionSummary?, selection: MutableState<out List<*>>) :
    this(3, indices, data, useSelection, selection)

  override operator fun invoke(): Any? {
    when (mode) {
      /* left out of the build: ChartHost is in no file, and no file constructs mode 0 (README)
      0 -> {
        val host = subject as ChartHost
        val state = holder as ChartState
        state.getViewStart()
        state.getViewEnd()
        return Unit
      }
      */
      1 -> {
        val selectedDate = subject as LocalDate?
        val selectedDateState = holder as MutableState<LocalDate>
        val yearMonthState = extra as MutableState<YearMonth>
        // Throws if the date given at construction is null.
        selectedDateState.value = selectedDate!!
        // When keepMonth is true, the displayed month is left unchanged.
        if (!flag) {
          yearMonthState.value = YearMonth.from(selectedDate)
        }
        return Unit
      }
      /* left out of the build: the settings library's private boolean-listener lambda; no file constructs mode 2 (README)
      2 -> {
        val initializer = subject as Function1<*, *>
        val container = holder as SharedPreferencesSettings
        val key = extra as String
        // Here `flag` carries the default value.
        return SharedPreferencesSettings.m(initializer, container, key, flag)
      }
      */
      else -> {
        val selectedIndices = subject as SnapshotStateList<Int>
        val data = holder as SessionSummary?
        val selection = extra as State<List<*>>
        // Selects one index per item of a non-empty selection when asked to. Otherwise it selects
        // every session of `data`, and a null `data` leaves the selection unchanged.
        if (flag && selection.value.isNotEmpty()) {
          selectedIndices.clear()
          selectedIndices.addAll(selection.value.indices)
        } else if (data != null) {
          val order = data.sessionOrder
          if (order != null) {
            val range = order.indices
            selectedIndices.clear()
            selectedIndices.addAll(range)
          }
        }
        return Unit
      }
    }
  }
}
