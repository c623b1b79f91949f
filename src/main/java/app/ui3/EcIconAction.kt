/*
 * Bundles one clickable icon's painter, accessibility label, click handler, enabled and selected
 * flags, and an optional coach-mark key.
 */
package app.ui3

import app.wizard.WizardStep as CoachMarkKey

data class EcIconAction(
    val icon: androidx.compose.ui.graphics.painter.Painter,
    val contentDescription: String,
    val onClick: () -> Unit,
    val enabled: Boolean = true,
    val selected: Boolean = false,
    val coachMarkKey: CoachMarkKey? = null
)
