/*
 * Writes one ChartSeries field chosen by kind: 0 sets hidden, 1 sets the caption, 2 sets the note
 * and any other kind sets enabled. The value is cast to Boolean or String to match, and the result
 * is always Unit.
 */
package app.chart2

import kotlin.jvm.functions.Function1

class SeriesSetter(
    val series: ChartSeries,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val v = value as Boolean
                series.hidden.value = v
            }
            1 -> {
                val v = value as String
                series.setCaption(v)
            }
            2 -> {
                val v = value as String
                series.setNote(v)
            }
            else -> {
                val v = value as Boolean
                series.setEnabled(v)
            }
        }
        return Unit
    }
}
