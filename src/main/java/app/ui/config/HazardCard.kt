/*
 * Renders the threshold part of a device card from a status record. It first lists violations,
 * with hasFlag4 driving the lower message and hasFlag8 the upper one, plus an analysis text when a
 * reading exists. Then it shows the upper and lower threshold editors for whichever sides are
 * enabled, passing a Boolean that is false for the upper row and true for the lower one. If both
 * sides are disabled it shows a single note and stops.
 */
package app.ui.config

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.device.DeviceRecord
import app.device.DeviceType
import app.datetime.Language
import app.report.HazardLatchAnalysis
import app.report.ChartRenderer
import app.core.describeAnalysis
import app.chart2.StringKey
import app.chart2.StringResources
import app.ui3.currentTheme

@Composable
internal fun ColumnScope.HazardCard(
    status: DeviceRecord,
    reading: HazardLatchAnalysis?,
    lowerEnabled: Boolean,
    upperEnabled: Boolean,
    limits: DeviceType,
    editable: Boolean,
    units: Language,
) {
    // The analysis text and the trailing spacer appear only when at least one flag is set; with no
    // violation, a non-null reading is not shown.
    val hasViolation = status.hasFlag4() || status.hasFlag8()
    if (hasViolation) {
        if (status.hasFlag4()) {
            Text(
                StringResources.get(StringKey.HAZARD_LOWER_VIOLATION),
                color = currentTheme().error,
                style = MaterialTheme.typography.bodySmall

            )
        }
        if (status.hasFlag8()) {
            Text(
                StringResources.get(StringKey.HAZARD_UPPER_VIOLATION),
                color = currentTheme().error,
                style = MaterialTheme.typography.bodySmall
            )
        }
        reading?.let {
            Text(
                ChartRenderer.describeAnalysis(it, units),
                color = currentTheme().muted,
                style = MaterialTheme.typography.bodySmall

            )
        }
        Spacer(Modifier.height(8.dp))
    }
    // Returning here keeps any violation messages above but draws neither threshold row.
    if (!lowerEnabled && !upperEnabled) {
        Text(
            StringResources.localized("Пороги отключены", "Thresholds disabled"),
            color = currentTheme().muted,
            style = MaterialTheme.typography.bodySmall

        )
        return
    }
    if (upperEnabled) {
        Text(
            StringResources.get(StringKey.HAZARD_UPPER_LIMIT),
            color = currentTheme().warning,
            fontWeight = FontWeight.Bold
        )
        thresholdRow(limits, editable, false, status)
    }
    if (lowerEnabled) {
        // This spacer is added only before the lower block, so it separates the two blocks when
        // both show and leaves a top gap when only the lower one is enabled.
        Spacer(Modifier.height(8.dp))
        Text(
            StringResources.get(StringKey.HAZARD_LOWER_LIMIT),
            color = currentTheme().warning,
            fontWeight = FontWeight.Bold
        )
        thresholdRow(limits, editable, true, status)
    }
}
