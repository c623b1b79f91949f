package app.session3

import app.bridge.HidBridgeHolder
import app.config.AdjustValues
import app.device.DeviceStatus
import app.device2.DeviceCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class DeviceSessionManagerTest {

    @Test
    fun statusRequestIsFramedAndItsReplyParsed() {
        val sent = ArrayList<ByteArray>()
        // A logger that echoes the command, the long-frame marker and reports status ON (1).
        val logger: (ByteArray) -> ByteArray = { frame ->
            sent += frame
            byteArrayOf(frame[0], 64, 1)
        }
        val manager = DeviceSessionManager(
            CoroutineScope(Dispatchers.Unconfined),
            HidBridgeHolder({ logger }, 11),
            AdjustValues(null, 15, null),
        ) { null }

        assertEquals(DeviceStatus.ON, manager.readStatus())
        assertArrayEquals(byteArrayOf(DeviceCommand.GET_STATUS.code, 64, 0, 0), sent.single())

        // value comes before arg, each cut to its low 8 bits (300 -> 44).
        manager.readCommandData(DeviceCommand.GET_DATA, 300, 2)
        assertArrayEquals(byteArrayOf(DeviceCommand.GET_DATA.code, 64, 2, 44), sent.last())
    }
}
