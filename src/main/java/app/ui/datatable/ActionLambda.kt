package app.ui.datatable

import androidx.compose.runtime.MutableState
import app.core2.DataTableRow
import app.trace.AppUtils as Analytics
/* left out of the build: the imports of kinds 2-8, 10-14 and 16 (README)
import androidx.compose.foundation.BackgroundNode
import androidx.compose.foundation.FocusableNode
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.RememberObserverHolder
import androidx.compose.runtime.dataAnchor
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.node.currentValueOf
import app.analytics.Analytics
import app.connection.DeviceHandle
import app.core2.SlotTraces
import app.diagnostics.ErrorContext
import app.diagnostics.SlotLocation
import app.diagnostics.StackTrace
import app.flow.ValueSink
import app.items.SelectableItem
import app.ui3.ToastQueue
import kotlin.jvm.internal.Ref
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.json.internal.JsonNamesMapKt
import app.preview.DataTableLayoutHelpers
import app.preview.ReadyState
*/

// Shared no-argument action; kind selects what it does with target and argument.
class ActionLambda(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : Function0<Any?> {
    /**
     * kind chooses the behaviour. Any kind not listed falls to the last branch, which calls target
     * with argument.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val row = target as DataTableRow
                val state = argument as MutableState<Any?>
                // The event is logged before the state changes.
                Analytics.reportAnalyticsEvent("data_row_detail_open", emptyMap())
                state.value = row
                Unit
            }

            1 -> {
                (target as (Any?) -> Unit).invoke(argument)
                Unit
            }

            /* left out of the build: kind 2: DeviceHandle (the clock) is in no file; kinds 3-8 are kotlinx.serialization and Compose slot-table internals; nothing constructs these kinds (README)
            2 -> {
                val device = target as DeviceHandle
                val message = argument as String
                Analytics.logEvent("device_time_sync", emptyMap())
                // The clock is stopped and then started again before the success toast is shown.
                device.clock.stop()
                device.clock.start(true)
                ToastQueue.showSuccess(message)
                Unit
            }

            3 -> SealedClassSerializer.c(target as String, argument as SealedClassSerializer<*>)
            4 -> EnumSerializer.a(target as EnumSerializer<*>, argument as String)
            5 -> ObjectSerializer.b(target as String, argument as ObjectSerializer<*>)
            6 -> JsonNamesMapKt.a(target as SerialDescriptor, argument as Json)
            7 -> JsonNamesMapKt.b(target as SerialDescriptor, argument as JsonNamingStrategy)
            8 -> {
                // Kind 8 finds where argument sits in the composer's slot table and returns the
                // trace to that spot.
                val holder = target as ErrorContext
                val composer: ComposerImpl = holder.composer
                val slotTable = composer.slotTable
                val reader = slotTable.openReader()
                // Finds the first group whose key or slot holds the argument, directly or wrapped.
                var location: SlotLocation? = null
                // The reader is closed in finally, even if the search throws.
                try {
                    var group = 0
                    // Groups are scanned in order and the first match wins. Within a group, the
                    // object key is checked before the data slots.
                    search@ while (group < slotTable.groupsSize) {
                        if (reader.hasObjectKey(group)) {
                            val key = reader.groupObjectKey(group)
                            if (key === argument || (key as? RememberObserverHolder)?.wrapped === argument) {
                                location = SlotLocation(group, null)
                                break@search
                            }
                        }
                        val groups = reader.groups
                        // Group records are five ints wide, and the fifth field of the next group
                        // marks where this group's data ends. The last group runs to slotsSize.
                        // For example, starts of 10 and 14 give 4 slots.
                        val dataStart = groups.dataAnchor(group)
                        val nextGroup = group + 1
                        val dataCount =
                            (if (nextGroup < reader.groupsSize) groups[nextGroup * 5 + 4] else reader.slotsSize) - dataStart
                        var slot = 0
                        while (slot < dataCount) {
                            val value = reader.groupGet(group, slot)
                            if (value === argument || (value as? RememberObserverHolder)?.wrapped === argument) {
                                location = SlotLocation(group, slot)
                                break@search
                            }
                            slot++
                        }
                        group = nextGroup
                    }
                } finally {
                    reader.close()
                }
                // When there is no match, the trace is empty.
                val frames: List<Any?> = if (location != null) {
                    // A new reader is opened because the first one is already closed.
                    val traceReader = slotTable.openReader()
                    val groupFrames = try {
                        SlotTraces.traceFor(traceReader, location.group, location.dataIndex)
                    } finally {
                        traceReader.close()
                    }
                    // The group's own frames come first, followed by the parent composer's frames.
                    groupFrames + composer.parentStackTrace()
                } else {
                    emptyList()
                }
                StackTrace(frames)
            }

            */
            9 -> {
                (argument as MutableState<Any?>).value = target
                Unit
            }

            /* left out of the build: kinds 10, 11 and 14: SelectableItem, ValueSink and ReadyState.isReady are in no file; kinds 12 and 13 are Compose node internals (BackgroundNode, FocusableNode); nothing constructs these kinds (README)
            10 -> {
                (target as (Any?) -> Unit).invoke((argument as SelectableItem).id)
                Unit
            }

            11 -> {
                (target as ValueSink).offer(argument)
                Unit
            }

            12 -> {
                val node = target as BackgroundNode
                val scope = argument as LayoutNodeDrawScope
                node.tmpOutline = node.shape.createOutline(scope.canvasDrawScope.size, scope.layoutDirection, scope)
                Unit
            }

            13 -> {
                (target as Ref.ObjectRef<Any?>).element =
                    (argument as FocusableNode).currentValueOf(LocalPinnableContainer)
                Unit
            }

            14 -> {
                val ready = target as ReadyState
                val parent = argument as MutableState<Boolean>
                // The flag only ever changes from false to true. It is never reset here.
                if (!parent.value && ready.isReady) {
                    parent.value = true
                }
                Unit
            }

            */
            15 -> {
                val first = target as (Any?) -> Unit
                val second = argument as (Any?) -> Unit
                // first always runs before second, and both receive null.
                first.invoke(null)
                second.invoke(null)
                Unit
            }

            /* left out of the build: kind 16: DataTableLayoutHelpers is in no file; nothing constructs kind 16 (README)
            16 -> {
                val scrollState = target as (() -> Unit)?
                val state = argument as MutableIntState
                // A positive index steps back by one. At zero or below, the callback runs if it is
                // present.
                if (state.intValue > 0) {
                    if (state.intValue > 0) {
                        DataTableLayoutHelpers.setScrollIndex(state, state.intValue - 1)
                    }
                } else if (scrollState != null) {
                    scrollState.invoke()
                }
                Unit
            }

            */
            else -> {
                (target as (Any?) -> Unit).invoke(argument)
                Unit
            }
        }
    }
}
