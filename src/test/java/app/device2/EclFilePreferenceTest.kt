/*
 * Checks how an opened ECL file takes over from the USB logger in the manager's eclFacade. Each
 * change to a state flow is followed by idling the main looper, so derived values are read only
 * after they have updated.
 */
package app.device2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EclFilePreferenceTest {

    @Test
    fun anOpenedEclFileTakesThePlaceOfTheConnectedLogger() {
        val manager = DeviceManager()
        val facade = manager.eclFacade
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Neither connected nor offline: no selection yet.
        assertEquals(null, facade.eclSelection.value)

        // With the hardware flag set, the selection moves from null to false and a device counts
        // as available.
        manager.hardwareState.flow.value = true
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(false, facade.eclSelection.value)
        assertTrue(facade.deviceAvailable.value)

        // Offline mode with a file's device selected (as SyncCallbackLambda 0 sets it).
        manager.preferState.items.value = Any()
        // A file item together with the enabled flag turns the selection to true and hides the
        // device.
        manager.preferState.enabled.value = true
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(true, facade.eclSelection.value)
        assertTrue(facade.useEclFile.value)
        assertFalse(facade.deviceAvailable.value)
    }
}
