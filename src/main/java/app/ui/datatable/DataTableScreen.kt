/*
 * Builds the data tab's table view from the table model's data state, with the data-view toolbar
 * above and AnalysisScreen below. The summary read from that state may be null. When it is, the
 * session choice is empty, the derived-channel setup is all zero, and the toolbar's two
 * availability flags are false. The dialog, selection and row states are remembered here and
 * handed to AnalysisScreen untyped, so they survive recomposition.
 */
package app.ui.datatable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.chart2.DataScreens
import app.chart2.StringResources
import app.common.IndexedAction
import app.report.ChartRenderer
import app.report.DerivedHygroConfig
import app.session.SessionInfo

/**
 * The data tab's table view: the data views' toolbar (DataWorkView: the view switcher, the table sheet, the analysis)
 * over the first commit's AnalysisScreen, handed the manager's summary, the sessions chosen (all of them once loaded),
 * the screen's dialog states and the load action (the Device tab, where sessions are downloaded).
 */
@Composable
fun DataTableScreen(
    screens: DataScreens,
    modifier: Modifier,
    currentView: Destination,
    onSelectView: (Destination) -> Unit,
) {
    val model = screens.table
    @Suppress("UNCHECKED_CAST")
    val dataState = model.state.dataState.collectAsState() as androidx.compose.runtime.State<Any?>
    // A null data field means nothing is loaded yet, so every later use goes through a safe call.
    val summary = (dataState.value as app.chart2.DataState).data
    val analysisOpen = remember { mutableStateOf<Any?>(false) }
    val selected = remember { mutableStateOf<Any?>(emptyList<SessionInfo>()) }
    // Keeps the summary's session order rather than the order of selection. For example, with
    // order [a, b, c] and selection [c, a], the result is [(0, a), (2, c)].
    val chosen = summary?.sessionOrder.orEmpty().withIndex()
        .filter { it.value in (selected.value as List<*>) }.map { it.index to it.value }
    // The derived channels come from the device's channel types; with no summary, a zero config
    // stands in.
    val config = summary?.let { ChartRenderer.derivedChannels(it.deviceType.channelInfos().map { info -> info.channelType }) } ?: DerivedHygroConfig(0, 0, null)
    val columnSelection = remember { mutableStateOf<Any?>(emptyList<String>()) }
    val onRowSelect = remember { mutableStateOf<Any?>(null) }
    val selectedRow = remember { mutableStateOf<Any?>(null) }
    val optionsOpen = remember { mutableStateOf<Any?>(false) }
    val exportOpen = remember { mutableStateOf<Any?>(false) }
    Column(modifier.fillMaxSize()) {
        // The sheet button only sets model.summaryVisible and the analysis button only sets
        // analysisOpen; the dialogs themselves read those states.
        DataWorkView(
            currentView, onSelectView, {}, { model.summaryVisible.value = true }, { analysisOpen.value = true },
            summary != null, summary != null, null,
        )
        // The weight gives AnalysisScreen all the height left under the toolbar.
        Box(Modifier.weight(1f)) {
            // AnalysisScreen returns its body as a function, which runs here at once with the
            // current composer.
            AnalysisScreen(
                false, summary == null, selected, IndexedAction(8), model, summary, chosen, dataState,
                StringResources.LocalLanguage.current, columnSelection, false, false, null, config, false, emptyList<Any?>(),
                emptyMap<Any?, Any?>(), onRowSelect, selectedRow, optionsOpen, exportOpen, screens.selection, analysisOpen, true,
            ).invoke(currentComposer, 0)
        }
    }
}
