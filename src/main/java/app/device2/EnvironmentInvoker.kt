/*
 * Maps an index fixed at construction to one action on a DeviceManager, so a single Function0
 * class serves many providers: DeviceManager passes 0, 1 and 2 to the hazard and ECL facades and
 * runs 28 from close(). Most indices read or clear the manager's session, monitoring, preference
 * or connection state. Index 28 tears down the USB logger link and any unlisted index opens it,
 * both inside the logger's lock, which exchange also holds.
 */
package app.device2

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import android.util.Log
import app.dispatch.AppContextHolder

class EnvironmentInvoker(
    private val manager: DeviceManager,
    private val index: Int,
) : Function0<Any?> {
    /**
     * Each call re-reads the manager's state, so the result reflects the moment of the call;
     * indices 0, 3 and 17 all give the current session.
     */
    override fun invoke(): Any? = when (index) {
        0 -> manager.currentSession()
        1 -> manager.connectionState.watcher
        // The cast throws when the store's tertiary value is not a List, including when it is
        // null.
        2 -> manager.stateStore.tertiary.value as List<*>
        3 -> manager.currentSession()
        4 -> manager.currentSession()?.serialNumber?.toString().orEmpty()
        5 -> manager.monitoringState.isRecording()
        6 -> manager.monitoringState.reset()
        7 -> manager.monitoringState.errorFlowView.value
        8 -> manager.monitoringState.running
        9 -> manager.currentSession()?.record?.channelId
        10 -> manager.monitoringState.samplesFlowView.value.isNotEmpty()
        11 -> manager.monitoringState.initialized
        12 -> manager.currentSession() != null
        13 -> manager.monitoringState.stateFlowView.value
        14 -> {
            val prefer = manager.preferState
            // Same test as sessionForUi: an enabled preference with items returns those items;
            // otherwise the current session, or the preference's items (possibly null) when there
            // is no session.
            if (prefer.isEnabled() && prefer.getItems() != null) prefer.getItems()
            else manager.currentSession()
                ?: prefer.getItems()
        }
        15 -> manager.connectionState.watcher
        16 -> manager.currentSession() != null
        17 -> manager.currentSession()
        18 -> manager.instrumentFacade.readDataBlock()
        19 -> manager.hardwareState.info
        20 -> {
            manager.sequencer.clear()
            manager.connectionState.revision = null
            manager.instrumentFacade.initDevice()
        }
        21 -> manager.onlineFacade.refresh()
        22 -> {
            manager.preferState.enabled.value = false
        }
        23 -> manager.preferState.isEnabled() && manager.preferState.getItems() != null
        // Empties the connection-facing state; like 20 it clears the sequencer and revision, but
        // it starts no device initialization.
        24 -> {
            manager.connectionState.watcher = null
            manager.connectionState.errorState.value = null
            manager.stateStore.setViolations(emptyList())
            manager.stateStore.setSessionCount(0)
            manager.sequencer.clear()
            manager.connectionState.revision = null
            manager.connectionState.channelRate.set(null)
        }
        25 -> {
            manager.hardwareState.bootstrapping = false
        }
        26 -> manager.presenceState.setItems(emptyList())
        27 -> manager.hardwareState.info
        // Release and close each sit in their own runCatching, so a failure in either still lets
        // every field be cleared; the null usbConnection left behind is what makes the connect
        // branch open the link again.
        28 -> {
            val logger = manager.usbLogger
            synchronized(logger.lock) {
                runCatching { logger.usbConnection?.releaseInterface(logger.usbInterface) }
                runCatching { logger.usbConnection?.close() }
                logger.usbManager = null
                logger.usbDevice = null
                logger.usbConnection = null
                logger.usbInterface = null
                logger.inEndpoint = null
                logger.outEndpoint = null
                logger.flushPending = false
            }
        }
        else -> {
            // With a live usbConnection this does nothing and returns Unit. Each failed
            // precondition throws IllegalStateException through error() before any logger field is
            // written, so a failed connect leaves the link unset.
            val logger = manager.usbLogger
            synchronized(logger.lock) {
                if (logger.usbConnection == null) {
                    val context = AppContextHolder.context
                        ?: error("Android app context is not initialized")
                    val usbManager = context.getSystemService(UsbManager::class.java)
                        ?: error("UsbManager is not available")
                    val device = usbManager.deviceList.values.firstOrNull {
                        it.vendorId == 1240 && (it.productId == 516 || it.productId == 63)
                    } ?: error("Supported USB logger was not found")
                    if (!usbManager.hasPermission(device)) {
                        error("No USB permission for connected logger")
                    }
                    val usbInterface = device.getInterface(0)
                    var bulkIn: UsbEndpoint? = null
                    var anyIn: UsbEndpoint? = null
                    var bulkOut: UsbEndpoint? = null
                    var anyOut: UsbEndpoint? = null
                    for (i in 0 until usbInterface.endpointCount) {
                        val endpoint = usbInterface.getEndpoint(i)
                        val isIn = endpoint.direction == UsbConstants.USB_DIR_IN
                        val isOut = endpoint.direction == UsbConstants.USB_DIR_OUT
                        if (endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                            if (isIn && bulkIn == null) bulkIn = endpoint
                            if (isOut && bulkOut == null) bulkOut = endpoint
                        }
                        if (isIn && anyIn == null) anyIn = endpoint
                        if (isOut && anyOut == null) anyOut = endpoint
                    }
                    // With two or more endpoints the first is taken as IN and the second as OUT
                    val hasPair = usbInterface.endpointCount >= 2
                    // getEndpoint gives a non-null endpoint for index 0 or 1 when two exist, so
                    // the bulk and any-type fallbacks apply only to a single-endpoint interface; a
                    // lone IN endpoint then leaves outEndpoint null and the check below throws.
                    val inEndpoint = (if (hasPair) usbInterface.getEndpoint(0) else null) ?: bulkIn ?: anyIn
                    val outEndpoint = (if (hasPair) usbInterface.getEndpoint(1) else null) ?: bulkOut ?: anyOut
                    if (inEndpoint == null || outEndpoint == null) {
                        error("USB bulk endpoints are not available")
                    }
                    Log.i(
                        "EclerkUsb",
                        "connect endpoints in=${inEndpoint.address}/${inEndpoint.type}" +
                            " out=${outEndpoint.address}/${outEndpoint.type}" +
                            " device=${device.deviceName} vid=${device.vendorId} pid=${device.productId}"
                    )
                    val connection = usbManager.openDevice(device) ?: error("Failed to open USB device")
                    // force=true lets the claim detach a kernel driver; on failure the connection
                    // is closed before throwing so no opened device is left.
                    if (!connection.claimInterface(usbInterface, true)) {
                        connection.close()
                        error("Failed to claim USB interface")
                    }
                    logger.usbManager = usbManager
                    logger.usbDevice = device
                    logger.usbConnection = connection
                    logger.usbInterface = usbInterface
                    logger.inEndpoint = inEndpoint
                    logger.outEndpoint = outEndpoint
                }
            }
        }
    }
}
