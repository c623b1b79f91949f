/*
 * Builds the content of a filter sheet as one left-aligned column of sections: a violations-only
 * toggle, the time filter, optional violation statistics, optional column visibility toggles and
 * an optional measurement footer. Toggle state is read from the DataTableViewModel during
 * composition, and each change is written straight back through setBusy or toggleColumn, so the
 * sheet keeps no state of its own. Optional sections appear only when their constructor value is
 * non-null or non-empty. Dividers and muted text take their colors from the AccountInfo passed in.
 */
package app.ui.datatable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.DataTableViewModel
import app.chart2.StringKey
import app.chart2.StringResources
import app.core2.DataTableViolationStats as ViolationSummary
import app.report.ChartRenderer
import app.core.formatPeriod
import app.datetime.Language
import app.datetime.NavCheckpoint
import app.report.screen.AccountInfo
import app.stats.TableSessionsAggregateStats
import app.ui3.settingToggle

internal class DataTableSheet(
    private val table: DataTableViewModel,
    private val colors: AccountInfo,
    private val startTime: Long,
    private val endTime: Long,
    private val violations: ViolationSummary?,
    private val columns: List<TrendColumnOption>,
    private val measure: TableSessionsAggregateStats?,
    private val title: String?
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Контент листа — столбец с типовыми фильтрами.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            val uiStr = StringResources.localized(StringKey.DATA_TABLE_SECTION_FILTERS, arrayOf())
            SectionHeader(uiStr)
            // The toggle's checked state comes from isBusy, and its change handler passes the new
            // boolean to setBusy, so the switch shows whatever the view model holds on the next
            // recomposition.
            val violationsOnly = table.isBusy()
            settingToggle(
                StringResources.localized(StringKey.DATA_TABLE_VIOLATIONS_ONLY, arrayOf()),
                violationsOnly,
                { table.setBusy(it) }
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = colors.dividerColor)
            val uiStr_1 = StringResources.localized(StringKey.DATA_TABLE_SECTION_TIME, arrayOf())
            SectionHeader(uiStr_1)
            // TimeFilterSection receives the same view model together with the start and end
            // timestamps given to this sheet.
            TimeFilterSection(table, startTime, endTime)
            val filters1 = violations
            // When no violation summary is given, the whole statistics block, including its
            // leading divider and header, is left out.
            if (filters1 != null) {
                val total = filters1.violationRows
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = colors.dividerColor)
                val uiStr_2 = StringResources.localized(StringKey.DATA_TABLE_SECTION_VIOLATION_STATS, arrayOf())
                SectionHeader(uiStr_2)
                val tableTitle = title
                if (tableTitle != null) {
                    Text(
                        tableTitle,
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = colors.secondaryTextColor,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // The rows line is formatted with two arguments: the violation row count first and
                // the total row count second.
                val uiStr_3 = StringResources.localized(StringKey.DATA_TABLE_VIOLATION_ROWS_FMT, arrayOf<Any>(total, filters1.totalRows))
                Text(uiStr_3, style = MaterialTheme.typography.bodyMedium)
                // The duration line is shown only when at least one row is in violation, and
                // formatPeriod gets true when the current language is Language.RU.
                if (total > 0) {
                    val uiStr_4 = StringResources.localized(
                        StringKey.DATA_TABLE_VIOLATION_DURATION_FMT,
                        arrayOf<Any>(ChartRenderer.formatPeriod(filters1.violationDuration, NavCheckpoint.getLanguage() == Language.RU))
                    )
                    Text(
                        uiStr_4,
                        modifier = Modifier.padding(top = 2.dp),
                        color = colors.secondaryTextColor,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // A channel gets a line only if it has a below or above count. For example, below
                // 3 and above 0 gives the channel name followed by the below text alone, while two
                // non-zero counts join both texts with a comma.
                for (ptc in filters1.channels) {
                    val below = ptc.belowCount
                    val above = ptc.aboveCount
                    if (below > 0 || above > 0) {
                        val parts = ArrayList<String>()
                        if (below > 0) {
                            parts.add(StringResources.localized(StringKey.DATA_TABLE_VIOLATION_BELOW_FMT, arrayOf<Any>(below)))
                        }
                        if (above > 0) {
                            parts.add(StringResources.localized(StringKey.DATA_TABLE_VIOLATION_ABOVE_FMT, arrayOf<Any>(above)))
                        }
                        val suffix = parts.joinToString(", ")
                        Text(
                            ptc.name + ": " + suffix,
                            modifier = Modifier.padding(top = 2.dp),
                            color = colors.secondaryTextColor,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            // With an empty columns list, this section and its divider are skipped.
            if (columns.isNotEmpty()) {
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = colors.dividerColor)
                val uiStr_5 = StringResources.localized(StringKey.DATA_TABLE_SECTION_COLUMNS, arrayOf())
                SectionHeader(uiStr_5)
                for (column in columns) {
                    val label = column.label
                    // A column shows as enabled when its id is absent from rowCache, and tapping
                    // calls toggleColumn with the column itself rather than passing the new value.
                    val enabled = !table.rowCache.contains(column.id)
                    settingToggle(label, enabled, { table.toggleColumn(column) })
                }
            }
            // This divider is drawn whether or not a footer follows.
            HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp), color = colors.dividerColor)
            val tableSessionsAggregateStats = measure
            // The footer shows the measurement count, a localized short label and the session
            // label on one line, then the first and last dates joined by a dash.
            if (tableSessionsAggregateStats != null) {
                Text(
                    "${tableSessionsAggregateStats.measurementCount} " +
                        StringResources.localized("\u0438\u0437\u043c.", "meas.") +
                        " \u00b7 " + tableSessionsAggregateStats.sessionLabel,
                    color = colors.secondaryTextColor,
                    style = MaterialTheme.typography.bodySmall
                )
                Text(
                    tableSessionsAggregateStats.firstDate + " \u2014 " + tableSessionsAggregateStats.lastDate,
                    color = colors.secondaryTextColor,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
