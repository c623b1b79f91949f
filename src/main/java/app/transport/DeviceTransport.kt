package app.transport

import app.device2.DeviceCommand

/**
 * The logger link as getFullInfo (DeviceTaskCoroutine kind 1) reads it (in no file; written from that caller): request
 * frames are built and exchanged for replies. DeviceSessionManager, the device session's instrument facade, is it.
 */
interface DeviceTransport {
    /** The request frame for [command] with no arguments. */
    fun buildCommand(command: DeviceCommand): List<Byte>

    /** Sends [frame] and returns the logger's reply. */
    fun transceive(frame: List<Byte>): ByteArray

    /** The calibration block (GET_ADJUST) reply. */
    fun readAdjust(): ByteArray

    /** The request frame for [count] bytes of a memory block from [offset]. */
    fun buildConfigRead(command: DeviceCommand, count: Int, offset: Int): List<Byte>

    /** Sends a block read and returns the echoed low offset byte followed by the data asked for (empty without them). */
    fun transceiveConfig(frame: List<Byte>): ByteArray
}
