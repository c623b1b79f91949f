/*
 * Draws two blocks of the data table UI: session metadata entries inside a flow row, and the body
 * of an applied-template card inside a column. SessionMetaItems takes its fixed fields from
 * SessionInfo. For each channel pair it shows the min and max of the matching array in
 * channelValues, formatted and given a unit through the SessionSummary's device type and that same
 * index. AppliedTemplateContent lays out a label, the template name, an optional subtitle and two
 * equal buttons tied to onApply and onClear. The enabled flag reaches every meta entry and both
 * buttons.
 */
package app.core2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.device.DeviceChannel
import app.util.CompatHelper.Companion.getUnitLabel as channelUnit
import app.util.CompatHelper.Companion.formatForDisplay as formatChannelValue
import app.chart2.StringKey
import app.chart2.localized
import app.chart2.localizedString as stringOf
import app.report.screen.AccountInfo
import app.datetime.Language
import app.datetime.DateTimeUtils.formatInstantDefault as formatInstant
import app.session.SessionInfo
import app.session.SessionSummary
import app.ui3.ActionButton
import app.ui.icons.countIcon
import app.ui.icons.dateIcon
import app.ui.icons.intervalIcon
import app.ui.meta.MetaItem
import app.ui.meta.MetaLine

// Session summary: start, end, sample count and interval, then the min — max range of each channel
@Composable
internal fun FlowRowScope.SessionMetaItems(
    session: SessionInfo,
    enabled: Boolean,
    channelValues: List<DoubleArray>?,
    channels: List<Pair<Int, DeviceChannel>>,
    data: SessionSummary,
    language: Language
) {
    MetaItem(dateIcon, stringOf(StringKey.DATA_META_START), formatInstant(session.startInstant), enabled)
    MetaItem(dateIcon, stringOf(StringKey.DATA_META_END), formatInstant(session.endInstant), enabled)
    MetaItem(countIcon, stringOf(StringKey.DATA_META_COUNT), session.measuresCount.toString(), enabled)
    // The interval is the record period followed by the short seconds label, so a period of 10
    // shows as 10 plus that label.
    MetaItem(
        intervalIcon,
        stringOf(StringKey.DATA_META_INTERVAL),
        "${session.recordPeriod} ${stringOf(StringKey.DATA_SEC_SHORT)}",
        enabled
    )
    // A null channelValues leaves only the four fixed entries and draws no channel ranges.
    if (channelValues != null) {
        // The pair's first value indexes channelValues and is also passed to the formatter and the
        // unit lookup; the second supplies the display name.
        for ((index, channel) in channels) {
            val values = channelValues.getOrNull(index)
            // An index past the end or an empty array skips the channel, since min() and max()
            // throw on an empty DoubleArray; a NaN sample makes both results NaN.
            if (values == null || values.isEmpty()) continue
            val deviceType = data.deviceType
            val min = formatChannelValue(values.min(), deviceType, index)
            val max = formatChannelValue(values.max(), deviceType, index)
            val unit = channelUnit(deviceType, index, language)
            // For example, a channel named Temp, formatted values 18.2 and 24.5 and unit °C give
            // "Temp: 18.2 — 24.5 °C".
            MetaLine("${channel.channelName}: $min \u2014 $max $unit", enabled)
        }
    }
}

@Composable
internal fun ColumnScope.AppliedTemplateContent(
    template: AccountInfo,
    templateName: String,
    templateSubtitle: String,
    onApply: () -> Unit,
    enabled: Boolean,
    onClear: () -> Unit
) {
    Text(
        text = localized("Применённый шаблон", "Applied template"),
        color = template.textMuted,
        style = MaterialTheme.typography.labelMedium
    )
    Text(
        text = templateName,
        modifier = Modifier.padding(top = 2.dp),
        color = template.textPrimary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleSmall
    )
    // A blank subtitle, empty or spaces only, is left out, so the button row comes straight after
    // the name.
    if (templateSubtitle.isNotBlank()) {
        Text(
            text = templateSubtitle,
            modifier = Modifier.padding(top = 4.dp),
            color = template.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }
    // Each button has weight 1f, so the two split the row width equally after the 8 dp gap.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        ActionButton(
            text = localized("Сменить", "Change"),
            onClick = onApply,
            modifier = Modifier.weight(1f),
            enabled = enabled,
            height = 44.dp
        )
        ActionButton(
            text = localized("Сбросить", "Clear"),
            onClick = onClear,
            modifier = Modifier.weight(1f),
            enabled = enabled,
            height = 44.dp
        )
    }
}
