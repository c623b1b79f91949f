/*
 * Adds labeled rows about one device to a column: identity and firmware rows, a manufacture date
 * taken from the record's log time, an optional source block, and a status row last. The date
 * formatter is chosen per composition from a stored setting. The source block reads three State
 * holders during composition, so changing any of them recomposes this section. The clear button
 * runs the given DeviceManager through a remembered SessionTask, and the status row sits under a
 * key on the stamp and status so it is rebuilt when either changes.
 */
package app.ui.config

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import com.russhwolf.settings.Settings
import app.device.Device
import app.device2.DeviceManager
import app.device2.FirmwareVersions
import app.device2.SessionTask
import app.datetime.DateTimeUtils
import app.report.statusLabel
import app.report.screen.AccountInfo
import app.theme.Dimens as DimensionHelper
import app.chart2.StringKey
import app.chart2.StringResources
import app.ui3.labeledValue
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@Composable
internal fun ColumnScope.DeviceInfoSection(
    device: Device,
    palette: AccountInfo,
    stamp: Long,
    sourceVisible: State<Boolean>,
    sourceText: State<String?>,
    sourceReadOnly: State<Boolean>,
    onClear: DeviceManager,
) {
    val reading = device.record
    labeledValue(StringResources.localized("Тип", "Type"), device.typeName(), showDivider = true)
    labeledValue(StringResources.localized("Имя", "Name"), reading.deviceName, showDivider = true)
    labeledValue(StringResources.localized("Серийный №", "Serial"), device.serialNumber.toString(), showDivider = true)
    labeledValue(StringResources.localized("Прошивка", "Firmware"), FirmwareVersions.formatVersion(device.firmware), showDivider = true)
    // A log time at or before the epoch counts as no date, so epochSecond 0 leaves mdate null and
    // the row shows a dash.
    val mdate = reading.logTime.takeIf { it.epochSecond > 0L }
    labeledValue(
        StringResources.localized("Дата изготовл.", "Manufacture date"),
        mdate?.let {
            // With the system setting on, an invalid or missing pattern falls back to the localized medium date
            val formatter = if (Settings().getBoolean("dateFormat.useSystem", false)) {
                // ofPattern throws for a malformed pattern, and runCatching turns that into null
                // so the fallback below applies.
                DateTimeUtils.systemDatePattern()?.let { custom ->
                    runCatching {
                        DateTimeFormatter.ofPattern(custom.pattern, custom.locale).withZone(ZoneId.systemDefault())
                    }.getOrNull()
                } ?: DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                    .withLocale(DateTimeUtils.getFormatLocale())
                    .withZone(ZoneId.systemDefault())
            } else {
                // With the setting off or missing, the shared formatter is used as is and no
                // system pattern is consulted.
                DateTimeUtils.getDateFormatter()
            }
            formatter.format(it)
        } ?: "—",
        showDivider = true)
    // The source row and its controls render only while sourceVisible holds true, and a null or
    // blank source text shows as a dash.
    if (sourceVisible.value) {
        labeledValue(
            StringResources.get(StringKey.ECL_SOURCE_ROW_LABEL),
            sourceText.value?.takeIf { it.isNotBlank() } ?: "—",
            showDivider = true)
        if (sourceReadOnly.value) {
            Text(
                StringResources.get(StringKey.ECL_SOURCE_READONLY),
                color = palette.muted,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(
                    horizontal = DimensionHelper.horizontalPadding,
                    vertical = 8.dp
                )
            )
        } else {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = DimensionHelper.horizontalPadding, vertical = 4.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Keyed on onClear, remember keeps one SessionTask across recompositions and
                // builds a new one only when a different manager is passed; the button invokes it
                // on click.
                val clear = remember(onClear) { SessionTask(onClear, 20) }
                IconButton({ clear() }) { Icon(Icons.Filled.Close, StringResources.localized("Закрыть", "Close")) }
            }
        }
    }
    // Changing either stamp or status gives this group a new identity, so anything remembered
    // inside the status row is dropped and rebuilt instead of reused.
    key(stamp, device.status) {
        labeledValue(
            StringResources.localized("Статус", "Status"),
            device.status.statusLabel(StringResources.LocalLanguage.current),
            color = palette.success,
            showDivider = false)
    }
}
