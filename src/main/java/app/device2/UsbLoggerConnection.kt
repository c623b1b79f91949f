/*
 * Runs request/response exchanges with the logger over one USB bulk link through fixed 64-byte
 * buffers. exchange fills writeBuffer and calls readResponse, which optionally drains stale input,
 * writes, and polls for a reply whose leading bytes match the command. A failed write or no match
 * falls through to reconnectAndRetry, which reopens the device from the stored fields and tries
 * once more before throwing. The buffers and fields are shared, and exchange holds lock around the
 * whole sequence, as the connect and teardown code in EnvironmentInvoker does.
 */
package app.device2

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.util.Log

class UsbLoggerConnection {
    val lock = Any()
    var usbManager: UsbManager? = null
    var usbDevice: UsbDevice? = null
    var usbConnection: UsbDeviceConnection? = null
    var usbInterface: UsbInterface? = null
    var inEndpoint: UsbEndpoint? = null
    var outEndpoint: UsbEndpoint? = null
    val writeBuffer = ByteArray(64)
    val readBuffer = ByteArray(64)
    val flushBuffer = ByteArray(64)
    var flushPending = false

    // Set when the request carries 0x40 in its second byte; such replies may echo 0x40 instead of the command
    var longFrame = false

    /** Reconnect throttle (guarded by [lock]): no exchange before [blockedUntil]; attempts and the last allowed one. */
    var blockedUntil = 0L
    var attempts = 0
    var lastAttemptAt = 0L
    /** True while a session download runs over this link (guarded by [lock]). */
    var loadingSessions = false

    /**
     * Longer requests are cut to 64 bytes and shorter ones zero-padded; e.g. [0x12, 0x40, 0x05]
     * fills three bytes, sets longFrame and leaves 61 zeros. flushPending is consumed here, so
     * only this exchange drains first.
     */
    fun exchange(data: ByteArray): ByteArray {
        synchronized(lock) {
            writeBuffer.fill(0)
            data.copyInto(writeBuffer, endIndex = minOf(data.size, writeBuffer.size))
            longFrame = data.size > 1 && data[1] == 0x40.toByte()
            val doFlush = flushPending
            flushPending = false
            return readResponse(
                maxPolls = 6,
                traceIo = false,
                flushBeforeWrite = doFlush
            )
        }
    }

    /**
     * Each transfer has a one-second timeout, so with maxPolls 6 a silent logger takes up to about
     * seven seconds (one write, six reads) before the reconnect.
     */
    fun readResponse(maxPolls: Int, traceIo: Boolean, flushBeforeWrite: Boolean): ByteArray {
        val expectedCmd = writeBuffer[0]
        val cmd = expectedCmd.toInt() and 0xFF
        val connection = usbConnection ?: error("USB connection is not initialized")
        val inEp = inEndpoint ?: error("USB IN endpoint is not initialized")
        val outEp = outEndpoint ?: error("USB OUT endpoint is not initialized")

        if (flushBeforeWrite) {
            // Drains at most eight packets with 50 ms timeouts, stopping at the first empty or
            // failed read, so a leftover reply is not taken as the new answer.
            for (attempt in 0 until 8) {
                val spare = connection.bulkTransfer(inEp, flushBuffer, flushBuffer.size, 50)
                if (spare <= 0) break
            }
        }
        val written = connection.bulkTransfer(outEp, writeBuffer, writeBuffer.size, 1_000)
        if (written <= 0) {
            Log.w(TAG, "write failed wr=$written cmd=$cmd, retrying with reconnect")
            return reconnectAndRetry(expectedCmd, traceIo)
        }

        var polls = 0
        repeat(maxPolls) {
            polls++
            val n = connection.bulkTransfer(inEp, readBuffer, readBuffer.size, 1_000)
            // Non-matching packets are discarded and still use up a poll.
            if (n > 0 && matchesResponse(readBuffer, expectedCmd)) {
                if (traceIo) {
                    Log.i(
                        TAG,
                        "cmd=$cmd wr=$written rd=$n polls=$polls rx=${hexPreview(readBuffer, n)}"
                    )
                }
                // The reply is copied out of the shared readBuffer, which the next call
                // overwrites.
                return readBuffer.copyOf(n)
            }
        }

        Log.w(TAG, "read failed cmd=$cmd polls=$polls, retrying with reconnect")
        return reconnectAndRetry(expectedCmd, traceIo)
    }

    fun reconnectAndRetry(expectedCmd: Byte, traceIo: Boolean): ByteArray {
        val manager = usbManager ?: error("USB manager is not initialized")
        val device = usbDevice ?: error("USB device is not initialized")
        val iface = usbInterface ?: error("USB interface is not initialized")
        val inEp = inEndpoint ?: error("USB IN endpoint is not initialized")
        val outEp = outEndpoint ?: error("USB OUT endpoint is not initialized")

        // usbConnection is nulled before reopening, so if open or claim fails the link stays null
        // and later exchanges stop at the not-initialized check until the connect branch opens it
        // again.
        runCatching { usbConnection?.releaseInterface(iface) }
        runCatching { usbConnection?.close() }
        usbConnection = null

        val connection = manager.openDevice(device) ?: error("Retry openDevice failed")
        if (!connection.claimInterface(iface, true)) {
            connection.close()
            error("Retry claimInterface failed")
        }
        usbConnection = connection
        val cmd = expectedCmd.toInt() and 0xFF

        // Unlike the first attempt this always drains and allows eight reads; a second failure
        // throws rather than retrying.
        for (attempt in 0 until 8) {
            val spare = connection.bulkTransfer(inEp, flushBuffer, flushBuffer.size, 50)
            if (spare <= 0) break
        }
        val written = connection.bulkTransfer(outEp, writeBuffer, writeBuffer.size, 1_000)
        if (written <= 0) error("USB write failed after reconnect")

        repeat(8) {
            val n = connection.bulkTransfer(inEp, readBuffer, readBuffer.size, 1_000)
            if (n > 0 && matchesResponse(readBuffer, expectedCmd)) {
                if (traceIo) {
                    Log.i(
                        TAG,
                        "retry cmd=$cmd wr=$written rd=$n rx=${hexPreview(readBuffer, n)}"
                    )
                }
                return readBuffer.copyOf(n)
            }
        }
        error("USB read failed after reconnect for cmd=$cmd")
    }

    /**
     * A reply matches when its first or second byte equals the command, so command 0x12 accepts
     * [0x12, ...] and [0x00, 0x12, ...]; only with longFrame does a leading 0x40, or 0x00 then
     * 0x40, also count.
     */
    fun matchesResponse(packet: ByteArray, expectedCmd: Byte): Boolean {
        if (packet.isEmpty()) return false
        if (packet[0] == expectedCmd) return true
        if (packet.size > 1 && packet[1] == expectedCmd) return true
        if (!longFrame) return false
        return packet[0] == 0x40.toByte() ||
            (packet.size > 2 && packet[0] == 0x00.toByte() && packet[1] == 0x40.toByte())
    }

    companion object {
        private const val TAG = "EclerkUsb"

        /**
         * Formats at most the first 12 bytes as two lowercase hex digits separated by spaces, e.g.
         * 0x0A, 0xFF, 0x01 with n = 3 gives 0a ff 01.
         */
        private fun hexPreview(buf: ByteArray, n: Int): String {
            val maxBytes = minOf(12, minOf(n, buf.size))
            return buildString(maxBytes * 3) {
                for (i in 0 until maxBytes) {
                    if (i > 0) append(' ')
                    append((buf[i].toUByte().toString(16)).padStart(2, '0'))
                }
            }
        }
    }
}
