package app.profile

import android.os.Parcel
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import alert.AlertSound
import app.device.Device
import app.device.DeviceFlags
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.device.DeviceType
import java.util.Arrays
import kotlin.reflect.KClass
import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor
import sensor.decode.SensorDecoderFactory

class ProfileInstallerCallback() : HttpLoggingInterceptor.Logger, ViewModelProvider.Factory /* left out of the build: c1.z_2, g7.O_2, a3.h_2,
    k2.d_2, c8.v_2 (obfuscated interfaces not identified, or GMS app-set parts not served; README) */ {

    constructor(ignored: Any?) : this()

    companion object {
        @JvmField
        var instance: ProfileInstallerCallback? = null

        /**
         * Piecewise-linear mapping of [value] from [fromValues] to [toValues]; the sign is kept
         * and values past the last point are scaled by the last ratio.
         */
        @JvmStatic
        fun interpolate(value: Float, fromValues: FloatArray, toValues: FloatArray): Float {
            // Expects fromValues sorted ascending and toValues at least as long, since
            // binarySearch needs sorted input. Works on the magnitude and restores the sign at the
            // end. With fromValues [1, 2] and toValues [10, 40], an input of -1.5 gives -25 and an
            // input of 3 gives 60.
            val absValue = Math.abs(value)
            val sign = Math.signum(value)
            val searchIndex = Arrays.binarySearch(fromValues, absValue)
            if (searchIndex >= 0) {
                return sign * toValues[searchIndex]
            }
            // upper is the insertion point, so fromValues[lower] < absValue < fromValues[upper].
            val upper = -(searchIndex + 1)
            val lower = upper - 1
            // Past the last point, the last to/from ratio is used. value is already signed, so
            // sign is not applied again.
            if (lower >= fromValues.size - 1) {
                val lastFrom = fromValues[fromValues.size - 1]
                val lastTo = toValues[fromValues.size - 1]
                if (lastFrom == 0.0f) {
                    return 0.0f
                }
                return lastTo / lastFrom * value
            }
            // A lower of -1 means absValue is below the first point, so the segment starts at the
            // origin (0, 0).
            val lowerFrom = if (lower == -1) 0.0f else fromValues[lower]
            val upperFrom = fromValues[upper]
            val lowerTo = if (lower == -1) 0.0f else toValues[lower]
            val upperTo = toValues[upper]
            // Equal neighbours would divide by zero, so the lower value is used instead.
            val fraction = if (lowerFrom == upperFrom) 0.0f else (absValue - lowerFrom) / (upperFrom - lowerFrom)
            return ((upperTo - lowerTo) * Math.max(0.0f, Math.min(1.0f, fraction)) + lowerTo) * sign
        }

        @JvmStatic
        fun alertSoundOf(id: String): AlertSound {
            // Any id that matches no entry falls back to SystemAlarm.
            val it = AlertSound.entries.iterator()
            while (true) {
                if (!it.hasNext()) {
                    return AlertSound.System
                }
                val next = it.next()
                if (next.id == id) {
                    return next
                }
            }
        }

        @JvmStatic
        fun createDevice(
            type: DeviceType,
            index: Int,
            config: DeviceRecord,
            rawData: ByteArray?,
            flagByte: Byte,
            flagWord: Short,
            firmware: ByteArray
        ): Device {
            val deviceFlags = DeviceFlags(flagByte, flagWord)

            // Placeholder payload whose first byte holds its length
            val data = rawData ?: when (type.ordinal)
            {
                1 -> ByteArray(16).apply { this[0] = 0x10.toByte() }
                6 -> ByteArray(79).apply { this[0] = 0x4F.toByte() }
                3 -> ByteArray(38).apply { this[0] = 0x26.toByte() }
                4 -> ByteArray(30).apply { this[0] = 0x1E.toByte() }
                else -> ByteArray(0)
            }

            val sensorDecoder = SensorDecoderFactory.create(type, deviceFlags, data)

            // Firmware shorter than 4 bytes becomes ASCII "0000". Only the first four bytes are
            // kept.
            val firmwareVersion = if (firmware.size >= 4)
            {
                firmware.sliceArray(0..3)
            }
            else
            {
                "0000".toByteArray()
            }

            // The placeholders for ordinals 3, 4 and 6 match the trim lengths, so they always
            // survive trimming. The 16-byte placeholder for ordinal 1 trims to null.
            val trimmed = trimForDeviceType(type, data)
            return Device(
                type,
                deviceFlags,
                index,
                sensorDecoder,
                DeviceStatus.UNKNOWN,
                config,
                firmwareVersion,
                trimmed
            )
        }

        @JvmStatic
        fun createDevice(type: DeviceType, index: Int, config: DeviceRecord): Device {
            // Four ASCII '0' bytes, the same as the short-firmware fallback.
            val firmware = ByteArray(4)
            for (i in 0 until 4) {
                firmware[i] = '0'.code.toByte()
            }
            return createDevice(type, index, config, null, 0, 0, firmware)
        }

        @JvmStatic
        fun trimForDeviceType(type: DeviceType, data: ByteArray?): ByteArray? {
            if (data == null) {
                return null
            }
            return when (type.ordinal) {
                3 -> if (data.size >= 38) {
                    data.copyOf(38)
                } else {
                    null
                }
                4 -> if (data.size >= 30) {
                    data.copyOf(30)
                } else {
                    null
                }
                6 -> if (data.size >= 79) {
                    data.copyOf(79)
                } else {
                    null
                }
                else -> null
            }
        }
    }

    override fun log(message: String) {
        Platform.get().log(message)
    }

    /* left out of the build: GMS app-set RemoteCall body (play-services-base/appset internals, not served) (README)
    override fun accept(client: Any?, taskSource: Any?) {
        val appSetClient = client as j3.b_2
        val completionSource = taskSource as p3.d_2
        val service = appSetClient.q() as j3.c_2
        val callback = j3.f(completionSource)
        val data = Parcel.obtain()
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
        // A 1 written before a parcelable marks it as present.
        data.writeInt(1)
        // Empty request parameters object
        a5.j_2.a0(data, a5.j_2.Z(data, 20293))
        data.writeStrongBinder(callback)
        val reply = Parcel.obtain()
        // Both parcels are recycled even when transact fails or readException rethrows the remote
        // exception.
        try {
            service.a.transact(1, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }
    */

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ViewModelProvider.NewInstanceFactory().create(modelClass)
    }

    /**
     * Extras are ignored; every path ends in create(Class).
     */
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return create(modelClass.java, extras)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)
    }

    /* left out of the build: overrides of obfuscated interfaces not identified; nothing constructs this class (README)
    override fun d(code: Int, value: Short) {
    }

    override fun e() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Unknown codes log an empty message. For codes 6 to 8, data must be a Throwable or null, or
     * the cast throws.
     */
    override fun h(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", message, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", message)
        }
    }
    */

    /* left out of the build: overrides of an obfuscated output interface not identified; nothing constructs this class (README)
    /**
     * Every write is discarded.
     */
    override fun write(bytes: ByteArray) {
    }

    override fun writeByte(value: Int) {
    }

    override fun writeInt(value: Int) {
    }

    override fun writeShort(value: Int) {
    }

    override fun write(bytes: ByteArray, offset: Int, length: Int) {
    }
    */
}
