/*
 * Opens the sessions sheet by setting flag to true, first seeding an empty selection when needed.
 * Every kind does the same seeding. Only kind 0 also reports a chart_sessions_open event with the
 * session count, so kinds 1 and above differ from it only by that event.
 */
package app.chart3

import androidx.compose.runtime.MutableState
import analytics.reportAnalyticsEvent as logEvent
import config.ecl.EclConfigRepository

internal class SessionSelectionAction(
    private val repository: EclConfigRepository,
    private val sessionsState: MutableState<List<Any?>>,
    private val flag: MutableState<Boolean>,
    private val kind: Int
) : Function0<Unit?> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val list = repository.selection
                val list2 = sessionsState.value
                val intSize = list2.size
                val deviceSessionFeatureEnabled = repository.isEnabled()
                // Seeds only when the repository's feature is off, sessions exist and nothing is
                // selected: three sessions give a selection of 0, 1, 2; an existing selection is
                // kept.
                if (!deviceSessionFeatureEnabled && intSize > 0 && list.isEmpty()) {
                    list.addAll(0 until intSize)
                }
                // The count is the size of the sessions list, not of the selection.
                val int = sessionsState.value.size as Int
                logEvent("chart_sessions_open", mapOf("session_count" to Integer.valueOf(int)))
                flag.value = true
            }

            1 -> {
                val list = repository.selection
                val list2 = sessionsState.value
                val intSize = list2.size
                val deviceSessionFeatureEnabled = repository.isEnabled()
                if (!deviceSessionFeatureEnabled && intSize > 0 && list.isEmpty()) {
                    list.addAll(0 until intSize)
                }
                flag.value = true
            }

            else -> {
                val list = repository.selection
                val list2 = sessionsState.value
                val intSize = list2.size
                val deviceSessionFeatureEnabled = repository.isEnabled()
                if (!deviceSessionFeatureEnabled && intSize > 0 && list.isEmpty()) {
                    list.addAll(0 until intSize)
                }
                flag.value = true
            }
        }
    }
}
