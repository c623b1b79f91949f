package app.ui.config

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.chart2.StringKey
import app.chart2.StringResources
import app.chart2.localizedString
import app.device.DeviceType
import app.ui3.currentTheme

/**
 * The threshold editors HazardSectionCard calls with its composer: [typeLabel] is the main field's
 * label by device family, [limitEditor] one threshold (its switch row, then, while [limitEditor]'s
 * timeEnabled is set, the value, humidity and allowed-time fields). ConfigScreens (out of the
 * build) has the same two as measureLabel and showThresholdRow.
 */
object HazardEditors {
    @JvmStatic
    fun typeLabel(type: DeviceType, composer: Composer): String = when (type) {
        DeviceType.ECLERK_M_P -> StringResources.pick("Давление, мм рт.ст.", "Pressure, mmHg", composer)
        else -> StringResources.pick("Температура, °C", "Temperature, °C", composer)
    }

    @JvmStatic
    fun limitEditor(
        title: String, enabled: Boolean, onEnabledChange: (Boolean) -> Unit, mainLabel: String?, mainValue: String,
        onMainChange: (String) -> Unit, rhEnabled: Boolean, rhValue: String, onRhChange: (String) -> Unit,
        timeValue: String, onTimeChange: (String) -> Unit, timeEnabled: Boolean, composer: Composer, changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            LimitEditor(title, enabled, onEnabledChange, mainLabel, mainValue, onMainChange, rhEnabled, rhValue, onRhChange,
                timeValue, onTimeChange, timeEnabled)
        }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}

@Composable
private fun LimitEditor(
    title: String, enabled: Boolean, onEnabledChange: (Boolean) -> Unit, mainLabel: String?, mainValue: String,
    onMainChange: (String) -> Unit, rhEnabled: Boolean, rhValue: String, onRhChange: (String) -> Unit,
    timeValue: String, onTimeChange: (String) -> Unit, timeEnabled: Boolean,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = enabled, onCheckedChange = onEnabledChange)
        Text(title, color = currentTheme().textSecondary, fontWeight = FontWeight.SemiBold)
    }
    // The fields show only while the threshold is on; a null label shows as empty.
    if (!timeEnabled) return
    OutlinedTextField(mainValue, onMainChange, Modifier.fillMaxWidth(), label = { Text(mainLabel.orEmpty()) }, singleLine = true)
    if (rhEnabled) {
        OutlinedTextField(rhValue, onRhChange, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text(localizedString(StringKey.HAZARD_HUMIDITY_PCT)) })
    }
    OutlinedTextField(timeValue, onTimeChange, Modifier.fillMaxWidth(), singleLine = true,
        label = { Text(localizedString(StringKey.HAZARD_MAX_TIME_SEC)) })
}
