package app.ui.config

import O0.h1
import V.y3_2
import Z.X_2
import Z.d0_2
import actions.DialogTask
import actions.ExportResult
import android.content.Context
import app.device2.DeviceManager
import documents.Document
import app.device.Device
import saving.SaveJob
import app.chart2.StringKey
import app.text2.Strings
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * One class serves four actions. kind picks the branch in invoke and fixes what owner, state and
 * payload hold for it.
 */
class ArchiveExportTask private constructor(
    val kind: Int,
    val scope: k6.y_2,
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
        scope: k6.y_2,
        title: String,
        deviceTab: String,
    ) : this(0, scope, busy, title, message, device, manager, deviceTab)

    constructor(
        scope: k6.y_2,
        busy: X_2<Boolean>,
        hostState: y3_2,
        title: String,
        message: X_2<String>,
        state: X_2<*>,
        payload: d0_2,
    ) : this(1, scope, busy, title, message, hostState, state, payload)

    /**
     * This constructor stores kind 3, which invoke handles in its else branch.
     */
    constructor(
        scope: k6.y_2,
        busy: X_2<Boolean>,
        context: Context,
        message: X_2<String>,
        state: X_2<*>,
        payload: X_2<*>,
        title: String,
    ) : this(3, scope, busy, title, message, context, state, payload)

    constructor(
        scope: k6.y_2,
        title: String,
        document: Document,
        busy: X_2<Boolean>,
        message: X_2<String>,
        state: X_2<*>,
        payload: d0_2,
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
                val hostState = owner as y3_2
                val second = state as X_2<*>
                val extra = payload as d0_2
                // Kind 1 clears busy and launches its dialog task without checking busy first.
                busy.value = false
                k6.A_2.v(scope, null, DialogTask(hostState, title, message, second, extra, null), 3)
            }

            2 -> {
                val document = owner as Document
                val second = state as X_2<*>
                val extra = payload as d0_2
                // Kind 2 launches whatever the value of busy, and hands busy to the job.
                k6.A_2.v(scope, null, h1(title, document, busy, message, second, extra, null, 4), 3)
            }

            else -> {
                val context = owner as Context
                val second = state as X_2<*>
                val extra = payload as X_2<*>
                // Kind 3 checks busy but does not set it here. busy is passed to the job.
                if (!busy.value) {
                    k6.A_2.v(scope, null, h1(busy, context, message, second, extra, title, null, 5), 3)
                }
            }
        }
    }
}
