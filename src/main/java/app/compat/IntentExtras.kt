/*
 * Reads the USB device attached to an intent as a typed parcelable extra, available only from API
 * 33.
 */
package app.compat

import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.annotation.RequiresApi

/** Typed parcelable extras (API 33+). */
object IntentExtras {
    /**
     * Gives null when the intent carries no UsbDevice under EXTRA_DEVICE.
     */
    @RequiresApi(33)
    fun deviceFrom(intent: Intent): UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
}
