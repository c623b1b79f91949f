package app.ui.coach

import androidx.compose.ui.Modifier
import app.channels.preview.uiTag
import app.ui.config.ConfigSection
import app.wizard.WizardStep

/** The tour's anchors on the Device tab (the Device tour's steps), with the device page each is on. */
enum class CoachTarget(val section: ConfigSection?) {
    DeviceSubTabInfo(ConfigSection.Info),
    DeviceSubTabConfig(ConfigSection.Config),
    DeviceSubTabHazard(ConfigSection.Hazard),
    DeviceInfo(ConfigSection.Info),
    DeviceSyncTime(ConfigSection.Info),
    DeviceConfigWrite(ConfigSection.Config),
}

/** The sub-tab step of the device page [section] (the first target on it). */
fun subTabTarget(section: ConfigSection): CoachTarget = CoachTarget.entries.first { it.section == section }

/** Marks the anchor of [target] as the Online screen's uiTag does: a test tag of its name and the tour step's coach mark. */
fun Modifier.coachTarget(target: CoachTarget): Modifier = uiTag(this, WizardStep.valueOf(target.name), false)

/** The anchor's highlight: drawn by the coach-mark host over the anchor coachTarget registers. */
fun Modifier.coachHighlight(target: CoachTarget, active: Boolean): Modifier = this
