package app.report

import app.device.DeviceType
import app.session.SessionInfo
import app.session.SessionSummary
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.parser.PdfTextExtractor
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.russhwolf.settings.Settings
import org.jetbrains.compose.resources.AndroidContextProvider
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The PDF report's rules: limits and violations, derived columns, session selection, the thermal layout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReportPdfExporterTest {

    @Before
    fun startSettings() {
        // The no-arg Settings() and the Compose resources both need an application context, so
        // these providers are set up before any settings are written.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        Robolectric.setupContentProvider(AndroidContextProvider::class.java)
        Settings().putInt("displayUnits.valueDecimals", 1)
        Settings().putString("displayUnits.temperature", "CELSIUS")
    }

    /** A (temperature, humidity 50 %) session of [temps] every 60 s from [startSec]. */
    private fun session(startSec: Long, vararg temps: Double): Pair<SessionInfo, List<DoubleArray>> {
        // Timestamps are (startSec + i·60)·1000 ms. With startSec 1000 the samples fall at
        // 00:16:40, 00:17:40 and 00:18:40 on 1 Jan 1970, and 5000 s gives 01:23:20, the times the
        // expected strings use.
        val info = SessionInfo(0L, temps.size * 4L - 1, 0L, DeviceType.ECLERK_M_RHT, 60, LongArray(temps.size) { (startSec + it * 60L) * 1000L })
        return info to listOf(temps, DoubleArray(temps.size) { 50.0 })
    }

    /**
     * Five samples in all: 20, 30, 26 °C in the first session and 18.5, 19.5 °C in the second.
     */
    private val first = session(1_000L, 20.0, 30.0, 26.0)
    private val second = session(5_000L, 18.5, 19.5)
    private val summary = SessionSummary(DeviceType.ECLERK_M_RHT, listOf(first.first, second.first), mapOf(first, second), emptyMap())

    private fun export(settings: ReportSettings, summary: SessionSummary = this.summary): Pair<PdfReader, String> {
        // Each export gets a fresh temporary directory, so one call never reads another call's
        // file.
        val file = File(Files.createTempDirectory("pdf").toFile(), "report.pdf")
        ReportPdfExporter.exportPdf(summary, settings, file, null)
        val reader = PdfReader(file.absolutePath)
        return reader to (1..reader.numberOfPages).joinToString("\n") { PdfTextExtractor(reader).getTextFromPage(it) }
    }

    @Test
    fun rowsAboveTheUpperLimitAreTheViolationsAndDerivedColumnsFollowTheChannels() {
        val (_, text) = export(
            ReportSettings(
                channelFilters = listOf(ChannelFilter(true, "25", "")), selectedSessionIndexes = null, device = null,
                includeDerivedDewPoint = true,
            )
        )
        // There is an upper limit of 25 on the first channel and no lower limit. So 30 and 26 give
        // "2" above for temperature and "0" for humidity, and both channels have "0" below.
        assertTrue(text, "Нарушений выше порога20" in text && "Нарушений ниже порога00" in text)
        // The detailed table has every sample with its dew point (20 °C at 50 % gives 9.2 °C).
        assertTrue(text, "(5 строк)" in text && "00:16:4020.050.09.2" in text && "Точка росы, °C" in text)
        // The violations table holds only the two samples above 25 °C.
        val violations = text.substringAfter("Нарушения\n")
        assertTrue(text, "Найдено нарушений: 2" in violations)
        // 30 °C and 26 °C at 50 % give dew points of 18.4 and 14.7 °C.
        assertTrue(violations, "00:17:4030.050.018.4" in violations && "00:18:4026.050.014.7" in violations)
        assertFalse(violations, "00:16:40" in violations || "01:23:20" in violations)
    }

    @Test
    fun onlyTheSelectedSessionIsReported() {
        val (_, text) = export(ReportSettings(channelFilters = emptyList(), selectedSessionIndexes = setOf(1), device = null))
        // setOf(1) picks the second session by its zero-based index, so the summary sees only its
        // two samples, 18.5 and 19.5 °C.
        assertTrue(text, "Кол-во точек22" in text && "Минимум 18.5 50.0" in text && "Максимум 19.5 50.0" in text)
        val table = text.substringAfter("Детальные данные")
        assertTrue(table, table.startsWith(" (2 строк)") && "01:23:2018.550.0" in table && "01:24:2019.550.0" in table)
        assertFalse(table, "00:17:40" in table)
        assertTrue(text, "Пороги не заданы" in text)
    }

    @Test
    fun theThermalLayoutIsAStripOfTheSameValues() {
        val (reader, text) = export(ReportSettings(channelFilters = emptyList(), selectedSessionIndexes = null, device = null, pdfLayout = PdfLayout.THERMAL_80x297))
        // 72 mm wide (204 pt) whatever the content; the summary of all five samples.
        assertEquals(204.09f, reader.getPageSize(1).width, 0.01f)
        // The mean is (20 + 30 + 26 + 18.5 + 19.5) / 5 = 114 / 5 = 22.8 °C.
        assertTrue(text, "Точек 5 5" in text && "Мин 18.5 50.0" in text && "Макс 30.0 50.0" in text && "Сред 22.8 50.0" in text)
        assertFalse(text, "Сводка по каналам" in text)
    }

    @Test
    fun rowNumbersGoOnAcrossTheDetailedTablesPages() {
        // Sample k sits at 1000 + 60·(k − 1) s, so the 99th is at 6880 s, which is 01:54:40.
        val hundred = session(1_000L, *DoubleArray(100) { 20.0 })
        val (_, text) = export(
            ReportSettings(channelFilters = emptyList(), selectedSessionIndexes = null, device = null),
            SessionSummary(DeviceType.ECLERK_M_RHT, listOf(hundred.first), mapOf(hundred), emptyMap()),
        )
        // The 99th sample (01:54:40) opens the table's second page.
        assertTrue(text.substringAfter("01:53:40").take(200), "99 1 01.01.70 01:54:40" in text)
    }
}
