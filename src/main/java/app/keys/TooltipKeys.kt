package app.keys

import app.wizard.WizardStep
import navigation.SettingsRoute

/**
 * The coach-mark step anchored at a tab of the rail. The chart tab opens inside the data tab
 * (redirectChartTab), so it shares the data tab's step.
 */
fun tooltipKey(tab: SettingsRoute): WizardStep =
    when (tab) {
        SettingsRoute.Device -> WizardStep.BottomTabDevice
        SettingsRoute.Online -> WizardStep.BottomTabOnline
        SettingsRoute.Data, SettingsRoute.Chart -> WizardStep.BottomTabData
        SettingsRoute.Report -> WizardStep.BottomTabReport
    }
