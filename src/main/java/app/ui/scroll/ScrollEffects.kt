package app.ui.scroll

import app.chart2.DataTableViewModel

/** AnalysisScreen's scroll effect (kind 11): following the latest rows stops when the table has none (guess). */
internal class ScrollEffects(private val model: DataTableViewModel, private val rows: List<*>, private val data: Any?, continuation: Any?, private val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        if (rows.isEmpty() && model.followLatest.value) model.followLatest.value = false
        return Unit
    }
}
