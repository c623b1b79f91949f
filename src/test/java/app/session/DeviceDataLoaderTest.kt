/*
 * Checks two parts of DeviceDataLoader: how buildSummary numbers sessions by their position in the
 * device catalog, and how resizeChannels fits each channel array to a given sample count.
 */
package app.session

import app.device.DeviceType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import sensor.core.SensorDecoder

class DeviceDataLoaderTest {
    /**
     * Distinct begin values keep the sessions unequal, so each can be found in the catalog.
     */
    private fun session(begin: Long) = SessionInfo(begin, begin + 99, 0L, DeviceType.ECLERK_M_T, 60)

    @Test
    fun summaryNumbersSessionsByTheirCatalogPosition() {
        val (first, second, unlisted) = listOf(session(0), session(1000), session(2000))
        val loader = DeviceDataLoader(
            SensorDecoder(DeviceType.ECLERK_M_T, ByteArray(0)),
            sessions = listOf(second, unlisted),
            deviceCatalog = listOf(first, second),
        )
        val summary = loader.buildSummary()
        assertEquals(listOf(second, unlisted), summary.sessionOrder)
        // second is the catalog's second entry, so its number is 2 and counting starts at 1.
        assertEquals(2, summary.getSessionIndex(second))
        // A session missing from the catalog is numbered 1.
        assertEquals(1, summary.getSessionIndex(unlisted))
    }

    @Test
    fun resizeChannelsTruncatesPadsOrEmptiesEachChannel() {
        val a = doubleArrayOf(1.0, 2.0, 3.0)
        val resized = DeviceDataLoader.resizeChannels(2, listOf(a, doubleArrayOf(4.0)))
        assertArrayEquals(doubleArrayOf(1.0, 2.0), resized[0], 0.0)
        // A channel shorter than the target size is padded with 0.0.
        assertArrayEquals(doubleArrayOf(4.0, 0.0), resized[1], 0.0)
        assertEquals(listOf(0, 0), DeviceDataLoader.resizeChannels(0, listOf(a, a)).map { it.size })
    }
}
