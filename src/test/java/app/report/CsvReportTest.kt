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

/** The CSV report's rules: sessions and time window, threshold violations, derived columns, quoting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CsvReportTest {
    @Before
    fun units() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        com.russhwolf.settings.Settings().putString("displayUnits.temperature", "CELSIUS")
        com.russhwolf.settings.Settings().putInt("displayUnits.valueDecimals", 1)
    }

    private val start = Instant.parse("2024-03-01T10:00:00Z")

    private val summary = twoSessions(start)

    private fun csv(settings: ReportSettings): List<String> {
        val out = StringWriter()
        BufferedWriter(out).use { writeReport(prepareReport(summary, settings, null, false), it) }
        return out.toString().removePrefix("\uFEFF").lines()
    }

    private fun settings(
        sessions: Set<Int>? = null, filters: List<ChannelFilter> = emptyList(), table: Boolean = true,
        from: String = "", to: String = "", derived: Boolean = false, docName: String = "Отчёт 1",
    ) = ReportSettings(
        docName = docName, channelFilters = filters, selectedSessionIndexes = sessions, device = null,
        includeTable = table, timeFilterEnabled = from.isNotEmpty(), timeFrom = from, timeTo = to,
        includeDerivedDewPoint = derived, appLanguage = Language.RU,
    )

    /** Data lines (and violation lines) without their time cell: "no;session;...;values". */
    private fun rows(lines: List<String>) =
        lines.filter { it.matches(Regex("\\d+;\\d+;\".*")) }.map { it.substringBefore(";\"") + it.substring(it.lastIndexOf('"')) }

    @Test
    fun sessionsAndTimeWindowChooseTheRows() {
        assertEquals(listOf("1;1\";4,0;40,0", "2;1\";9,0;45,0", "3;1\";5,0;50,0", "4;2\";10,0;60,0", "5;2\";6,0;55,0"), rows(csv(settings())))
        // Only the second session; an index past the last session is dropped.
        assertEquals(listOf("1;2\";10,0;60,0", "2;2\";6,0;55,0"), rows(csv(settings(sessions = setOf(1, 7)))))
        // The window is inclusive at both ends (times in the system zone, as the report's pickers give them).
        val fmt = java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss").withZone(java.time.ZoneId.systemDefault())
        val window = settings(from = fmt.format(start.plusSeconds(60)), to = fmt.format(start.plusSeconds(3600)))
        assertEquals(listOf("1;1\";9,0;45,0", "2;1\";5,0;50,0", "3;2\";10,0;60,0"), rows(csv(window)))
    }

    @Test
    fun violationsAreListedOnlyForChannelsWithBounds() {
        val noBounds = csv(settings())
        assertEquals("Пороги не заданы", noBounds[noBounds.indexOf("Нарушения") + 1])

        // Cold chain +2…+8 °C on the temperature channel: 9 and 10 are above, renumbered from 1.
        val coldChain = listOf(ChannelFilter(enabled = true, maxStr = "8", minStr = "2"))
        val lines = csv(settings(filters = coldChain))
        val section = lines.drop(lines.indexOf("Нарушения") + 1)
        assertEquals("Найдено нарушений: 2", section[0])
        assertEquals(listOf("1;1\";9,0;45,0", "2;2\";10,0;60,0"), rows(section))
        // The summary counts them per channel: below / above.
        assertTrue(lines.toString(), lines.any { it.endsWith(";0 / 2;0 / 0") })

        // A filter that is off sets no bound.
        assertTrue(csv(settings(filters = listOf(coldChain[0].copy(enabled = false)))).contains("Пороги не заданы"))

        // Without the table the violations are still found, on their own pass.
        val onlyViolations = csv(settings(filters = coldChain, table = false))
        assertFalse(onlyViolations.contains("Таблица данных"))
        assertEquals(listOf("1;1\";9,0;45,0", "2;2\";10,0;60,0"), rows(onlyViolations))

        // Bounds that nothing crosses.
        assertTrue(csv(settings(filters = listOf(ChannelFilter(true, "20", "0")))).contains("Нарушений нет"))
    }

    @Test
    fun dewPointColumnAndQuotedCells() {
        val lines = csv(settings(derived = true, docName = "Склад; камера \"2\""))
        assertEquals("Документ;\"Склад; камера \"\"2\"\"\"", lines[0])
        val header = lines.first { it.startsWith("№;") }
        assertTrue(header, header.endsWith(";Точка росы, °C"))
        // 4 °C at 40 % gives a dew point near −8.6 °C.
        val first = lines.first { it.startsWith("1;1;") }
        assertEquals(-8.6, first.substringAfterLast(';').replace(',', '.').toDouble(), 0.15)
    }
}
