package app.ui.coach

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.ui.config.ConfigSection

/** The tour's anchors on the Device tab, with the device page each is on. */
enum class CoachTarget(val section: ConfigSection?) {
    DeviceInfo(ConfigSection.Info),
}

/** Marks the anchor of [target] (as the Online screen's uiTag: a test tag of its name). */
fun Modifier.coachTarget(target: CoachTarget): Modifier = testTag(target.name)

/** The anchor's highlight: drawn by the coach-mark host, whose Device tab steps are not in the tree (README). */
fun Modifier.coachHighlight(target: CoachTarget, active: Boolean): Modifier = this
