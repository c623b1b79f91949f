package settings

import com.russhwolf.settings.Settings

/** Display settings the chart reads (ChartScreenKt). */
object SettingsStore {
    /** How many split charts are shown at once (stored "displayUnits.chartSplitVisibleRows", default 3; guess). */
    @JvmStatic
    fun visibleRowLimit(): Int = Settings().getInt("displayUnits.chartSplitVisibleRows", 3)
}
