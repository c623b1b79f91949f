package app.report

import app.datetime.Language
import java.io.BufferedWriter
import java.io.StringWriter
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The HTML report's rules: rows from the chart's samples or from the sessions, violations, derived columns, escaping. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HtmlReportTest {
    @Before
    fun units() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        com.russhwolf.settings.Settings().putString("displayUnits.temperature", "CELSIUS")
        com.russhwolf.settings.Settings().putInt("displayUnits.valueDecimals", 1)
    }

    private val start = Instant.parse("2024-03-01T10:00:00Z")

    private val summary = twoSessions(start)

    private val coldChain = listOf(ChannelFilter(enabled = true, maxStr = "8", minStr = "2"))

    private fun settings(
        sessions: Set<Int>? = null, filters: List<ChannelFilter> = emptyList(), table: Boolean = true, chart: Boolean = false,
        derived: Boolean = false, objectName: String = "Объект 1",
    ) = ReportSettings(
        objectName = objectName, channelFilters = filters, selectedSessionIndexes = sessions, device = null,
        includeTable = table, includeChart = chart, includeDerivedDewPoint = derived, appLanguage = Language.RU,
    )

    /** The report as the export writes it: the chart's rows are the selected samples, none without the chart. */
    private fun html(settings: ReportSettings): String {
        val out = StringWriter()
        val rows = if (settings.includeChart) ChartRenderer.filterSamples(summary, settings) else emptyList()
        BufferedWriter(out).use { HtmlReportWriter.writeHtmlReport(it, summary, settings, rows) }
        return out.toString()
    }

    /** The data table's rows as "no|session|values…" and whether each is marked as a violation. */
    private fun tableRows(text: String) = Regex("<tr( style=\"background:#fff7ed\")?[^>]*><td>(\\d+)</td><td>(\\d+)</td><td>[^<]*</td>(.*?)</tr>")
        .findAll(text.substringAfter("Табличные данные").substringBefore("</tbody>"))
        .map { m -> listOf(m.groupValues[2], m.groupValues[3]) + Regex("<td[^>]*>([^<]*)</td>").findAll(m.groupValues[4]).map { it.groupValues[1] } + (m.groupValues[1].isNotEmpty()).toString() }
        .map { it.joinToString("|") }.toList()

    /** The violations section's rows: the values after the time cell. */
    private fun violationRows(text: String) = text.substringAfter("<div class=\"section-title\">Нарушения</div>")
        .let { Regex("<tr><td>[^<]*</td>(.*?)</tr>").findAll(it) }
        .map { m -> Regex("<td[^>]*>([^<]*)</td>").findAll(m.groupValues[1]).joinToString("|") { it.groupValues[1] } }.toList()

    @Test
    fun sessionDataAndChartSamplesGiveTheSameRows() {
        val all = listOf("1|1|4.0|40.0|false", "2|1|9.0|45.0|false", "3|1|5.0|50.0|false", "4|2|10.0|60.0|false", "5|2|6.0|55.0|false")
        assertEquals(all, tableRows(html(settings())))
        assertEquals(all, tableRows(html(settings(chart = true))))
        // Only the second session (an index past the last one is dropped), renumbered from 1.
        val second = html(settings(sessions = setOf(1, 7)))
        assertEquals(listOf("1|2|10.0|60.0|false", "2|2|6.0|55.0|false"), tableRows(second))
        assertTrue(second, "<b>Точек в отчёте:</b> 2" in second)
        // The chart section has one image per channel, and only with the chart on.
        assertEquals(2, Regex("<img class=\"chart-img\"").findAll(html(settings(chart = true))).count())
        assertFalse("Графики показаний" in html(settings()))
    }

    @Test
    fun violationsAreMarkedAndListed() {
        val none = html(settings())
        assertTrue(none, "<span style='font-size:11.5px'>Не заданы</span>" in none)
        assertTrue(none, "<p style='color:#6b7280'>Пороги не заданы</p>" in none)

        // Cold chain +2…+8 °C on temperature: 9 and 10 are above; their rows are marked.
        val text = html(settings(filters = coldChain))
        assertEquals(
            listOf("1|1|4.0|40.0|false", "2|1|9.0|45.0|true", "3|1|5.0|50.0|false", "4|2|10.0|60.0|true", "5|2|6.0|55.0|false"),
            tableRows(text),
        )
        assertTrue(text, "<td style='color:#dc2626;font-weight:600'>9.0</td>" in text)
        assertTrue(text, "Температура T, °C: ↓2  ↑8<br>" in text)
        assertTrue(text, "Найдено нарушений: 2" in text)
        assertEquals(listOf("9.0|45.0", "10.0|60.0"), violationRows(text))
        // The summary counts them per channel: below / above.
        assertTrue(text, "<td>0 / 2</td><td>0 / 0</td>" in text)

        // Without the table the violations are still found, on their own pass over the sessions.
        val onlyViolations = html(settings(filters = coldChain, table = false))
        assertFalse(onlyViolations, "Табличные данные" in onlyViolations)
        assertEquals(listOf("9.0|45.0", "10.0|60.0"), violationRows(onlyViolations))

        // Bounds that nothing crosses.
        assertTrue("Нарушений нет" in html(settings(filters = listOf(ChannelFilter(true, "20", "0")))))
    }

    @Test
    fun dewPointColumnAndEscapedTexts() {
        val text = html(settings(derived = true, objectName = "Склад <2> & \"холод\""))
        assertTrue(text, "<b>Объект контроля:</b> Склад &lt;2&gt; &amp; &quot;холод&quot;</div>" in text)
        assertTrue(text, "<th>Точка росы, °C</th></tr>" in text)
        assertTrue(text, "<b>Расчёт Td:</b>" in text)
        // 4 °C at 40 % gives a dew point near −8.6 °C.
        val first = tableRows(text).first().split("|")
        assertEquals(-8.6, first[4].replace(',', '.').toDouble(), 0.15)
    }
}
