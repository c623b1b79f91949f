package thresholdstore

import app.report.HazardThreshold
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The chart's thresholds, one per device channel in the device's channel order (UiHelpers.buildThresholdMap
 * reads them by that position): empty until set.
 */
class ThresholdStore {
    val thresholds: MutableStateFlow<List<HazardThreshold>> = MutableStateFlow(emptyList())
}
