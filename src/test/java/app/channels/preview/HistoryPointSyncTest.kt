package app.channels.preview

import app.device2.OnlineHistoryPoint
import org.junit.Assert.assertEquals
import org.junit.Test

/** The table's points follow the session's history: one new point appended, a window slid by one, or all replaced. */
class HistoryPointSyncTest {
    private fun history(range: IntRange) = range.map { OnlineHistoryPoint(it, doubleArrayOf(it.toDouble()), it + 1L, it * 1000L) }

    private fun synced(target: MutableList<Any?>, source: List<OnlineHistoryPoint>): List<Int> {
        HistoryPointSync(target, source, 0).sync()
        @Suppress("UNCHECKED_CAST")
        return (target as List<LivePoint>).map { it.index }
    }

    @Test
    fun pointsFollowAppendsSlidesAndReplacements() {
        val target = ArrayList<Any?>()
        assertEquals((0..3).toList(), synced(target, history(0..3)))
        val kept = target[0]
        assertEquals((0..4).toList(), synced(target, history(0..4)))
        // Appending keeps the points already there.
        assertEquals(kept, target[0])
        // A window that slid by one point drops the oldest and appends the newest.
        assertEquals((1..5).toList(), synced(target, history(1..5)))
        // A jump is a full replacement; an empty history empties the table.
        assertEquals((10..12).toList(), synced(target, history(10..12)))
        assertEquals(emptyList<Int>(), synced(target, emptyList()))
        // Any mode but 0 fills one flag per history point.
        val flags = ArrayList<Any?>()
        HistoryPointSync(flags, history(0..2), 1).sync()
        assertEquals(listOf(true, true, true), flags)
    }
}
