package app.template

import app.chart2.ChartSelectionModel
import app.datetime.Language
import app.device.ChannelType
import app.device.DeviceType
import app.device2.DeviceManager
import app.report.HazardThreshold
import app.report.SanpinThresholdTemplate
import app.session3.TimeRange
import appstate.AppState
import appstate.AppStores

/*
 * The chart's threshold template pick (app/chart3/ExportActionHandler kind 0, the template picker's choice): in no
 * file, written from that caller.
 */

/**
 * Applies [template] to the chart: its id becomes the chart's template ([config]'s table model), and the chart's
 * thresholds (AppState's ThresholdStore, one per channel of [deviceType] in its order) become the template's bounds
 * for temperature, humidity and pressure channels, none for the others (as the Reports tab applies a template).
 * [language] does not change the bounds.
 */
@Suppress("UNUSED_PARAMETER")
fun applyTemplate(config: ChartSelectionModel, template: SanpinThresholdTemplate, deviceType: DeviceType, language: Language) {
    config.controller.chartTemplateId.value = template.id
    AppState.STORES.thresholds.store.thresholds.value = deviceType.channelTypes().map { type ->
        when (type) {
            ChannelType.TEMPERATURE -> HazardThreshold(template.tempLoC, template.tempHiC)
            ChannelType.WETNESS -> HazardThreshold(template.wetnessLoPct, template.wetnessHiPct)
            ChannelType.PRESSURE, ChannelType.PRESSURE_KGF -> HazardThreshold(template.pressureLo, template.pressureHi)
            else -> HazardThreshold(null, null)
        }
    }
}

/** The stores' reload after a template pick (ExportActionHandler 0's `refresher`): the device manager's session load. */
class StoreRefresher(private val manager: DeviceManager) {
    /** Reloads the logger's sessions, with their samples when [withData]. */
    fun refresh(withData: Boolean) {
        manager.filterHolder.applyFilter(withData, null, TimeRange.Smart)
    }
}

val AppStores.refresher: StoreRefresher get() = StoreRefresher(AppState.CORE)
