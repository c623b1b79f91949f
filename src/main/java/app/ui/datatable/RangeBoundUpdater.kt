/*
 * Turns a time picked on a fixed date into one bound of a data table's time range. Mode 0 sets
 * rangeStart and any other mode sets rangeEnd. The picked instant is clamped to the outer range
 * and kept from crossing the opposite bound, then stored in epoch seconds. It is mirrored to
 * onUpdate as a fraction, and the two picker states are reset afterwards.
 */
package app.ui.datatable

import app.chart2.DataTableViewModel
import androidx.compose.runtime.MutableFloatState as AnimatedFloat
import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

// Mode 0 moves the start bound of the range, any other mode moves the end bound.
internal class RangeBoundUpdater(
    private val date: LocalDate,
    private val zoneId: ZoneId,
    private val rangeStart: Long,
    private val rangeEnd: Long,
    private val rangeState: DataTableViewModel,
    private val onUpdate: AnimatedFloat,
    private val startState: MutableState<Boolean>,
    private val endState: MutableState<Long?>,
    private val mode: Int
) : kotlin.jvm.functions.Function1<LocalTime, Unit>  {
    override fun invoke(time: LocalTime) {
        when (mode) {
            0 -> {
    val rawInstant = date.atTime(time).atZone(zoneId).toInstant()
    val lower = toInstant(rangeStart)
    val upper = toInstant(rangeEnd)
    // Clamping between the instants for rangeStart and rangeEnd puts a time outside them on the
    // nearer edge.
    val clamped = rawInstant.coerceIn(lower, upper).epochSecond
    val currentMax = rangeState.rangeEnd.value
    // Caps the start at the current end, so a clamped 1000 with an end of 900 stores 900.
    val newMax = if (clamped > currentMax) currentMax else clamped
    rangeState.rangeStart.value = newMax
                val fraction = timeFraction(rangeStart, rangeEnd, rangeState.rangeStart.value)
    onUpdate.snapTo(fraction)
    startState.value = false
    endState.value = null
}
            else -> {
    val rawInstant = date.atTime(time).atZone(zoneId).toInstant()
    val lower = toInstant(rangeStart)
    val upper = toInstant(rangeEnd)
    val clamped = rawInstant.coerceIn(lower, upper).epochSecond
    val currentMin = rangeState.rangeStart.value
    // Mirrors the start branch: the end never drops below the current start.
    val newMin = if (clamped < currentMin) currentMin else clamped
    rangeState.rangeEnd.value = newMin
                val fraction = timeFraction(rangeStart, rangeEnd, rangeState.rangeEnd.value)
    onUpdate.snapTo(fraction)
    startState.value = false
    endState.value = null
}
        }
    }
}
