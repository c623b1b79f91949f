package app.trace

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A trace slot of the device session: who it traces ([owner], when given) and the message of its
 * last step ([messageState]; the calibration check writes its error there). [kind] is kept as
 * the caller passes it.
 */
class TraceStorage(val owner: Any?, val kind: Int) {
    val messageState = MutableStateFlow<String?>(null)

    constructor(kind: Int, flag: Byte) : this(null, kind)
}
