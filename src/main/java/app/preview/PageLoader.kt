/*
 * Loads the selected sessions for a report preview as a suspend task. It waits for the device
 * filter, clears the cached map when its target is mutable, and checks the connection summary
 * against the session catalog. On a match it resolves the selected channel keys to session
 * indices, validates them, publishes them into results and updates the UI states. Failure paths
 * report through the snackbar host when one is given, and the finally block resets doneState on
 * every exit, including early returns, exceptions and cancellation.
 */
package app.preview

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chart2.StringResources
import app.datetime.Language
import app.device.Device
import app.device2.DeviceManager
import app.report.ChartRenderer
import app.session3.LegacySessionManager
import app.session3.TimeRange
import app.ui4.MultiTypeHolder
import app.util.findLoadedSessionIndices
import app.session.SessionInfo
import kotlinx.coroutines.CoroutineScope

class PageLoader(
    private val deviceManager: DeviceManager,
    private val selectedChannelKeys: Set<Int>,
    private val cacheMap: MultiTypeHolder?,
    private val filter: Device?,
    private val loader: SnackbarHostState?,
    private val query: String,
    private val results: SnapshotStateList<Int>,
    private val autoSelect: Boolean,
    private val fallbackItems: List<SessionInfo>,
    private val language: Language,
    private val loadingState: MutableState<Boolean>,
    private val secondaryState: MutableState<Any?>,
    private val sink: MutableIntState,
    private val doneState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            deviceManager.filterHolder.awaitFilter(true, selectedChannelKeys, TimeRange.Force)
            (cacheMap?.target as? MutableMap<*, *>)?.clear()
            val summary = deviceManager.connectionState.watcher
            val sessions = summary?.sessionOrder ?: emptyList()
            val deviceKey = filter?.serialNumber
            // Falls back to the given items while nothing is loaded yet.
            val items = deviceManager.sessionHistory.sessions.value
                .ifEmpty { fallbackItems }

            if (summary != null && deviceKey != null &&
                LegacySessionManager.matchesCachedCatalog(summary, items, selectedChannelKeys, deviceKey)
            ) {
                val sessionOrders = findLoadedSessionIndices(selectedChannelKeys, items, sessions)
                // Every selected key must resolve: with keys {1, 2, 3} and only two indices found,
                // the sizes differ and the query text is shown instead.
                if (sessionOrders.isEmpty() || sessionOrders.size != selectedChannelKeys.size) {
                    loader?.showSnackbar(query)
                    return
                }

                val check = ChartRenderer.validateReport(summary, sessionOrders.toSet())
                if (!check.ok) {
                    if (loader != null) {
                        val key = check.messageKey
                        // The English table is tried only for Language.EN. Other languages go
                        // straight to the default table, and a key missing from both falls back to
                        // key.name.
                        val message = if (key != null) {
                            (if (language == Language.EN) StringResources.englishStrings[key] else null)
                                ?: StringResources.defaultStrings[key]
                                ?: key.name
                        } else {
                            null
                        }
                        loader.showSnackbar(message ?: "")
                    }
                    return
                }

                // results is cleared and refilled rather than replaced, so observers of the
                // snapshot list keep the same instance.
                results.clear()
                results.addAll(sessionOrders)
                loadingState.value = true
                if (autoSelect) {
                    secondaryState.value = true
                }
                ReportComposables.setScrollIndex(sink, 2)
                return
            }

            // This is reached when the summary or the device key is null, or when the catalog does
            // not match.
            loader?.showSnackbar(query)
        } finally {
            doneState.value = false
        }
    }
}
