package app.device2

import app.datetime.Platform
import app.session.DeviceDataLoader
import app.session.SessionInfo
import app.support2.TypedHolder
import java.util.WeakHashMap

private val loaders = WeakHashMap<DeviceManager, TypedHolder>()

/** The manager's session-data loader (TypedHolder kind 16: it keeps its GET_DATA request between loads). */
val DeviceManager.sessionLoader: TypedHolder
    get() = synchronized(loaders) { loaders.getOrPut(this) { TypedHolder(16, false) } }

/**
 * A load as the session lambdas start it: the sessions of [list] read through [transfer] into
 * [builder], whose decoder (built from the calibration block [adjust]) decodes the samples.
 */
fun TypedHolder.load(
    list: List<*>,
    adjust: ByteArray,
    platform: Platform,
    transfer: (Any?) -> Any?,
    builder: DeviceDataLoader,
    onProgress: kotlin.jvm.functions.Function4<Any?, Any?, Any?, Any?, Any?>,
) = loadSessions(list.filterIsInstance<SessionInfo>(), builder.deviceAdjust, platform, { transfer(it) as ByteArray }, builder, onProgress)
