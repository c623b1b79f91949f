package app.wizard

import navigation.SettingsRoute

/**
 * One coach-mark step of a tour: the highlighted [key], its texts, what is done before it shows
 * ([type]: a device sub-tab, a data view, a report wizard page, or [NoneStep]), the tab it switches
 * to (null: stay) and whether the overlay highlights its target.
 */
data class WizardStepItem(
    val key: WizardStep,
    val title: String,
    val description: String,
    val type: app.event.WizardStep?,
    val route: SettingsRoute?,
    val hasOverlay: Boolean,
)
