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
    /** Hands an opened file's sessions to the screens (the manager's summary port, SyncActionLambda 13). */
    lateinit var publishSummary: (Any?) -> Any?

    /** null until connected or offline; then true only when offline with the file preferred. */
    lateinit var eclSelection: StateFlow<Boolean?>
    lateinit var useEclFile: StateFlow<Boolean>
    lateinit var deviceAvailable: StateFlow<Boolean>

    /** Opens an ECLERK file as the offline source: its device and sessions replace the logger's. */
    fun openEclerk(file: java.io.File, fileName: String): Boolean = open(app.report.EclerkFileParser.parseFile(file), file, fileName)

    /** Opens a legacy .ecl file (its reader refuses every file, see ChartRenderer.parseEcl). */
    fun openEcl(file: java.io.File, fileName: String): Boolean = open(app.report.ChartRenderer.parseEcl(file), file, fileName)

    private fun open(result: app.report.ImportResult, file: java.io.File, fileName: String): Boolean {
        labelStore.putLabel(file.path, fileName)
        preferState.selected.value = result.data
        preferState.items.value = result.device
        preferState.enabled.value = true
        result.data?.let(publishSummary)
        return true
    }
}
