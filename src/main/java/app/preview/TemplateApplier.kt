package app.preview

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.chart2.Strings
import app.datetime.Language
import app.device.DeviceType
import app.report.ReportTemplate
import app.report2.DateFilter
import app.report2.SavedReportEntry
import java.time.LocalDate

class TemplateApplier(
    val device: DeviceType,
    val lang: Language,
    val target: androidx.compose.runtime.snapshots.SnapshotStateList,
    val index: Int,
    val strings: Strings,
    val generating: MutableState<Boolean>,
    val reportTitle: MutableState<String>,
    val showFilePicker: MutableState<Boolean>,
) : (ReportTemplate) -> Unit {
    /**
     * Items are read on every call, so the template gets the device's current items rather than
     * those at construction.
     */
    override fun invoke(template: ReportTemplate) {
        val items = device.items()
        applyTemplate(template, device, lang, target, index, items, strings)
        // State flags change only after applyTemplate returns; if it throws, they keep their old
        // values.
        generating.value = true
        reportTitle.value = template.title
        showFilePicker.value = false
    }
}

@Composable
internal fun ReportConfirmButton(
    entry: SavedReportEntry,
    sections: Set<*>,
    customRangeMode: DateFilter,
    customFrom: LocalDate,
    customTo: LocalDate,
    dialogVisible: MutableState<*>,
    running: MutableState<*>,
    result: MutableState<*>,
) {
    // The click handler is rebuilt only when the selection it reads changes.
    val onClick: () -> Unit = remember(entry, sections, customRangeMode, customFrom, customTo) {
        { startReport(dialogVisible, running, result, entry, customRangeMode, customFrom, customTo, sections) }
    }
    TextButton(onClick = onClick, content = generateReportButtonContent)
}
