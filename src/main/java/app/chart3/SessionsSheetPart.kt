package app.chart3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.chart2.ChartSelectionModel
import app.session.SessionInfo

/**
 * The sessions sheet's header (type 0) or row (any other type, the row's index as the argument) as the block
 * ChartScreenKt remembers as a composable lambda: FilterSheetContent's composable invoke with the given composer.
 */
internal class SessionsSheetPart(
    indexes: Set<Int>,
    onToggle: ChartSelectionModel,
    onSelectAll: MutableState<List<SessionInfo>>,
    type: Int,
) : (Any?, Composer, Int) -> Unit {
    private val content = FilterSheetContent(indexes, onToggle, onSelectAll, type)

    override fun invoke(item: Any?, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { content(item) }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>)(composer, 1)
    }
}
