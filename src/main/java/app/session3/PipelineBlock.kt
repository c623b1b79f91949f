package app.session3

import app.chart2.DataTableViewModel
import app.core2.DataTablePipelineResult
import app.report.DerivedHygroConfig
import app.session.SessionInfo
import app.session.SessionSummary
import kotlinx.coroutines.CoroutineScope

/** CacheLoadCoroutine's pipeline block (`PipelineCoroutine(list, summary, terms, options, extras, table, null)`): computeDataTablePipeline. */
@Suppress("UNCHECKED_CAST", "FunctionName")
internal fun PipelineCoroutine(
    list: List<*>?, summary: SessionSummary?, terms: List<*>?, options: DerivedHygroConfig?, extras: List<*>?,
    table: DataTableViewModel, continuation: Any?,
): suspend CoroutineScope.() -> DataTablePipelineResult? = {
    PipelineCoroutine().computeDataTablePipeline(
        list as List<SessionInfo>, summary, terms as List<SessionInfo>, options!!, extras as List<SessionInfo>, table,
    ) as DataTablePipelineResult?
}
