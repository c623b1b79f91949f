package app.ui.datatable

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onLast
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.swipe
import org.robolectric.annotation.GraphicsMode
import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.chart2.StringKey
import app.chart2.StringResources
import java.io.ByteArrayOutputStream
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToIndex
import app.device2.LoggerStandIn
import app.device2.SessionLogger
import app.device2.SessionRegistry
import app.navigation.SettingsNavigator
import app.session.SessionSummary
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import org.robolectric.shadows.ShadowDialog
import com.russhwolf.settings.Settings
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import kotlinx.coroutines.runBlocking
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The Data tab from the app's start: the sessions downloaded from the logger as table rows, sorted by a header click. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoggerStandIn::class])
class DataTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun reset() {
        controller?.pause()?.stop()?.destroy()
        ScreenText.unplug()
        SessionRegistry.session.close()
        SessionRegistry.session.connectionState.selection.value = null
        SessionRegistry.session.connectionState.watcher = null
        SessionRegistry.session.connectionState.errorState.value = null
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        Settings().run { remove("chart.display.layoutMode"); remove("displayUnits.chartDerivedDewPoint") }
        // A channel switched off in the legend stays off in the stored settings.
        Settings().run { keys.filter { it.startsWith("chart.display.ch.visible.") }.forEach { remove(it) } }
    }

    /** Starts the app with the two sessions (120 rows) of a T logger downloaded over USB. */
    private fun startWithSessions(): AppActivity {
        controller = screen.start()
        val activity = controller!!.get()
        // A T logger on USB with two sessions (60 samples of 20 + i % 10 degrees, then 20.5 to 24.5), downloaded.
        SessionLogger.reset()
        SessionLogger.attachLogger()
        SessionRegistry.connectUsb(false)
        val manager = SessionRegistry.session
        manager.connectionState.selection.value = SessionLogger.loggerDevice()
        runBlocking { manager.loadSessions() }
        return activity
    }

    private fun rowNumbers(activity: AppActivity) =
        screen.lines(activity).filter { Regex("^\\[\\d+ ").containsMatchIn(it) }.map { it.drop(1).substringBefore(' ').toInt() }

    @Test
    fun theDownloadedSessionsShowAsRowsAndAHeaderClickSortsThem() {
        val activity = startWithSessions()
        val manager = SessionRegistry.session
        val temperature = (manager.connectionState.watcher as SessionSummary).deviceType.channelInfos()[0].channelName

        screen.click(activity, "Данные")
        // Each row is one clickable line: number, time, session, then the channel values; the first rows on screen.
        fun firstRows() = screen.lines(activity).filter { Regex("^\\[\\d+ ").containsMatchIn(it) }.take(5)
        val rows = firstRows()
        assertEquals(rows.toString(), listOf(1, 2, 3, 4, 5), rows.map { it.drop(1).substringBefore(' ').toInt() })
        assertTrue(rows.toString(), rows[1].endsWith(" 1 21.0]"))

        // A click on the temperature header sorts ascending (ties keep their order), a second click descending.
        screen.click(activity, temperature)
        assertEquals(listOf(1, 11, 21, 31, 41), firstRows().map { it.drop(1).substringBefore(' ').toInt() })
        screen.click(activity, "$temperature \u25B2")
        // The list keeps its first row (by key) in view, now at the end; at the top are the warmest.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        val descending = firstRows()
        assertEquals(listOf(10, 20, 30, 40, 50), descending.map { it.drop(1).substringBefore(' ').toInt() })
        assertTrue(descending.toString(), descending.all { it.endsWith(" 29.0]") })
        // The Chart tab draws the downloaded sessions: a chart under each channel's title.
        screen.click(activity, "График")
        assertTrue(screen.lines(activity).toString(), "$temperature (°C)" in screen.lines(activity))
    }

    /** The Chart tab from the app's start: the chart screen with a session opened from the ECL library. */
    @Test
    fun aSessionOpenedFromTheLibraryShowsOnTheChart() {
        val activity = openFromLibrary()
        screen.click(activity, "График")
        val lines = screen.lines(activity)
        // The chart screen's own top bar (full screen, its sessions sheet) in place of the switcher alone, and one split
        // chart per channel under its title.
        assertTrue(lines.toString(), "[Полный экран]" in lines && "[Загрузить сессии]" in lines)
        assertTrue(lines.toString(), "T (°C)" in lines && "RH (%)" in lines)
    }

    /** The chart screen's menu on the opened session: its settings (dew point, layout), full screen and PNG save. */
    @Test
    fun theChartsSettingsFullScreenAndPngSaveRunFromItsMenu() {
        val activity = openFromLibrary()
        screen.click(activity, "График")
        fun menu(item: String) {
            screen.click(activity, "Ещё")
            compose.onNode(hasText(item) and hasAnyAncestor(isPopup())).performClick()
            screen.settle()
        }
        // Settings: the dew point adds its chart; the combined layout draws one chart with the channels' legend.
        menu(StringResources.get(StringKey.CHART_SETTINGS_MENU))
        compose.onAllNodes(isToggleable() and hasAnyAncestor(isDialog())).onLast().performClick()
        compose.onNode(hasText("Общий")).performClick()
        compose.onNode(hasText("Закрыть") and hasAnyAncestor(isDialog())).performClick()
        val combined = screen.lines(activity)
        assertTrue(combined.toString(), "T (°C)" !in combined && "T (5 мин 00 с)" in combined)
        // The dew point's legend row (a derived series is named by its key, "td", ChartBuilders).
        assertTrue(combined.toString(), "td (5 мин 00 с)" in combined)
        // Full screen shows the chart in its own window; the bar's entry then leaves it.
        screen.click(activity, "Полный экран")
        assertTrue(compose.onAllNodes(hasText("T (5 мин 00 с)") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty())
        screen.click(activity, "Выйти из полного экрана")
        // Save PNG: the chart's picture goes to the file the user picks.
        menu("Сохранить PNG")
        val pick = shadowOf(activity).peekNextStartedActivityForResult()
        val uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Achart.png")
        val png = ByteArrayOutputStream().also { shadowOf(activity.contentResolver).registerOutputStream(uri, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        repeat(50) { if (png.size() == 0) { Thread.sleep(50); screen.settle() } }
        assertEquals("\u0089PNG", String(png.toByteArray().copyOf(4), Charsets.ISO_8859_1))
    }

    /** Opens a session from the ECL library (five samples a minute apart; with [second], a later one at 30 degrees, 80 %) and shows the Data tab. */
    private fun openFromLibrary(second: Boolean = false): AppActivity {
        val activity = screen.start().get()
        screen.openLibrarySession(activity, second)
        screen.click(activity, "Данные")
        if (!second) assertEquals(listOf(1, 2, 3, 4, 5), rowNumbers(activity))
        return activity
    }

    /** The table sheet's filters on a session opened from the ECL library. */
    @Test
    fun theSheetFiltersTheRowsAndCountsTheViolations() {
        val activity = openFromLibrary()
        // The table sheet: the toolbar's "More" menu, its "Table" item.
        screen.click(activity, "Ещё")
        compose.onNode(hasText("Таблица") and hasAnyAncestor(isPopup())).performClick()
        screen.settle()
        fun sheetText(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
        assertTrue(sheetText("Строк с нарушениями: 0 из 5"))
        // The footer: the session's measurements and record period (AnalysisScreen's aggregate).
        assertTrue(sheetText("5 изм. · 60 с"))
        // The time filter on, its end moved to the middle of the session: the first three rows (0, 1, 2 minutes) stay.
        // The sheet's switches: violations only, then the time filter.
        val switches = compose.onAllNodes(isToggleable() and hasAnySibling(hasText("Только нарушения")))
        switches[1].performClick()
        val thumbs = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        thumbs[1].performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
        screen.settle()
        assertTrue(sheetText("Строк с нарушениями: 0 из 3"))
        assertEquals(listOf(1, 2, 3), rowNumbers(activity))
        // Violations only: no channel has a limit set, so no row is out of one.
        switches[0].performClick()
        screen.settle()
        assertEquals(emptyList<Int>(), rowNumbers(activity))
    }

    /** A limit set in the chart's thresholds dialog is the table's: violations-only shows the rows beyond it. */
    @Test
    fun aLimitSetOnTheChartLeavesTheRowsBeyondItUnderViolationsOnly() {
        val activity = openFromLibrary()
        screen.click(activity, "График")
        screen.click(activity, "Ещё")
        compose.onNode(hasText("Настроить пороги") and hasAnyAncestor(isPopup())).performClick()
        screen.settle()
        // The first row (T, 20 to 24 degrees): its maximum 22.5 leaves 23 and 24 beyond it.
        compose.onAllNodes(hasText(StringResources.get(StringKey.DATA_TABLE_THRESH_MAX)) and hasSetTextAction())[0].performTextReplacement("22.5")
        ShadowDialog.getLatestDialog().onBackPressed()
        screen.settle()
        screen.click(activity, "Таблица")
        screen.click(activity, "Ещё")
        compose.onNode(hasText("Таблица") and hasAnyAncestor(isPopup())).performClick()
        screen.settle()
        assertTrue(compose.onAllNodes(hasText("Строк с нарушениями: 2 из 5", substring = true)).fetchSemanticsNodes().isNotEmpty())
        compose.onAllNodes(isToggleable() and hasAnySibling(hasText("Только нарушения")))[0].performClick()
        screen.settle()
        assertEquals(listOf(4, 5), rowNumbers(activity))
    }

    /** The toolbar's analysis: each channel's statistics of the opened session (20 to 24 degrees, humidity 40). */
    @Test
    fun theAnalysisGivesEachChannelsStatistics() {
        val activity = openFromLibrary()
        screen.click(activity, "Анализ")
        val texts = compose.onAllNodes(hasText(": ", substring = true)).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }
        assertEquals(
            listOf("Кол-во точек: 5", "Минимум: 20.0", "Максимум: 24.0", "Среднее: 22.0", "σ: 1.4", "MKT: 22.1 °C",
                "Кол-во точек: 5", "Минимум: 40.0", "Максимум: 40.0", "Среднее: 40.0", "σ: 0.0"),
            texts,
        )
    }

    /** A row's click opens its details (AnalysisScreen's row dialog): the row's value in each shown column. */
    @Test
    fun aRowsClickShowsItsValues() {
        val activity = openFromLibrary()
        screen.click(activity, screen.lines(activity).first { it.startsWith("[2 ") }.removeSurrounding("[", "]"))
        fun inDialog(text: String) = compose.onAllNodes(hasText(text) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty()
        assertTrue(inDialog("№ 2") && inDialog("T: 21.0") && inDialog("RH: 40.0"))
        compose.onNode(hasText("Закрыть") and hasAnyAncestor(isDialog())).performClick()
        screen.settle()
        assertTrue(!inDialog("№ 2"))
    }

    /** The screen as the app draws it (Robolectric's native graphics); [color]'s pixels per row of [rows]. */
    private fun drawn(activity: AppActivity, color: Long, rows: IntRange): List<List<Int>> {
        val view = activity.window.decorView
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        return rows.map { y -> (0 until image.width).filter { image.getPixel(it, y) == color.toInt() } }
    }

    /** The rows of the first split chart (T, red): from under its title to the next title. */
    private fun firstChartRows(): IntRange {
        fun bounds(text: String) = compose.onNode(hasText(text)).fetchSemanticsNode().boundsInRoot
        return bounds("T (°C)").bottom.toInt() + 1 until bounds("RH (%)").top.toInt()
    }

    /** The combined chart's legend (a row per channel): a channel switched off (RH, a flat blue line at 40 %) is drawn no more. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aChannelSwitchedOffInTheLegendIsNoLongerDrawn() {
        val activity = openFromLibrary()
        screen.click(activity, "График")
        screen.click(activity, "Ещё")
        compose.onNode(hasText(StringResources.get(StringKey.CHART_SETTINGS_MENU)) and hasAnyAncestor(isPopup())).performClick()
        compose.onNode(hasText("Общий")).performClick()
        compose.onNode(hasText("Закрыть") and hasAnyAncestor(isDialog())).performClick()
        screen.settle()
        fun longestBlueRow(): Int { val v = activity.window.decorView; return drawn(activity, 0xFF1E88E5, 0 until v.height).maxOf { it.size } }
        assertTrue(longestBlueRow() > 100)
        // RH's legend row: the swatch, "RH (5 мин 00 с)" (the session's span), its switch.
        val rh = compose.onNode(hasText("RH (5 мин 00 с)")).fetchSemanticsNode().boundsInRoot
        val switch = compose.onAllNodes(isToggleable()).fetchSemanticsNodes().first { it.boundsInRoot.center.y in rh.top..rh.bottom }
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        screen.settle()
        assertTrue(longestBlueRow() < 30)
    }

    /** A pinch on the chart (fingers together) widens the shown range, a drag moves it: the T line narrows, then moves right. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPinchAndADragOnTheChartChangeTheShownRange() {
        val activity = openFromLibrary()
        screen.click(activity, "График")
        val rows = firstChartRows()
        fun redSpan() = drawn(activity, 0xFFE53935, rows).flatten().let { it.min()..it.max() }
        val whole = redSpan()
        val y = (rows.first + rows.last) / 2f
        val x = (whole.first + whole.last) / 2f
        val root = compose.onAllNodes(isRoot())[0]
        root.performTouchInput { pinch(Offset(x - 80, y), Offset(x - 20, y), Offset(x + 80, y), Offset(x + 20, y)) }
        screen.settle()
        val narrowed = redSpan()
        assertTrue("$whole $narrowed", narrowed.last - narrowed.first < (whole.last - whole.first) * 0.7)
        root.performTouchInput { swipe(Offset(x, y), Offset(x + 60, y)) }
        screen.settle()
        val moved = redSpan()
        assertTrue("$narrowed $moved", moved.first > narrowed.first + 20)
    }

    /** A limit set in the thresholds dialog (T at most 22.5) draws its dashed line across the T chart. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLimitSetOnTheChartIsDrawnAsItsThresholdLine() {
        val activity = openFromLibrary()
        screen.click(activity, "График")
        val rows = firstChartRows()
        fun longestRedRow() = drawn(activity, 0xFFE53935, rows).maxOf { it.size }
        assertTrue(longestRedRow() < 20)
        screen.click(activity, "Ещё")
        compose.onNode(hasText("Настроить пороги") and hasAnyAncestor(isPopup())).performClick()
        screen.settle()
        compose.onAllNodes(hasText(StringResources.get(StringKey.DATA_TABLE_THRESH_MAX)) and hasSetTextAction())[0].performTextReplacement("22.5")
        ShadowDialog.getLatestDialog().onBackPressed()
        screen.settle()
        assertTrue(longestRedRow() > 100)
    }

    /** The chart's sessions sheet ("Загрузить сессии") on a file of two sessions: its count of the picked sessions. */
    @Test
    fun theSessionsSheetCountsTheFilesSessions() {
        val activity = openFromLibrary(second = true)
        screen.click(activity, "График")
        screen.click(activity, "Загрузить сессии")
        assertEquals(1, compose.onAllNodes(hasText("Выбрано: 2 из 2")).fetchSemanticsNodes().size)
    }

    /** The sessions sheet's pick reaches the chart: the newest session drawn (T flat at 30), then, with it unchecked and
     * the pick applied, the first one alone (T rising from 20 to 24). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSessionsPickedInTheSheetAreTheOnesDrawn() {
        val activity = openFromLibrary(second = true)
        screen.click(activity, "График")
        val rows = firstChartRows()
        fun longestRedRow() = drawn(activity, 0xFFE53935, rows).maxOf { it.size }
        assertTrue(longestRedRow() > 100)
        screen.click(activity, "Загрузить сессии")
        // The sheet (a window of its own): session 2's row unchecked, then its Apply.
        compose.onNode(hasText("Сеанс 2") and isToggleable()).performClick()
        compose.onNode(hasText("Применить")).performClick()
        screen.settle()
        assertTrue(compose.onAllNodes(hasText("Сеанс 1")).fetchSemanticsNodes().isEmpty())
        assertTrue(longestRedRow() < 20)
        // The table lists the picked session's rows, and its violations-only switch is still off.
        screen.click(activity, "Таблица")
        assertEquals(listOf(1, 2, 3, 4, 5), rowNumbers(activity))
        screen.click(activity, "Ещё")
        compose.onNode(hasText("Таблица") and hasAnyAncestor(isPopup())).performClick()
        screen.settle()
        compose.onAllNodes(isToggleable() and hasAnySibling(hasText("Только нарушения")))[0].assertIsOff()
    }
}
