package app.ecl

import app.session3.LabelStore
import app.session3.StateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * The ECL-file side of the device session: the offline/file preference, the labels of opened files
 * and the flows DeviceManager derives from them (whether the ECL file is used instead of a
 * connected logger).
 */
class EclManagerFacade {
    lateinit var preferState: StateHolder
    internal lateinit var labelStore: LabelStore
    lateinit var scope: CoroutineScope
    lateinit var devicesProvider: () -> Any?
    lateinit var environment: () -> Any?

    /** null until connected or offline; then true only when offline with the file preferred. */
    lateinit var eclSelection: StateFlow<Boolean?>
    lateinit var useEclFile: StateFlow<Boolean>
    lateinit var deviceAvailable: StateFlow<Boolean>
}
