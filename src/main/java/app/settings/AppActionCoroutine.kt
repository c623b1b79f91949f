/*
 * Runs one suspend action chosen by variant, casting the untyped argument to that action's input:
 * log or audit CSV export to a file, stopping online monitoring, a USB serial check, or a state
 * predicate. Variants 3, 4 and the default return a Boolean; the rest return Unit.
 */
package app.settings

import androidx.compose.runtime.Recomposer
import app.device2.SessionRegistry
import app.audit.AuditLog as HashUtil
import app.session3.MonitoringController
import app.trace.AppUtils
import app.logging.LogFileWriter
import kotlinx.coroutines.flow.SharingCommand
import java.io.File

internal class AppActionCoroutine(
    private val variant: Int,
    private val argument: Any?,
) {
    suspend fun run(): Any? = when (variant) {
        0 -> {
            val target = argument as File
            LogFileWriter.exportLogs(target).getOrThrow()
            Unit
        }

        1 -> {
            // runCatching swallows any failure from stop, so the analytics event is sent even when
            // stopping fails; variant 2 differs only in passing true.
            runCatching { SessionRegistry.session.onlineFacade.stop(false) }
            AppUtils.reportAnalyticsEvent("online_monitoring_stop", mapOf("result" to "save_later_notif"))
            Unit
        }

        2 -> {
            runCatching { SessionRegistry.session.onlineFacade.stop(true) }
            AppUtils.reportAnalyticsEvent("online_monitoring_stop", mapOf("result" to "save_now_notif"))
            Unit
        }

        3 -> {
            // Returns whether the serial equals that one string; only on a match is a USB
            // connection requested, with false.
            val serial = argument as String
            (serial == "android-usb://eclerk").also { isEClerk ->
                if (isEClerk) {
                    val runtime = SessionRegistry.session
                    SessionRegistry.connectUsb(false)
                }
            }
        }

        4 -> {
            // Done once the recomposer has shut down.
            argument as Recomposer.State == Recomposer.State.ShutDown
        }

        5 -> {
            val target = argument as File
            // Overwrites the file with the full CSV text; any IO error reaches the caller.
            target.writeText(
                HashUtil.toCsv(),
                Charsets.UTF_8,
            )
            Unit
        }

        else -> {
            // Skips commands until sharing is started.
            argument as SharingCommand != SharingCommand.START
        }
    }
}
