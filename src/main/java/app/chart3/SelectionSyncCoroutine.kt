/*
 * Sets up a chart selection once, as a suspend function taking a CoroutineScope, with type picking
 * the step. Type 0 selects every option when nothing is selected yet, and other types restore a
 * saved set of indexes. Both steps take the option count from buildOptionItems and write into
 * tmpIndexes.selectionState.selection. The secondary constructor drops its continuation argument.
 */
package app.chart3

import androidx.compose.runtime.MutableState
import app.datetime.NavCheckpoint
import app.chart2.ChartSelectionModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class SelectionSyncCoroutine(
    private val tmpIndexes: ChartSelectionModel,
    private val buildOptionItems: MutableState<List<Any?>>,
    private val type: Int
) : suspend (CoroutineScope) -> Unit {
    /** As the chart screen starts it (ChartScreenKt's SessionSelectionEffect, kinds 0 and 1): the continuation is unused. */
    @Suppress("UNCHECKED_CAST")
    constructor(tmpIndexes: ChartSelectionModel, buildOptionItems: MutableState<out List<Any?>>, continuation: Continuation<*>?, type: Int) :
        this(tmpIndexes, buildOptionItems as MutableState<List<Any?>>, type)

    /**
     * The scope argument is ignored, and the work depends only on type.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    internal suspend operator fun invoke() {
        when (type) {
            0 -> syncInitial()
            else -> loadSelection()
        }
    }

    // Selects every item when nothing is selected yet
    internal suspend fun syncInitial() { val indexes = tmpIndexes.selectionState.selection
                        val sliderRange = buildOptionItems.value.size
                        // All three conditions must hold; for example, with 5 options, selection
                        // not enabled and an empty selection, indexes 0 through 4 are added.
                        if (!tmpIndexes.selectionState.isEnabled() && sliderRange > 0 && indexes.isEmpty()) {
                            indexes.addAll(0 until sliderRange)
                        } }

    // Restores the saved selection, keeping only indexes that are still in range
    internal suspend fun loadSelection() { val indexes = tmpIndexes.selectionState.selection
                            if (buildOptionItems.value.isNotEmpty()) {
                                @Suppress("UNCHECKED_CAST")
                                val saved = NavCheckpoint.loadIdSet("chart.selection") as Iterable<Int>
                                // Only saved indexes inside 0 until the option count survive; for
                                // example, saved {1, 7} with 5 options leaves [1].
                                val parsed = saved.filter { it >= 0 && it < buildOptionItems.value.size }
                                // The restore runs only when something valid was saved and the
                                // current selection is empty, so an existing selection is never
                                // replaced.
                                if (parsed.isNotEmpty() && indexes.isEmpty()) {
                                    indexes.clear()
                                    if (parsed.isNotEmpty()) {
                                        indexes.addAll(parsed.toList())
                                    }
                                    val selectionPersisted = tmpIndexes.selectionState.enabledFlag
                                    selectionPersisted.value = true
                                }
                            } }

}
