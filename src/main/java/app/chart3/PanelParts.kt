package app.chart3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import app.chart2.DataTableViewModel
import app.chart2.StringKey
import app.chart2.localized
import app.chart2.localizedString
import app.core2.DataTableRangeInput
import app.report.screen.AccountInfo

/*
 * The names PanelContent (the thresholds dialog's body, ThresholdsDialogContent) reads that stand in no file. The two
 * button labels are the ones the dialog showed before it was joined (guesses: no string of the tree names them).
 */

/** The template button's label (its click opens the template picker). */
internal val TemplateButtonContent: @Composable RowScope.() -> Unit = { Text(localized("Выбрать шаблон", "Choose template")) }

/** The label of the button that takes the logger's thresholds. */
internal val SecondaryButtonContent: @Composable RowScope.() -> Unit = {
    Text(localizedString(StringKey.DATA_TABLE_THRESHOLDS_FROM_DEVICE))
}

/** The retained model's threshold rows, one per channel (`entries`, as ChartEffect 1 builds them). */
internal val DataTableViewModel.thresholds: List<DataTableRangeInput> get() = entries

/** One threshold row: the channel's label over its min/max fields. */
@Composable
internal fun ThresholdRow(row: DataTableRangeInput, onChanged: () -> Unit) = thresholdRangeFields(row, onChanged, currentComposer, 0)

/** The thresholds title's colour (guess). */
internal val AccountInfo.sectionTitle: Color get() = textSecondary

/** The no-channels hint's colour (guess). */
internal val AccountInfo.hint: Color get() = textMuted
