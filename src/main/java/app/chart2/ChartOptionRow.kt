/*
 * Renders a chart-options section header as a bold title followed by an expand arrow whose state
 * is read from toggleState. The kind given at construction picks the section: 1 and 2 both show
 * the readability title and state, while 0 or any other value shows the grid title and state. Text
 * and icon colors come from AccountInfo.of(checked) and the text style from tint. The arrow is
 * sized 20 when dense, otherwise 16.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chart2

import androidx.compose.foundation.layout.RowScope
import app.report.screen.AccountInfo
import kotlin.jvm.functions.Function3

class ChartOptionRow(
    val checked: Boolean,
    val tint: androidx.compose.ui.text.TextStyle,
    val dense: Boolean,
    val toggleState: androidx.compose.runtime.MutableState<Any?>,
    val kind: Int
) : Function3<RowScope, androidx.compose.runtime.Composer, Int, Unit> {
    /**
     * Runs as row content with the caller's change bits in $changed. All four branches use the
     * same skip test, so they differ only in the title string and the expansion lookup.
     */
    override fun invoke(titleItem: RowScope, context: androidx.compose.runtime.Composer, `$changed`: Int) {
        when (kind) {
            0 -> {
                // Skip when nothing relevant changed.
                if (context.shouldExecute((`$changed` and 0x11) != 16, `$changed` and 1)) {
                    val title = StringResources.resolve(StringKey.CHART_GRID_TITLE, arrayOf<Any>(), context)
                    material.Texts.text(title, null, AccountInfo.of(checked).textColor.value.toLong(), 0L, androidx.compose.ui.text.font.FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        tint, context, 1572864, 0, 131002)
                    ChartScreen.ExpandArrow(ChartScreen.isGridExpanded(toggleState), AccountInfo.of(checked).iconColor.value.toLong(),
                        layout.Sizes.size(androidx.compose.ui.Modifier, if (dense) 20f else 16f), context, 0)
                } else {
                    // A skipped body must still close its group through skipToGroupEnd, so the
                    // composer's slot position stays aligned with the previous composition.
                    context.skipToGroupEnd()
                }
            }
            1 -> {
                // With $changed masked by 0x11, a value of 16 makes the first argument false, so
                // the body may be skipped; 17 or 0 make it true and the body runs.
                if (context.shouldExecute((`$changed` and 0x11) != 16, `$changed` and 1)) {
                    val title = StringResources.resolve(StringKey.CHART_READABILITY, arrayOf<Any>(), context)
                    material.Texts.text(title, null, AccountInfo.of(checked).textColor.value.toLong(), 0L, androidx.compose.ui.text.font.FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        tint, context, 1572864, 0, 131002)
                    ChartScreen.ExpandArrow(ChartScreen.isReadabilityExpanded(toggleState), AccountInfo.of(checked).iconColor.value.toLong(),
                        layout.Sizes.size(androidx.compose.ui.Modifier, if (dense) 20f else 16f), context, 0)
                } else {
                    context.skipToGroupEnd()
                }
            }
            // Kind 2 produces exactly the same title and readability state as kind 1.
            2 -> {
                if (context.shouldExecute((`$changed` and 0x11) != 16, `$changed` and 1)) {
                    val title = StringResources.resolve(StringKey.CHART_READABILITY, arrayOf<Any>(), context)
                    material.Texts.text(title, null, AccountInfo.of(checked).textColor.value.toLong(), 0L, androidx.compose.ui.text.font.FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        tint, context, 1572864, 0, 131002)
                    ChartScreen.ExpandArrow(ChartScreen.isReadabilityExpanded(toggleState), AccountInfo.of(checked).iconColor.value.toLong(),
                        layout.Sizes.size(androidx.compose.ui.Modifier, if (dense) 20f else 16f), context, 0)
                } else {
                    context.skipToGroupEnd()
                }
            }
            else -> {
                // Any kind outside 0 to 2, such as 3 or -1, lands here and shows the grid section
                // like kind 0.
                if (context.shouldExecute((`$changed` and 0x11) != 16, `$changed` and 1)) {
                    val title = StringResources.resolve(StringKey.CHART_GRID_TITLE, arrayOf<Any>(), context)
                    material.Texts.text(title, null, AccountInfo.of(checked).textColor.value.toLong(), 0L, androidx.compose.ui.text.font.FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        tint, context, 1572864, 0, 131002)
                    ChartScreen.ExpandArrow(ChartScreen.isGridExpanded(toggleState), AccountInfo.of(checked).iconColor.value.toLong(),
                        layout.Sizes.size(androidx.compose.ui.Modifier, if (dense) 20f else 16f), context, 0)
                } else {
                    context.skipToGroupEnd()
                }
            }
        }
    }
}
