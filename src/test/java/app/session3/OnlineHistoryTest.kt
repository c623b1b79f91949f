package app.session3

import app.datetime.NavCheckpoint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OnlineHistoryTest {
    @After
    fun foreground() {
        NavCheckpoint.enabled = true
    }

    @Test
    fun appendKeepsTheNewestSamplesAndPublishesThemOnlyInTheForeground() {
        val state = FrameMetricsState()
        NavCheckpoint.enabled = true
        for (i in 1..3) RecordSampleTask(state, 2, doubleArrayOf(i.toDouble()), i.toLong()).invoke()
        // Capacity 2: the first sample is dropped, in the deque and in the published list alike.
        assertEquals(listOf(2L, 3L), state.samples.map { it.lastNum })
        assertEquals(listOf(2L, 3L), state.snapshot.value.map { it.lastNum })
        assertEquals(3L, state.total.value)

        // In the background only the deque grows; refreshSamples (AppActivity.onStart) catches up.
        NavCheckpoint.enabled = false
        RecordSampleTask(state, 2, doubleArrayOf(4.0), 4L).invoke()
        assertEquals(listOf(2L, 3L), state.snapshot.value.map { it.lastNum })
        state.refreshSamples()
        assertEquals(listOf(3L, 4L), state.snapshot.value.map { it.lastNum })
        assertTrue(state.snapshot.value.last().values.contentEquals(doubleArrayOf(4.0)))
    }
}
