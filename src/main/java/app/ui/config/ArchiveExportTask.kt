package app.ui.config

import androidx.compose.runtime.MutableState as X_2
import actions.ExportResult
import app.device2.DeviceManager
import app.device2.archiveExporter
import app.device2.modelName
import app.device.Device
import saving.SaveJob
import app.chart2.StringKey
import app.chart2.StringResources as Strings
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One class served four actions; kind 0, the session list's save to archive, is built (kinds 1-3 are
 * left out, README). kind picks the branch in invoke and fixes what owner, state and payload hold for it.
 */
class ArchiveExportTask private constructor(
    val kind: Int,
    val scope: CoroutineScope,
    val busy: X_2<Boolean>,
    val title: String,
    val message: X_2<String>,
    val owner: Any?,
    val state: Any?,
    val payload: Any?,
) : () -> Unit {

    constructor(
        device: Device,
        manager: DeviceManager,
        busy: X_2<Boolean>,
        message: X_2<String>,
        scope: CoroutineScope,
        title: String,
        deviceTab: String,
    ) : this(0, scope, busy, title, message, device, manager, deviceTab)

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override fun invoke() {
        when (kind) {
            0 -> {
                // These casts match what the kind 0 constructor stored.
                val device = owner as Device
                val manager = state as DeviceManager
                val deviceTab = payload as String
                // While busy is true, a repeat call does nothing. busy is set before any work
                // starts.
                if (!busy.value) {
                    busy.value = true
                    // Clears the old status text so it is not shown next to the new result.
                    message.value = ""
                    val serial = device.serialNumber.toString()
                    val model = device.modelName()
                    // Имя архива: модель (если задана), серийный номер и отметка времени.
                    val suggestedName = listOfNotNull(
                        if (model.isBlank()) null else model,
                        "SN$serial",
                        LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HHmmss")),
                    ).joinToString("-")
                    // The archive is a temp file in the ECLERK layout its target writes. File.createTempFile throws
                    // IOException if it cannot be created.
                    val archive = File.createTempFile("eclerk-archive-", ".eclerk")
                    val exporter = manager.archiveExporter
                    val onResult = ExportResult(scope, title, deviceTab, archive, suggestedName, message, busy)
                    val saveComponent = exporter.components.invoke()
                    val exportScope = exporter.scope
                    val target = saveComponent.target
                    // There are three outcomes. No target reports a failure. A direct target
                    // writes now and reports the result. A deferred target hands the work to
                    // SaveJob.
                    if (!target.hasTarget()) {
                        onResult(false, Strings.resolve(StringKey.OPS_ECL_NO_SAVE_TARGET))
                    } else if (!target.isDeferred()) {
                        val saved = target.write(archive)
                        onResult(
                            saved,
                            if (saved) {
                                Strings.resolve(StringKey.OPS_SAVED_FILE_FMT, archive.name)
                            } else {
                                Strings.resolve(StringKey.OPS_FILE_WRITE_ERROR)
                            },
                        )
                    } else {
                        // The deferred save runs in the exporter's own scope, not in the scope
                        // given to this task.
                        exportScope.launch(block = SaveJob(target, archive, onResult, null, 6))
                    }
                }
            }
        }
    }
}
