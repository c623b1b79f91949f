package app.chart3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.internal.composableLambdaInstance
import config.ecl.EclConfigRepository
import kotlin.Int as Sample
import kotlin.Int
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.ChartState
import app.datetime.Language

internal class ChartListContent(
    private var items: ArrayList<Sample>,
    private var expanded: Boolean,
    private var chartState: ChartState,
    private var sessionState: EclConfigRepository,
    private var width: Float,
    private var listState: LazyListState,
    private var mode: Language,
    private var onSelect: Function1<Any?, Unit>
) :
    Function1<LazyListScope, Unit?> {
    override fun invoke(lazyListScope: LazyListScope) {
        // Both the key lambda and the item content work from this one captured list.
        val list = items
        lazyListScope.items(
            list.size,
            { index ->
                list[index]
            },
            {
                // Each sample is its own key, so samples must be distinct within the list. No
                // content type is given, so all rows share one type.
                null
            },
            { index: Int ->
                ChartListItem(
                    list,
                    expanded,
                    chartState,
                    sessionState,
                    width,
                    listState,
                    mode,
                    onSelect
                ).invoke(this, index, androidx.compose.runtime.currentComposer, 0)
            }
        )
    }
}

/**
 * One split chart of the list (the item content above): in no file, written from its caller. ChartScreenKt's
 * channelTitle of channel [items] at the item's index, drawn from its split chart (the selection state's
 * splitCharts, else [chartState]) [width] dp high; the first one reports its size to [onSelect]. [expanded] and
 * [listState] are not read.
 */
internal class ChartListItem(
    private val items: ArrayList<Sample>,
    private val expanded: Boolean,
    private val chartState: ChartState,
    private val sessionState: EclConfigRepository,
    private val width: Float,
    private val listState: LazyListState,
    private val mode: Language,
    private val onSelect: Function1<Any?, Unit>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val channel = items[index]
        val display = sessionState.splitCharts[channel] ?: chartState
        channelTitle(
            chartState, mode, onSelect, false, index, channel, display, Modifier.fillMaxWidth().height(width.dp), null,
            composer, 0, 0x10,
        )
    }
}
