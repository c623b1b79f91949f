/*
 * Composes one series row with four parts: a clickable circular color swatch, a bold label that
 * fills the remaining width, an enabled toggle and an expand arrow. The swatch click runs
 * SeriesAction(series, 1), and the toggle calls SeriesSetter(series, 3), which sets enabled. Both
 * callbacks are remembered in composer slots and rebuilt when the series changes.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.chart2

import androidx.compose.foundation.layout.RowScope as J0
import layout.Sizes
import material.Texts
import app.actions.SeriesAction
import app.controls.DsToggles
import app.datetime.Language
import app.report.screen.AccountInfo
import kotlin.jvm.functions.Function3

class ChartSeriesRow(
    val series: ChartSeries,
    val formatter: ChartState,
    val mode: Int,
    val selected: Boolean,
    val tint: androidx.compose.ui.text.TextStyle,
    val active: Boolean,
    val large: Boolean,
    val wide: Boolean
) : Function3<J0, androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(titleItem: J0, context: androidx.compose.runtime.Composer, `$changed`: Int) {
        var flags = `$changed`
        // When bits 1 and 2 are both clear, the caller gave no change information for the row
        // scope, so it is compared here: the result is 4 if it changed and 2 if not. For example,
        // 0 becomes 2 for an unchanged scope.
        if ((flags and 6) == 0) {
            flags = flags or (if (context.changed(titleItem)) 4 else 2)
        }
        // Skip when nothing relevant changed.
        if (context.shouldExecute((flags and 0x13) != 18, flags and 1)) {
            val modifier = androidx.compose.ui.Modifier
            val sized = Sizes.size(modifier, 14f)
            val shape = androidx.compose.foundation.shape.CircleShape
            val clipped = ui.Clips.clip(sized, shape)
            // The swatch is a 14-sized box clipped to a circle, filled with the series color and
            // ringed by a 1-wide border in the same circle shape.
            val swatch = foundation.Modifiers.border(foundation.Modifiers.background(clipped, series.getTimestamp(), androidx.compose.ui.graphics.RectangleShape), 1f, graphics.ColorValues.argb(855638016), shape)

            // Remembered click handler, recreated when the series changes.
            val seriesChanged = context.changed(series)
            var onClick = context.rememberedValue()
            if (seriesChanged || onClick === androidx.compose.runtime.Composer.Empty) {
                onClick = SeriesAction(series, 1)
                context.updateRememberedValue(onClick)
            }
            layout.Boxes.box(foundation.Modifiers.clickable(swatch, false, null, onClick as () -> Unit, 15), context, 0)

            val language = context.consume(StringResources.LocalLanguage) as Language
            // When alias is null the name is used, so a name "Temp" with duration D renders as
            // "Temp (D)".
            val duration = formatter.formatDuration(mode, language)
            val text = series.displayName + " (" + duration + ")"
            Texts.text(text, with(titleItem) { modifier.weight(1f) }, AccountInfo.of(selected).textPrimary.value.toLong(), 0L, androidx.compose.ui.text.font.FontWeight.Bold, null, 0L, null, null, 0L,
                2, false, 2, 0, tint, context, 1572864, 24960, 110520)

            val isEnabled = series.isEnabled
            // Each changed and rememberedValue call consumes the next slot. This second check
            // therefore compares against its own stored series, and these calls must keep the same
            // order between compositions.
            val enabledChanged = context.changed(series)
            var onToggle = context.rememberedValue()
            if (enabledChanged || onToggle === androidx.compose.runtime.Composer.Empty) {
                onToggle = SeriesSetter(series, 3)
                context.updateRememberedValue(onToggle)
            }
            DsToggles.Toggle(isEnabled, onToggle as (Boolean) -> Unit, null, false, selected, context, 0, 12)

            val iconColor = AccountInfo.of(selected).iconColor.value.toLong()
            // large takes precedence over wide: the size is 18 if large, else 20 if wide, else 16.
            val arrowSize = Sizes.size(modifier, if (large) 18f else if (wide) 20f else 16f)
            ChartScreen.ExpandArrow(active, iconColor, arrowSize, context, 0)
        } else {
            context.skipToGroupEnd()
        }
    }
}
