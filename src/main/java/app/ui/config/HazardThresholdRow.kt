package app.ui.config

import androidx.compose.runtime.Composable
import app.callback.SharedUtils
import app.chart2.StringKey
import app.chart2.StringResources
import app.device.DeviceRecord
import app.device.DeviceType
import app.ui3.labeledValue
import app.util.label

/**
 * One alarm threshold of the config record, read-only (the hazard summary): the limit of the main
 * channel, the humidity limit when [withHumidity], and the allowed time. [lower] picks the lower
 * threshold, else the upper one. The values are the channel limits as SharedUtils.buildLabels gives
 * them; an unset one shows "—".
 */
@Composable
internal fun thresholdRow(type: DeviceType, withHumidity: Boolean, lower: Boolean, record: DeviceRecord) {
    val labels = SharedUtils.buildLabels(record, type, type.channels())
    val lang = StringResources.LocalLanguage.current
    fun limit(index: Int): String =
        labels.getOrNull(index)?.let { if (lower) it.minStr else it.maxStr }.orEmpty().ifEmpty { "—" }
    val main = type.channelInfos().firstOrNull()
    labeledValue(main?.label(lang).orEmpty(), limit(0), showDivider = true)
    if (withHumidity) {
        labeledValue(StringResources.localized(lang, StringKey.HAZARD_HUMIDITY_PCT), limit(1), showDivider = true)
    }
    val seconds = if (lower) record.hazardLowTime else record.hazardHighTime
    labeledValue(StringResources.localized(lang, StringKey.HAZARD_MAX_TIME_SEC), seconds.toString(), showDivider = false)
}
