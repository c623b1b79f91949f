package app.chart2

import B.J0
import B.M0_2
import V.V3_2
import app.actions.SeriesAction
import app.controls.DsToggles
import app.datetime.Language
import app.theme.ThemeColors
import kotlin.jvm.functions.Function3

class ChartSeriesRow(
    val series: ChartSeries,
    val formatter: ChartState,
    val mode: Int,
    val selected: Boolean,
    val tint: Y0.O_2,
    val active: Boolean,
    val large: Boolean,
    val wide: Boolean
) : Function3<J0, Z.s_2, Int, Unit> {
    override fun invoke(titleItem: J0, context: Z.s_2, `$changed`: Int) {
        var flags = `$changed`
        // When neither bit 2 nor bit 4 is set, record 4 if context.f(titleItem) is true, otherwise
        // 2.
        if ((flags and 6) == 0) {
            flags = flags or (if (context.f(titleItem)) 4 else 2)
        }
        // Skip when nothing relevant changed.
        if (context.T(flags and 1, (flags and 0x13) != 18)) {
            val modifier = n0.o_2.a
            val sized = M0_2.m(modifier, 14f)
            val shape = H.f.a
            val clipped = r0.g_2.b(sized, shape)
            val swatch = v.m_2.g(v.m_2.f(clipped, series.getTimestamp(), u0.y_2.b), 1f, u0.y_2.c(855638016), shape)

            // Remembered click handler, recreated when the series changes.
            val seriesChanged = context.f(series)
            var onClick = context.Q()
            if (seriesChanged || onClick === Z.n_2.a) {
                onClick = SeriesAction(series, 1)
                context.m0(onClick)
            }
            B.q_2.a(v.m_2.k(swatch, false, null, onClick as () -> Unit, 15), context, 0)

            val language = context.j(StringResources.LocalLanguage) as Language
            val duration = formatter.formatDuration(mode, language)
            val text = series.displayName + " (" + duration + ")"
            V3_2.b(text, titleItem.a(modifier, 1f), ThemeColors.textColor(selected), 0L, c1.v_2.h, null, 0L, null, null, 0L,
                2, false, 2, 0, tint, context, 1572864, 24960, 110520)

            val isEnabled = series.isEnabled
            // Keyed on series like the click handler, so both handlers are rebuilt together.
            val enabledChanged = context.f(series)
            var onToggle = context.Q()
            if (enabledChanged || onToggle === Z.n_2.a) {
                // Kind 3 reaches the else branch of SeriesSetter, which calls setEnabled.
                onToggle = SeriesSetter(series, 3)
                context.m0(onToggle)
            }
            DsToggles.Toggle(isEnabled, onToggle as (Boolean) -> Unit, null, false, selected, context, 0, 12)

            val iconColor = ThemeColors.iconColor(selected)
            // large wins over wide: when both are true the size is 18.
            val arrowSize = M0_2.m(modifier, if (large) 18f else if (wide) 20f else 16f)
            ChartScreen.ExpandArrow(active, iconColor, arrowSize, context, 0)
        } else {
            context.W()
        }
    }
}
