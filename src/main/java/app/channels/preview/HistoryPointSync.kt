/*
 * Keeps a target list in step with a history list. In mode 0 the target holds LivePoint entries,
 * and sync picks an edit by comparing sizes and the first and last indexes: append one point,
 * slide the window by one, refresh the last point, or hand off to replacePoints. Any other mode
 * ignores point contents.
 */
package app.channels.preview

import app.device2.OnlineHistoryPoint

internal class HistoryPointSync(
    private val target: MutableList<Any?>,
    private val history: List<OnlineHistoryPoint>,
    private val mode: Int,
) {
    @Suppress("UNCHECKED_CAST")
    fun sync() {
        // Any mode other than 0 fills the target with one flag per history entry
        if (mode != 0) {
            target.clear()
            target.addAll(List(history.size) { true })
            return
        }
        // Mode 0 requires target to hold LivePoint entries.
        val points = target as MutableList<LivePoint>
        if (history.isEmpty()) {
            if (points.isNotEmpty()) {
                points.clear()
            }
        } else if (points.isEmpty()) {
            points.addAll(history.map { point -> toHistoryPoint(point) })
        } else if (history.size == points.size + 1) {
            val newPoint = history.last()
            val lastPoint = points.lastOrNull()
            if (lastPoint == null || newPoint.index > lastPoint.index) {
                points.add(toHistoryPoint(newPoint))
            } else {
                replacePoints(points, history)
            }
        } else if (history.size == points.size) {
            // Both ends moved, as in a sliding window: points [3,4,5] with history [4,5,6] drop 3
            // and append 6.
            if (history.first().index != points.first().index &&
                history.last().index != points.last().index
            ) {
                points.removeAt(0)
                points.add(toHistoryPoint(history.last()))
            } else if (history.first().index == points.first().index &&
                history.last().index == points.last().index
            ) {
                // Same ends, so only the newest point is rebuilt in place.
                points.lastIndex.takeIf { it >= 0 }?.let { lastIndex ->
                    points[lastIndex] = toHistoryPoint(history.last())
                }
            } else {
                replacePoints(points, history)
            }
        } else {
            replacePoints(points, history)
        }

        // Trims the oldest entries until the lengths match.
        while (points.size > history.size) {
            points.removeAt(0)
        }
    }
}
