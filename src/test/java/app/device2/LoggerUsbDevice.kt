package app.device2

import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface

/** A USB logger as Android lists it: vendor 1240, one interface with a bulk IN (0x81) and a bulk OUT (0x01) endpoint. */
fun loggerUsbDevice(path: String = "/dev/bus/usb/001/002", productId: Int = 516): UsbDevice {
    val usbInterface = UsbInterface(0, 0, null, 3, 0, 0)
    usbInterface.setEndpoints(arrayOf(
        UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
        UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
    ))
    val configuration = UsbConfiguration(1, null, 0, 50)
    configuration.setInterfaces(arrayOf(usbInterface))
    return UsbDevice.Builder(path, 1240, productId, 0, 0, 0, null, null, "1.0",
        arrayOf(configuration), null, false, false, false, false, false)
        .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "" })
}
