package app.ui.config

import O0.h1
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import actions.DialogTask
import actions.ExportResult
import android.content.Context
import app.device2.DeviceManager
import documents.Document
import app.device.Device
import saving.SaveJob
import app.chart2.StringKey
import app.chart2.StringResources as Strings
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * One class serves four actions. kind picks the branch in invoke and fixes what owner, state and
 * payload hold for it.
 */
class ArchiveExportTask private constructor(
    val kind: Int,
    val scope: kotlinx.coroutines.CoroutineScope,
    val busy: MutableState<Boolean>,
    val title: String,
    val message: MutableState<String>,
    val owner: Any?,
    val state: Any?,
    val payload: Any?,
) : () -> Unit {

    constructor(
        device: Device,
        manager: DeviceManager,
        busy: MutableState<Boolean>,
        message: MutableState<String>,
        scope: kotlinx.coroutines.CoroutineScope,
        title: String,
        deviceTab: String,
    ) : this(0, scope, busy, title, message, device, manager, deviceTab)

    constructor(
        scope: kotlinx.coroutines.CoroutineScope,
        busy: MutableState<Boolean>,
        hostState: SnackbarHostState,
        title: String,
        message: MutableState<String>,
        state: MutableState<*>,
        payload: MutableIntState,
    ) : this(1, scope, busy, title, message, hostState, state, payload)

    /**
     * This constructor stores kind 3, which invoke handles in its else branch.
     */
    constructor(
        scope: kotlinx.coroutines.CoroutineScope,
        busy: MutableState<Boolean>,
        context: Context,
        message: MutableState<String>,
        state: MutableState<*>,
        payload: MutableState<*>,
        title: String,
    ) : this(3, scope, busy, title, message, context, state, payload)

    constructor(
        scope: kotlinx.coroutines.CoroutineScope,
        title: String,
        document: Document,
        busy: MutableState<Boolean>,
        message: MutableState<String>,
        state: MutableState<*>,
        payload: MutableIntState,
    ) : this(2, scope, busy, title, message, document, state, payload)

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
                    // The archive is a temp file with an .ecl suffix. File.createTempFile throws
                    // IOException if it cannot be created.
                    val archive = File.createTempFile("eclerk-archive-", ".ecl")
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
                        k6.A_2.v(exportScope, null, SaveJob(target, archive, onResult, null, 6), 3)
                    }
                }
            }

            1 -> {
                val hostState = owner as SnackbarHostState
                val second = state as MutableState<*>
                val extra = payload as MutableIntState
                // Kind 1 clears busy and launches its dialog task without checking busy first.
                busy.value = false
                k6.A_2.v(scope, null, DialogTask(hostState, title, message, second, extra, null), 3)
            }

            2 -> {
                val document = owner as Document
                val second = state as MutableState<*>
                val extra = payload as MutableIntState
                // Kind 2 launches whatever the value of busy, and hands busy to the job.
                k6.A_2.v(scope, null, h1(title, document, busy, message, second, extra, null, 4), 3)
            }

            else -> {
                val context = owner as Context
                val second = state as MutableState<*>
                val extra = payload as MutableState<*>
                // Kind 3 checks busy but does not set it here. busy is passed to the job.
                if (!busy.value) {
                    k6.A_2.v(scope, null, h1(busy, context, message, second, extra, title, null, 5), 3)
                }
            }
        }
    }
}
