/*
 * Builds a signature string for a session from its start instant, measure count and longest
 * channel array, or "missing:n" for an out-of-range index; only the pair's first element is read.
 */
package app.core2

import app.session.SessionSummary

private class DataTableMapper(
    private val data: SessionSummary,
) : (Pair<Int, Int>) -> String {
    override fun invoke(p1: Pair<Int, Int>): String {
        val session = data.sessionOrder.getOrNull(p1.first)
            ?: return "missing:${p1.first}"
        return "${session.startInstant}:${session.measuresCount}:${data.channelValues[session]?.maxOfOrNull { it.size } ?: 0}"
    }
}
