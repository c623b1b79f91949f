package app.wizard

import androidx.graphics.shapes.RoundedPolygon
import navigation.SettingsRoute

/**
 * One coach-mark step of a tour: the highlighted [key], its texts, the shape drawn behind the card,
 * the tab the step switches to (null: stay) and whether the app bar is dimmed while it shows.
 */
data class WizardStepItem(
    val key: WizardStep,
    val title: String,
    val description: String,
    val background: RoundedPolygon?,
    val route: SettingsRoute?,
    val dimAppBar: Boolean,
)
