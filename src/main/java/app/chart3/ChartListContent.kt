package app.chart3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.internal.composableLambdaInstance
import config.ecl.EclConfigRepository
import app.callback.Sample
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
            composableLambdaInstance(
                2039820996,
                true,
                ChartListItem(
                    list,
                    expanded,
                    chartState,
                    sessionState,
                    width,
                    listState,
                    mode,
                    onSelect
                )
            )
        )
    }
}
