/*
 * Checks that the app's USB permission receiver records each answer in AlertSettings. A grant for
 * a device adds its key to the granted set, and a later denial for the same device moves that key
 * from the granted set to the denied set. Each answer is sent as a broadcast carrying the device
 * and the grant flag, and the main looper is then drained so the receiver has run before the sets
 * are read.
 */
package com.garvimex.androidApp

import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import alert2.AlertSettings
import androidx.startup.InitializationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The manifest's UsbPermissionReceiver, reached by the system's permission answer broadcast. */
@RunWith(RobolectricTestRunner::class)
class UsbPermissionReceiverTest {
    /**
     * The granted and denied keys are the vendor and product ids given here, joined by a colon,
     * which gives "1240:516".
     */
    private val logger: UsbDevice = UsbDevice.Builder("/dev/bus/usb/001/002", 1240, 516, 0, 0, 0, null, null, "1.0",
        arrayOf(), null, false, false, false, false, false)
        .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "" })

    private fun answer(granted: Boolean) {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("com.garvimex.androidApp.USB_PERMISSION")
            .putExtra(UsbManager.EXTRA_DEVICE, logger).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted))
        // Robolectric delivers the broadcast on the paused main looper, so without idle() the
        // receiver would not have run when the sets are read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aGrantIsRememberedAndALaterDenialMovesTheLoggerToTheDeniedKeys() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garvimex.androidApp.androidx-startup")

        answer(granted = true)
        assertEquals(setOf("1240:516"), AlertSettings.getGrantedDeviceKeys())

        answer(granted = false)
        assertTrue(AlertSettings.getDeniedDeviceKeys().contains("1240:516"))
        assertEquals(emptySet<String>(), AlertSettings.getGrantedDeviceKeys())
    }
}
