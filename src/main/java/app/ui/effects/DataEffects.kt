package app.ui.effects

import app.chart2.DataTableViewModel

/**
 * AnalysisScreen's data effects (suspend blocks run by LaunchedEffect). 14: in latest-session mode the table follows
 * the latest rows (guess). 15: a new device type or derived config leaves the model's cached pipelines behind (guess).
 */
class DataEffects(private val arg1: Any?, private val arg2: Any?, continuation: Any?, private val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        when (kind) {
            14 -> {
                val model = arg1 as DataTableViewModel
                if (model.isLatestSessionMode()) model.followLatest.value = true
            }
            15 -> (arg2 as DataTableViewModel).clearCache()
        }
        return Unit
    }
}
