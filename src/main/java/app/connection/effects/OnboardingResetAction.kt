/*
 * A no-argument action whose behaviour is fixed by the constructor used: stage 0 resets onboarding
 * and stage 1 deletes one saved report. Both stages write shared `MutableState` holders that
 * callers pass in, so whatever reads those holders sees the changes. Fields that a stage does not
 * need stay null. `invoke` dereferences the needed ones with `!!`, which holds only because each
 * constructor sets exactly the fields its own stage reads.
 */
package app.connection.effects

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.core2.SettingsRoute
import app.device2.DeviceManager
import app.onboarding.OnboardingFlags
import app.preview.ReportFilters as PreviewUtils
import app.report2.DateFilter
import app.report2.SavedReportEntry
import com.russhwolf.settings.Settings
import demo.tour.DemoTourSetup
import java.time.LocalDate

class OnboardingResetAction private constructor(
    private val stage: Int,
    private val selectedFile: MutableState<SavedReportEntry?>,
    private val scanResult: MutableState<Any?>,
    private val pendingState: MutableState<Any?>,
    private val entries: List<*>? = null,
    private val devices: DeviceManager? = null,
    private val settingsStore: MutableState<Any?>? = null,
    private val measurementsStore: MutableState<Any?>? = null,
    private val dateRange: MutableIntState? = null,
    private val entry: SavedReportEntry? = null,
    private val selectedFiles: MutableSet<String>? = null,
    private val dateFilter: DateFilter? = null,
    private val startDate: LocalDate? = null,
    private val endDate: LocalDate? = null,
) : () -> Unit {
    /**
     * Builds the stage-0 reset action, setting the entries, the device manager, both stores and
     * the `dateRange` counter.
     */
    constructor(
        entries: List<*>,
        devices: DeviceManager,
        selectedFile: MutableState<SavedReportEntry?>,
        scanResult: MutableState<Any?>,
        pendingState: MutableState<Any?>,
        settingsStore: MutableState<Any?>,
        measurementsStore: MutableState<Any?>,
        dateRange: MutableIntState,
    ) : this(
        stage = 0,
        selectedFile = selectedFile,
        scanResult = scanResult,
        pendingState = pendingState,
        entries = entries,
        devices = devices,
        settingsStore = settingsStore,
        measurementsStore = measurementsStore,
        dateRange = dateRange,
    )

    /**
     * Builds the stage-1 delete action, setting the entry, the filter and dates, and the selected
     * file names. The dates may be null.
     */
    constructor(
        selectedFile: MutableState<SavedReportEntry?>,
        scanResult: MutableState<Any?>,
        pendingState: MutableState<Any?>,
        entry: SavedReportEntry,
        dateFilter: DateFilter,
        startDate: LocalDate?,
        endDate: LocalDate?,
        selectedFiles: MutableSet<String>,
    ) : this(
        stage = 1,
        selectedFile = selectedFile,
        scanResult = scanResult,
        pendingState = pendingState,
        entry = entry,
        selectedFiles = selectedFiles,
        dateFilter = dateFilter,
        startDate = startDate,
        endDate = endDate,
    )

    override fun invoke() {
        when (stage) {
            0 -> {
                // Clears the selected report and hands `scanResult` to `resetStage` with `false`.
                selectedFile.value = null
                SettingsRoute.resetStage(scanResult, false)
                pendingState.value = null
                OnboardingFlags.flag = true
                // The `entries` list is non-null for stage 0. The demo starts only when the list
                // is empty, and only then is `settingsStore` set to true.
                if (entries!!.isEmpty()) {
                    // No saved files: start demo
                    DemoTourSetup.startDemo(devices!!, benchmark = false)
                    settingsStore?.value = true
                }
                // Clear the "onboarding completed" flag
                Settings().putBoolean("mobile.onboarding.completed", false)
                // Set on every reset, whether or not the demo started.
                measurementsStore?.value = true
                // Incrementing writes a new value (for example 3 becomes 4), so state readers
                // keyed on this counter see a change even though no other data differs.
                dateRange!!.intValue++
            }
            else -> {
                // Delete the entry's file and clear the selection if it points to that file
                val fileToDelete = entry!!.file
                fileToDelete.delete()
                // Comparing absolute paths clears the selection only when it points at the deleted
                // file. A null selection is left as it is.
                if (selectedFile.value?.file?.absolutePath == fileToDelete.absolutePath) selectedFile.value = null
                scanResult.value = null
                // Reloads the report list with the stored filter and optional dates, passing
                // `selectedFiles` and `pendingState` through.
                PreviewUtils.loadReportFiles(selectedFiles!!, dateFilter!!, startDate, endDate, pendingState)
            }
        }
    }
}
