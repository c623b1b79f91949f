package app.chart2

import B.J0
import B.M0_2
import V.V3_2
import app.theme.ThemeColors
import kotlin.jvm.functions.Function3

/**
 * Collapsible option title. Kind 0, and any kind other than 1 or 2, shows the grid title and grid
 * expansion state. Kinds 1 and 2 both show the readability title and state.
 */
class ChartOptionRow(
    val checked: Boolean,
    val tint: Y0.O_2,
    val dense: Boolean,
    val toggleState: Z.X_2,
    val kind: Int
) : Function3<J0, Z.s_2, Int, Unit> {
    override fun invoke(titleItem: J0, context: Z.s_2, `$changed`: Int) {
        when (kind) {
            0 -> {
                // Skip when nothing relevant changed.
                if (context.T(`$changed` and 1, (`$changed` and 0x11) != 16)) {
                    val title = StringResources.resolve(StringKey.CHART_GRID_TITLE, arrayOf<Any>(), context)
                    V3_2.b(title, null, ThemeColors.textColor(checked), 0L, c1.v_2.h, null, 0L, null, null, 0L, 0, false, 0, 0,
                        tint, context, 1572864, 0, 131002)
                    // The arrow is 20 units in dense layout and 16 otherwise. Text and icon colors
                    // both follow checked.
                    ChartScreen.ExpandArrow(ChartScreen.isGridExpanded(toggleState), ThemeColors.iconColor(checked),
                        M0_2.m(n0.o_2.a, if (dense) 20f else 16f), context, 0)
                } else {
                    context.W()
                }
            }
            1 -> {
                // Same check and layout as kind 0, differing only in title and expansion state.
                if (context.T(`$changed` and 1, (`$changed` and 0x11) != 16)) {
                    val title = StringResources.resolve(StringKey.CHART_READABILITY, arrayOf<Any>(), context)
                    V3_2.b(title, null, ThemeColors.textColor(checked), 0L, c1.v_2.h, null, 0L, null, null, 0L, 0, false, 0, 0,
                        tint, context, 1572864, 0, 131002)
                    ChartScreen.ExpandArrow(ChartScreen.isReadabilityExpanded(toggleState), ThemeColors.iconColor(checked),
                        M0_2.m(n0.o_2.a, if (dense) 20f else 16f), context, 0)
                } else {
                    context.W()
                }
            }
            2 -> {
                if (context.T(`$changed` and 1, (`$changed` and 0x11) != 16)) {
                    val title = StringResources.resolve(StringKey.CHART_READABILITY, arrayOf<Any>(), context)
                    V3_2.b(title, null, ThemeColors.textColor(checked), 0L, c1.v_2.h, null, 0L, null, null, 0L, 0, false, 0, 0,
                        tint, context, 1572864, 0, 131002)
                    ChartScreen.ExpandArrow(ChartScreen.isReadabilityExpanded(toggleState), ThemeColors.iconColor(checked),
                        M0_2.m(n0.o_2.a, if (dense) 20f else 16f), context, 0)
                } else {
                    context.W()
                }
            }
            else -> {
                if (context.T(`$changed` and 1, (`$changed` and 0x11) != 16)) {
                    val title = StringResources.resolve(StringKey.CHART_GRID_TITLE, arrayOf<Any>(), context)
                    V3_2.b(title, null, ThemeColors.textColor(checked), 0L, c1.v_2.h, null, 0L, null, null, 0L, 0, false, 0, 0,
                        tint, context, 1572864, 0, 131002)
                    ChartScreen.ExpandArrow(ChartScreen.isGridExpanded(toggleState), ThemeColors.iconColor(checked),
                        M0_2.m(n0.o_2.a, if (dense) 20f else 16f), context, 0)
                } else {
                    context.W()
                }
            }
        }
    }
}
