package app.chart3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import config.ecl.EclConfigRepository
import app.callback.Sample
import app.chart2.ChartState
import app.datetime.Language
import app.ui3.LazyListScrollbar
import app.ui3.ScrollbarPadding

internal class ChartContent(
    private val wide: Boolean,
    private val modifier: Modifier,
    private val items: ArrayList<Sample>,
    private val expanded: Boolean,
    private val chartState: ChartState,
    private val sessionState: EclConfigRepository,
    private val mode: Language,
    private val onSelect: Function1<Any?, Unit>
) :
    Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
    override fun invoke(
        it: BoxWithConstraintsScope,
        composer: Composer,
        changed: Int
    ) {
        var changed1 = changed
        // When the low bits for it are zero, the composer is asked whether it changed, and the
        // answer is recorded as 4 (changed) or 2 (same).
        if ((changed and 6) == 0) {
            changed1 = changed1 or if (composer.changed(it)) 4 else 2
        }
        // The body runs unless the flags report its inputs unchanged. Otherwise the group is
        // skipped and its earlier output is kept.
        if (composer.shouldExecute((changed1 and 19) != 18, changed1 and 1)) {
            // This is a height in dp as a Float, with a floor of 260 when wide and 230 when
            // narrow. For example, a 400dp width gives 288 when wide and 248 when narrow, and a
            // 300dp narrow width gives 230.
            val chartHeight =
                if (wide) {
                    max(it.maxWidth * 0.72f, 260.dp).value
                } else {
                    max(it.maxWidth * 0.62f, 230.dp).value
                }
            val listState = rememberLazyListState()
            Box(Modifier.fillMaxSize()) {
                // The end padding leaves room for the scrollbar drawn over the list's right edge.
                val listModifier = modifier.fillMaxSize().padding(end = ScrollbarPadding, bottom = 6.dp)
                val spacing = 4.dp
                val arrangement = Arrangement.spacedBy(spacing)
                // The list content is rebuilt only when one of its captured values changed.
                val invalid = composer.changedInstance(items) or
                    composer.changed(expanded) or
                    composer.changed(chartState) or
                    composer.changed(sessionState) or
                    composer.changed(mode.ordinal) or
                    composer.changed(onSelect) or
                    composer.changed(chartHeight) or
                    composer.changed(listState)
                var chartListContent = composer.rememberedValue()
                // On first composition the remembered slot is Composer.Empty, so the content is
                // always built once.
                if (invalid || chartListContent === Composer.Empty) {
                    chartListContent = ChartListContent(
                        items,
                        expanded,
                        chartState,
                        sessionState,
                        chartHeight,
                        listState,
                        mode,
                        onSelect
                    )
                    composer.updateRememberedValue(chartListContent)
                }
                @Suppress("UNCHECKED_CAST")
                LazyColumn(
                    modifier = listModifier,
                    state = listState,
                    verticalArrangement = arrangement,
                    content = chartListContent as LazyListScope.() -> Unit
                )
                // The scrollbar uses the same list state, so it follows the list's scroll
                // position. It is inset by the item spacing at top, end and bottom.
                LazyListScrollbar(
                    listState,
                    Modifier.align(Alignment.CenterEnd)
                        .fillMaxHeight()
                        .padding(top = spacing, end = spacing, bottom = spacing)
                )
            }
        } else {

            composer.skipToGroupEnd()
        }
    }

}
