package app.report

import app.datetime.Language
import app.device.Device

/**
 * Настройки генерации отчёта.
 */
data class ReportSettings(
    val docName: String = "Отчёт 1",
    val objectName: String = "Объект 1",
    val organization: String = "Организация 1",
    val executor: String = "Исполнитель 1",
    val timeFilterEnabled: Boolean = false,
    val timeFrom: String = "",
    val timeTo: String = "",
    /** Per-channel settings. */
    val channelFilters: List<ChannelFilter>,
    val includeSummary: Boolean = true,
    /** Include a Chart/Diagram sheet in the Excel workbook. */
    val includeChart: Boolean = true,
    val includeTable: Boolean = true,
    val includeViolations: Boolean = true,
    val selectedChannelIndexes: Set<Int>? = null,
    /** Add the synth derived Dew Point column for hygro devices. */
    val includeDerivedDewPoint: Boolean = false,
    /** Add the synth derived Absolute Humidity column for hygro devices. */
    val includeDerivedAbsoluteHumidity: Boolean = false,
    /** Индексы выбранных сессий. */
    val selectedSessionIndexes: Set<Int>?,
    val device: Device?,
    /** UI language for rendering the report strings. */
    val appLanguage: Language = Language.RU,
    /**
     * Layout for the exported PDF report.
     */
    val pdfLayout: PdfLayout = PdfLayout.A4,
)
