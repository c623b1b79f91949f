package app.preview

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.parser.PdfTextExtractor
import com.russhwolf.settings.Settings
import ecl.library.LibraryManager
import ecl.library.StoragePaths
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.security.MessageDigest
import navigation.SettingsRoute
import org.apache.poi.openxml4j.util.ZipSecureFile
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.annotation.Config

/** The Reports tab reached from the app's start: the session file opened in the ECL library is exported as CSV and PDF. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h1400dp") // the wizard's steps above the export; 320 dp wide for the rename dialogs' text fields
class ReportsTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    @After
    fun reset() = SettingsNavigator.instance.roamTo(SettingsRoute.Device)

    /** An ECLERK file of one temperature/humidity session of [samples] (one a minute, u16 hundredths), or of none. */
    private fun eclerk(file: File, vararg samples: Pair<Int, Int>): File {
        val meta = """{"serialNumber": 4321, "deviceSubtype": "ECLERK_M_RHT"}""".toByteArray()
        val body = ByteBuffer.allocate(4 + 4 + 8 + 4 + meta.size + 4 + (if (samples.isEmpty()) 0 else 16) + samples.size * 4 + 4).order(ByteOrder.LITTLE_ENDIAN)
            .put("ECLK".toByteArray()).putInt(1).putLong(0).putInt(meta.size).put(meta)
        if (samples.isEmpty()) body.putInt(0) else body.putInt(1).putInt(1_700_000_000).putInt(60).putInt(samples.size).putInt(2)
        samples.forEach { (t, rh) -> body.putShort(t.toShort()).putShort(rh.toShort()) }
        val bytes = body.putInt(0).array()
        file.writeBytes(bytes + MessageDigest.getInstance("SHA-256").digest(bytes))
        return file
    }

    /**
     * Starts the app on a fresh storage root, imports [name] (an ECLERK file of [samples]), opens it from the ECL
     * library (which goes to the Chart tab) and goes to [tab]; gives the activity and the storage root.
     */
    /** The wizard's export step (its chip may lie beyond the step row's scrolled edge), then the format [label]. */
    private fun export(activity: AppActivity, label: String?, name: String? = null) {
        compose.onNode(hasText("Экспорт") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        screen.settle()
        label?.let { screen.click(activity, it) }
        // The name sheet (a format taken): the built name, or [name] typed in, saved.
        val save = hasText("Сохранить") and hasClickAction()
        if (compose.onAllNodes(save).fetchSemanticsNodes().isEmpty()) return
        name?.let { compose.onNode(hasSetTextAction()).performTextReplacement(it) }
        compose.onNode(save).performSemanticsAction(SemanticsActions.OnClick)
        screen.settle()
    }

    private fun openFromLibrary(name: String, tab: String, vararg samples: Pair<Int, Int>): Pair<AppActivity, File> {
        val activity = screen.start().get()
        val root = Files.createTempDirectory("eclerk").toFile()
        Settings().putString("storage.rootDir", root.absolutePath)
        StoragePaths.cachedLibrary = null
        LibraryManager.importFile(eclerk(File(activity.cacheDir, name), *samples), name)!!

        screen.click(activity, "Menu")
        screen.click(activity, "Файлы ECL")
        screen.click(activity, "Открыть")
        repeat(100) { if (SettingsNavigator.instance.tab.value != SettingsRoute.Chart) { Thread.sleep(50); screen.settle() } }
        screen.click(activity, tab)
        return activity to root
    }

    @Test
    fun theOpenedSessionIsExportedAsCsvAndListed() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550, 2400 to 5000)
        assertTrue(screen.lines(activity).toString(), "Мои отчёты" in screen.lines(activity))

        export(activity, "CSV")
        val reports = File(root, "reports")
        // The export runs off the main thread and shows the file's name once it is written.
        fun shownName() = screen.lines(activity).firstOrNull { it.startsWith("ECLERK-M-RHT-") && it.endsWith(".csv") }
        repeat(100) { if (shownName() == null) Thread.sleep(50) }
        val csv = reports.listFiles()!!.single()
        // The data table: number, session, time, then temperature and humidity with a decimal comma.
        val lines = csv.readLines()
        val rows = lines.filter { it.matches(Regex("\\d+;1;\".*")) }
        assertEquals(csv.readText(), listOf(";21,5;40,0", ";22,8;45,5", ";24,0;50,0"), rows.map { it.substring(it.lastIndexOf('"') + 1) })
        assertTrue(csv.readText(), "Кол-во точек;3;3" in lines)
        screen.settle()
        assertTrue(screen.lines(activity).toString(), csv.name in screen.lines(activity))
        assertTrue(csv.name, csv.name.startsWith("ECLERK-M-RHT-SN4321-"))

        // A second export of the same day keeps the first file.
        export(activity, "CSV")
        repeat(100) { if (shownName() == csv.name) Thread.sleep(50) }
        assertEquals(setOf(csv.name, csv.name.replace(".csv", "-2.csv")), reports.list()!!.toSet())
    }

    /** The name sheet: the name typed there names the written report. */
    @Test
    fun theNameTypedInTheSheetNamesTheReport() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550)
        export(activity, "CSV", "cold-room-june")
        repeat(100) { if ("cold-room-june.csv" !in screen.lines(activity)) Thread.sleep(50) }
        assertEquals(listOf("cold-room-june.csv"), File(root, "reports").list()!!.toList())
    }

    @Test
    fun theOpenedSessionIsExportedAsHtml() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550, 2400 to 5000)
        export(activity, "HTML")
        fun shownName() = screen.lines(activity).firstOrNull { it.startsWith("ECLERK-M-RHT-") && it.endsWith(".html") }
        repeat(100) { if (shownName() == null) Thread.sleep(50) }
        val html = File(root, "reports").listFiles()!!.single()
        val text = html.readText()
        assertTrue(html.name, html.name.startsWith("ECLERK-M-RHT-SN4321-") && html.name.endsWith(".html"))
        // The head: the logger's serial and the points; the data table's three rows; the statistics; a chart per channel.
        assertTrue(text, "<b>Серийный номер:</b> 4321" in text && "<b>Точек в отчёте:</b> 3" in text)
        val cells = Regex("<tr[^>]*><td>(\\d+)</td><td>1</td><td>[^<]*</td><td>([^<]*)</td><td>([^<]*)</td></tr>").findAll(text).map { it.groupValues.drop(1) }.toList()
        assertEquals(text, listOf(listOf("1", "21.5", "40.0"), listOf("2", "22.8", "45.5"), listOf("3", "24.0", "50.0")), cells)
        assertTrue(text, "<tr><td>Минимум</td><td>21.5</td><td>40.0</td></tr>" in text)
        assertTrue(text, "<tr><td>Максимум</td><td>24.0</td><td>50.0</td></tr>" in text)
        assertEquals(text, 2, Regex("src=\"data:image/png;base64,").findAll(text).count())
        screen.settle()
        assertTrue(screen.lines(activity).toString(), html.name in screen.lines(activity))
    }

    @Test
    fun theOpenedSessionIsExportedAsPdf() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550, 2400 to 5000)
        export(activity, "PDF")
        repeat(200) { if (screen.lines(activity).none { it.endsWith(".pdf") }) Thread.sleep(50) }
        val pdf = File(root, "reports").listFiles()!!.single()
        assertTrue(pdf.name, pdf.name.startsWith("ECLERK-M-RHT-SN4321-") && pdf.name.endsWith(".pdf"))
        val reader = PdfReader(pdf.absolutePath)
        val text = (1..reader.numberOfPages).joinToString("\n") { PdfTextExtractor(reader).getTextFromPage(it) }
        // The info block, the channel summary and every sample of the detailed table (both halves).
        assertTrue(text, "Серийный номер: 4321" in text && "Кол-во точек33" in text)
        assertTrue(text, Regex("Минимум 21.5 40.0").containsMatchIn(text) && Regex("Максимум 24.0 50.0").containsMatchIn(text))
        assertTrue(text, "22:13:2021.540.0" in text && "22:14:2022.845.5" in text && "22:15:2024.050.0" in text)
        assertTrue(text, "Пороги не заданы" in text)
    }

    /** The saved PDF report opens in the preview on its first page, with a numbered thumbnail per page of the file. */
    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.Page::class])
    fun aSavedPdfReportOpensOnItsPages() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550, 2400 to 5000)
        export(activity, "PDF")
        repeat(200) { if (screen.lines(activity).none { it.endsWith(".pdf") }) Thread.sleep(50) }
        val pdf = File(root, "reports").listFiles()!!.single()
        screen.click(activity, screen.lines(activity).first { it.startsWith("[${pdf.name}") }.removeSurrounding("[", "]"))
        repeat(100) { if ("[1]" !in screen.lines(activity)) Thread.sleep(50) }
        val pages = (1..PdfReader(pdf.absolutePath).numberOfPages).map { "[$it]" }
        assertTrue(screen.lines(activity).toString(), screen.lines(activity).containsAll(pages))
    }

    @Test
    fun theThermalLayoutGivesTheStripPdf() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550, 2400 to 5000)
        export(activity, null)
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))[1].performClick()
        assertFalse(screen.lines(activity).toString(), "[CSV]" in screen.lines(activity))
        export(activity, "PDF")
        repeat(200) { if (screen.lines(activity).none { it.endsWith(".pdf") }) Thread.sleep(50) }
        val pdf = File(root, "reports").listFiles()!!.single()
        assertTrue(pdf.name, pdf.name.endsWith("-tp.pdf"))
        val reader = PdfReader(pdf.absolutePath)
        assertEquals(72f, reader.getPageSize(1).width * 25.4f / 72f, 1f)
        val text = (1..reader.numberOfPages).joinToString("\n") { PdfTextExtractor(reader).getTextFromPage(it) }
        assertTrue(text, "21.5" in text && "22.8" in text && "24.0" in text && "50.0" in text)
    }

    /** XLS: the workbook with its summary, chart and table sheets, and the legacy one-sheet form. */
    @Test
    fun theOpenedSessionIsExportedAsXlsx() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550, 2400 to 5000)
        ZipSecureFile.setMinInflateRatio(0.0) // the charts' plain PNGs pack tightly
        fun export(mode: String, ending: String): List<List<String>> {
            export(activity, "XLS")
            screen.click(activity, mode)
            repeat(200) { if (screen.lines(activity).none { it.endsWith(ending) }) Thread.sleep(50) }
            XSSFWorkbook(File(root, "reports/" + screen.lines(activity).first { it.endsWith(ending) }).inputStream()).use { book ->
                return book.map { sheet -> listOf(sheet.sheetName) + sheet.flatMap { row -> row.map { DataFormatter().formatCellValue(it) } } }
            }
        }
        val charts = export("WithCharts", ".xlsx")
        assertEquals(charts.toString(), listOf("Сводка", "График", "Таблица данных", "Нарушения"), charts.map { it[0] })
        assertTrue(charts[0].toString(), charts[0].containsAll(listOf("Минимум", "21.5", "40", "Максимум", "24", "50")))
        assertTrue(charts[2].toString(), charts[2].containsAll(listOf("3", "1", "24.0", "50.0", "22.8", "45.5")))
        val legacy = export("Legacy", "-2.xlsx").single()
        assertTrue(legacy.toString(), legacy.containsAll(listOf("Серийный номер: 4321", "21.5", "40.0", "24.0", "50.0")))
        // The legacy workbook opens in the spreadsheet preview: its sheet's cells.
        screen.click(activity, screen.lines(activity).first { it.startsWith("[") && "-2.xlsx" in it }.removeSurrounding("[", "]"))
        repeat(100) { if ("Серийный номер: 4321" !in screen.lines(activity)) Thread.sleep(50) }
        assertTrue(screen.lines(activity).toString(), "Серийный номер: 4321" in screen.lines(activity))
    }

    /** With the session file open, a saved report and the library file are renamed through their dialogs. */
    @Test
    fun renamesCompleteWithTheSessionFileOpen() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", *Array(12) { 2000 + 25 * it to 4000 + 50 * it })
        export(activity, "CSV")
        repeat(100) { if (screen.lines(activity).none { it.endsWith(".csv") }) Thread.sleep(50) }
        fun rename(to: String) {
            screen.click(activity, "Переименовать")
            compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement(to)
            compose.onNode(hasText("Сохранить") and hasAnyAncestor(isDialog())).performClick()
            repeat(100) { if (screen.lines(activity).any { it.removePrefix("[").startsWith("$to.") }) return; Thread.sleep(50) }
        }
        rename("cold-report")
        assertEquals(listOf("cold-report.csv"), File(root, "reports").list()!!.toList())
        assertTrue(screen.lines(activity).toString(), screen.lines(activity).any { it.startsWith("[cold-report.csv") })
        screen.click(activity, "Menu")
        screen.click(activity, "Файлы ECL")
        rename("freezer")
        assertTrue(screen.lines(activity).toString(), "freezer.eclerk" in screen.lines(activity))
    }

    /** The opened file's session reaches the Data tab too: its samples are the table's rows. */
    @Test
    fun theOpenedSessionShowsInTheDataTable() {
        val (activity, _) = openFromLibrary("cold-room.eclerk", "Данные", 2150 to 4000, 2275 to 4550, 2400 to 5000)
        val rows = screen.lines(activity).filter { Regex("^\\[\\d+ ").containsMatchIn(it) }
        assertEquals(rows.toString(), 3, rows.size)
        assertTrue(rows.toString(), rows.any { "21" in it && "40" in it })
    }

    @Test
    fun aFileWithoutSessionsGivesNoReport() {
        val (activity, root) = openFromLibrary("empty.eclerk", "Архив отчётов")
        export(activity, null)
        assertTrue(screen.lines(activity).toString(), "Нет данных для отчёта" in screen.lines(activity))
        assertFalse(File(root, "reports").exists() && File(root, "reports").list()!!.isNotEmpty())
    }

    /** The wizard's session step: with the selection cleared the export is refused with its message. */
    @Test
    fun anEmptySessionSelectionIsRefused() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550)
        assertTrue(screen.lines(activity).toString(), "Выбрано: 1 из 1" in screen.lines(activity))
        screen.click(activity, "Снять выделение")
        export(activity, "CSV")
        assertTrue(screen.lines(activity).toString(), "Не выбрано ни одной сессии" in screen.lines(activity))
        assertFalse(File(root, "reports").exists() && File(root, "reports").list()!!.isNotEmpty())
    }

    /** The wizard's document and sections steps reach the export: the CSV names the document and holds no data table. */
    @Test
    fun theWizardStepsShapeTheReport() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550)
        screen.click(activity, "Документ")
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Склад 3")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("Камера 2")
        screen.click(activity, "Разделы")
        screen.click(activity, "Таблица данных")
        export(activity, "CSV")
        repeat(100) { if (screen.lines(activity).none { it.endsWith(".csv") }) Thread.sleep(50) }
        val lines = File(root, "reports").listFiles()!!.single().readLines()
        assertTrue(lines.toString(), lines[0].endsWith("Документ;Склад 3")) // after the BOM
        assertTrue(lines.toString(), lines.none { it.matches(Regex("\\d+;1;\".*")) })
        // ReportExportAction keeps the wizard's settings; the first commit's ReportLoader fills the next wizard with them.
        assertTrue(File(root, "templates/report/_last.json").readText().contains("\"docName\":\"Склад 3\""))
        screen.click(activity, "Данные")
        screen.click(activity, "Архив отчётов")
        screen.click(activity, "Документ")
        compose.onNode(hasText("Камера 2")).assertExists()
    }

    /** The wizard's period step: From and To picked in its dialogs (From's minute moved to 14) keep only the rows inside. */
    @Test
    fun thePeriodStepLimitsTheExportedRows() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550, 2400 to 5000)
        screen.click(activity, "Период")
        compose.onNode(isToggleable()).performClick()
        compose.onNode(hasText("Весь период") and hasClickAction()).performClick()
        compose.onNode(hasText("Свой интервал") and hasAnyAncestor(isPopup())).performClick()
        fun pick(field: String, minute: String?) {
            compose.onNode(hasClickAction() and hasAnyAncestor(hasText(field))).performSemanticsAction(SemanticsActions.OnClick)
            compose.onNode(hasText("ОК") and hasAnyAncestor(isDialog())).performClick()
            minute?.let { compose.onNode(hasText(it) and hasClickAction() and hasAnyAncestor(isDialog())).performClick() }
            compose.onNode(hasText("Готово") and hasAnyAncestor(isDialog())).performClick()
            screen.settle()
        }
        pick("От", "14")
        pick("До", null)
        export(activity, "CSV")
        repeat(100) { if (screen.lines(activity).none { it.endsWith(".csv") }) Thread.sleep(50) }
        val rows = File(root, "reports").listFiles()!!.single().readLines().filter { it.matches(Regex("\\d+;1;\".*")) }
        assertEquals(listOf(";22,8;45,5"), rows.map { it.substring(it.lastIndexOf('"') + 1) })
    }

    /** The Data tab's report view: the table's time filter (its end at the middle of the session) is the wizard's period. */
    @Test
    fun theDataTabsTimeFilterIsTheReportsPeriod() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Данные", 2150 to 4000, 2275 to 4550, 2400 to 5000)
        screen.click(activity, "Ещё")
        compose.onNode(hasText("Таблица") and hasAnyAncestor(isPopup())).performClick()
        screen.settle()
        compose.onAllNodes(isToggleable() and hasAnySibling(hasText("Только нарушения")))[1].performClick()
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[1].performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
        screen.settle()
        screen.click(activity, "Отчёт")
        export(activity, "CSV")
        repeat(100) { if (screen.lines(activity).none { it.endsWith(".csv") }) Thread.sleep(50) }
        val rows = File(root, "reports").listFiles()!!.single().readLines().filter { it.matches(Regex("\\d+;1;\".*")) }
        assertEquals(listOf(";21,5;40,0", ";22,8;45,5"), rows.map { it.substring(it.lastIndexOf('"') + 1) })
    }

    /** The wizard's step button (ReportActionHandler): an interval switched on without its ends is refused; off, the step passes to the sections. */
    @Test
    fun theStepButtonRefusesAnIntervalWithoutEnds() {
        val (activity, _) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550)
        screen.click(activity, "Период")
        compose.onNode(isToggleable()).performClick()
        screen.click(activity, "Далее")
        assertTrue(screen.lines(activity).toString(), "Задайте начало и конец интервала" in screen.lines(activity))
        assertFalse("[Таблица данных]" in screen.lines(activity))
        compose.onNode(isToggleable()).performClick()
        screen.click(activity, "Далее")
        assertTrue(screen.lines(activity).toString(), "[Таблица данных]" in screen.lines(activity))
    }

    /** The thresholds step's template: "cool" (+8…+15 °C) picked in the template sheet sets the limits, both samples above 15 °C violate them. */
    @Test
    fun aPickedThresholdTemplateSetsTheReportsViolations() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550)
        screen.click(activity, "Пороги")
        screen.click(activity, "Применить шаблон")
        compose.onNode(hasText("Прохладно (+8…+15 °C)", substring = true) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNode(hasText("Применить") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick) // the sheet's own window
        export(activity, "HTML")
        repeat(100) { if (screen.lines(activity).none { it.endsWith(".html") }) Thread.sleep(50) }
        val text = File(root, "reports").listFiles()!!.single().readText()
        assertTrue(text, "Найдено нарушений: 2" in text)
    }

    /** The wizard's preview step shows the report's sections: its totals, each channel's summary, the charts and a limit's violations. */
    @Test
    fun thePreviewStepShowsTheReportsSections() {
        val (activity, _) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550, 2400 to 5000)
        screen.click(activity, "Пороги")
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onNode(hasSetTextAction() and hasText("Макс.")).performTextReplacement("22")
        screen.click(activity, "Предпросмотр")
        fun shown(vararg pairs: Pair<String, String>) = screen.lines(activity).zipWithNext().let { shown -> pairs.forEach { assertTrue(shown.toString(), it in shown) } }
        shown("Точек в интервале" to "3", "Минимум" to "21.5", "Максимум" to "24.0")
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasText("Сводка")) and !hasAnyDescendant(hasText("Мои отчёты"))).performScrollToNode(hasText("Нарушения (ниже / выше)"))
        shown("Нарушения (ниже / выше)" to "0 / 2")
        assertEquals(1, compose.onAllNodes(hasContentDescription("Температура T, °C")).fetchSemanticsNodes().size) // its chart
    }

    /** The preview step warms the report-rows cache; the export then takes its rows from there. */
    @Test
    fun theExportTakesTheRowsThePreviewWarmed() {
        val (activity, _) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550, 2400 to 5000)
        fun logged(text: String) = ShadowLog.getLogsForTag("EClerk").any { text in it.msg }
        screen.click(activity, "Предпросмотр")
        repeat(100) { if (!logged("exportWarmup ready rows=3")) { Thread.sleep(50); screen.settle() } }
        export(activity, "CSV")
        repeat(100) { if (!logged("ReportExport start format=csv")) { Thread.sleep(50); screen.settle() } }
        assertTrue(ShadowLog.getLogsForTag("EClerk").joinToString { it.msg }, logged("rows=true"))
    }

    /** The wizard's thresholds step: a temperature maximum set there marks the two warmer samples as violations. */
    @Test
    fun theThresholdsStepSetsTheReportsViolations() {
        val (activity, root) = openFromLibrary("cold-room.eclerk", "Архив отчётов", 2150 to 4000, 2275 to 4550, 2400 to 5000)
        screen.click(activity, "Пороги")
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onNode(hasSetTextAction() and hasText("Макс.")).performTextReplacement("22")
        export(activity, "HTML")
        repeat(100) { if (screen.lines(activity).none { it.endsWith(".html") }) Thread.sleep(50) }
        val text = File(root, "reports").listFiles()!!.single().readText()
        assertTrue(text, "Найдено нарушений: 2" in text && "Пороги не заданы" !in text)
    }

    @Test
    fun savedReportsAreRenamedFilteredAndViewed() {
        val activity = screen.start().get()
        val root = Files.createTempDirectory(activity.filesDir.toPath(), "eclerk").toFile() // the FileProvider's folder
        Settings().putString("storage.rootDir", root.absolutePath)
        val reports = File(root, "reports").apply { mkdirs() }
        File(reports, "march.csv").writeText("№;Сессия\n1;1\n")
        File(reports, "april.pdf").apply { writeText("%PDF-1.4"); setLastModified(System.currentTimeMillis() + 60_000) }

        screen.click(activity, "Архив отчётов")
        assertTrue(screen.lines(activity).toString(), screen.lines(activity).any { it.startsWith("[april.pdf") })

        // Rename (the newest report's row) keeps the extension; the list shows the new name.
        screen.click(activity, "Переименовать")
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("april-final")
        compose.onNode(hasText("Сохранить") and hasAnyAncestor(isDialog())).performClick()
        screen.settle()
        assertEquals(setOf("march.csv", "april-final.pdf"), reports.list()!!.toSet())

        // Only PDF files (the filter card runs below the screen's edge: its chip is clicked by its action).
        screen.click(activity, "Фильтры")
        compose.onNode(hasText("PDF") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNode(hasText("Применить") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        val filtered = screen.lines(activity)
        assertTrue(filtered.toString(), filtered.any { it.startsWith("[april-final.pdf") })
        assertTrue(filtered.toString(), filtered.none { it.startsWith("[march.csv") })
        // The list's summary card names the filter and counts what it finds.
        assertTrue(filtered.toString(), "Найдено отчётов: 1" in filtered && "Тип: PDF" in filtered)

        // A row opens the report's view with its toolbar.
        screen.click(activity, filtered.first { it.startsWith("[april-final.pdf") }.removeSurrounding("[", "]"))
        assertTrue(screen.lines(activity).toString(), "[Закрыть]" in screen.lines(activity))
        // Its share hands the report's content URI to the system chooser.
        screen.click(activity, "Поделиться")
        val chooser = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "application/pdf", share.action to share.type)
        assertTrue(share.extras.toString(), share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString().matches(Regex("content://.*/reports/april-final.pdf")))
    }

    @Test
    fun aSavedReportIsDeleted() {
        val activity = screen.start().get()
        val root = Files.createTempDirectory("eclerk").toFile()
        Settings().putString("storage.rootDir", root.absolutePath)
        val reports = File(root, "reports").apply { mkdirs() }
        File(reports, "march.csv").writeText("1;1\n")
        screen.click(activity, "Архив отчётов")
        screen.click(activity, "Удалить")
        assertEquals(0, reports.list()!!.size)
        assertTrue(screen.lines(activity).toString(), screen.lines(activity).none { it.startsWith("[march.csv") })
    }
}
