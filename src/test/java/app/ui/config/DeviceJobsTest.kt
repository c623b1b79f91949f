package app.ui.config

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import java.time.Duration
import java.time.Instant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import app.device.RecordType
import app.device.StartType
import app.device2.LoggerStandIn
import app.device2.SessionRegistry
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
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
import org.robolectric.Shadows.shadowOf

/** The Device tab's jobs from the start, with the USB logger stand-in plugged in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoggerStandIn::class])
class DeviceJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        ScreenText.unplug()
        SessionRegistry.session.connectionState.selection.value = null
        SessionRegistry.session.connectionState.errorState.value = null
    }

    /** Starts on the Device tab and plugs the logger in; answers the started activity. */
    private fun startWithLogger(setUp: (app.device.DeviceRecord) -> Unit = {}): AppActivity {
        LoggerStandIn.reset(setUp)
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        return screen.start().also { controller = it }.get().also { plugIn() }
    }

    private fun plugIn() {
        LoggerStandIn.plugIn()
        val deadline = System.currentTimeMillis() + 10_000
        while (SessionRegistry.session.currentSession() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    private fun scrollTo(text: String) {
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText(text, substring = true))
        screen.settle()
    }

    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun dialogClick(text: String) {
        compose.onAllNodes(hasText(text) and hasClickAction()).onLast().performClick()
        screen.settle()
    }

    private fun field(text: String) = compose.onAllNodes(hasSetTextAction() and hasText(text)).onFirst()

    /** No logger: ConfigScreens' connect prompt; plugged in with its permission granted, the logger's pages. */
    @Test
    fun withoutALoggerTheTabAsksForOneAndShowsTheLoggerOncePlugged() {
        LoggerStandIn.reset()
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        val activity = screen.start().also { controller = it }.get()
        assertTrue(screen.lines(activity).toString(), "Подключите приборе по USB" in screen.lines(activity))
        plugIn()
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "Склад 7" in shown && "[Настройка]" in shown && "Подключите приборе по USB" !in shown)
    }

    /** The time card: a stopped logger's sync sets its clock to the phone's, shown on the card; a recording logger's is off with its hint. */
    @Test
    fun clockSyncSetsTheLoggersClock() {
        val hint = "Синхронизация времени недоступна во время записи"
        val activity = startWithLogger()
        scrollTo("Синхр. с телефоном")
        compose.onNode(hasText("Синхр. с телефоном") and hasClickAction()).assertIsEnabled()
        assertTrue(!shows(hint))
        screen.click(activity, "Синхр. с телефоном")
        val clock = LoggerStandIn.clock
        assertTrue("$clock", clock != null && Math.abs(Duration.between(clock, Instant.now()).seconds) < 5)
        assertTrue(screen.lines(activity).toString(), formatTime(clock!!) in screen.lines(activity))
        close()
        startWithLogger { LoggerStandIn.status = app.device.DeviceStatus.ON }
        scrollTo("Синхр. с телефоном")
        compose.onNode(hasText("Синхр. с телефоном") and hasClickAction()).assertIsNotEnabled()
        assertTrue(shows(hint))
    }

    /** Sessions: from the Data tab's "Загрузить сессии", the information page downloads the logger's sessions with the top bar's progress; the Data and Reports tabs then hold them. */
    @Test
    fun theLoggersSessionsAreDownloadedWithProgressIntoTheDataAndReportsTabs() {
        LoggerStandIn.reset { LoggerStandIn.onDataRead = { Thread.sleep(300) } }
        SettingsNavigator.instance.roamTo(SettingsRoute.Data)
        val activity = screen.start().also { controller = it }.get()
        plugIn()
        // The Data tab's empty state leads to the Device tab, whose information page downloads.
        dialogClick("Загрузить сессии")
        var seen = false
        await { seen = seen || screen.lines(activity).any { it.startsWith("Чтение сессий (") }; "Всего:" in screen.lines(activity).joinToString() }
        assertTrue(seen)
        scrollTo("Всего:")
        assertTrue(screen.lines(activity).toString(), "Всего: 1 сессий, 60 измерений" in screen.lines(activity))
        screen.click(activity, "Данные")
        assertTrue(screen.lines(activity).toString(), screen.lines(activity).any { it.startsWith("[1 ") })
        screen.click(activity, "Архив отчётов")
        val reports = screen.lines(activity)
        assertTrue(reports.toString(), "Выбрано: 1 из 1" in reports && reports.any { "deviceType=ECLERK_M_T," in it })
    }

    /** A logger unplugged during the Info page's download: the load fails without stopping the app, and the tab asks for a logger again. */
    @Test
    fun aLoggerUnpluggedDuringTheDownloadLeavesTheConnectPrompt() {
        val activity = startWithLogger { LoggerStandIn.onDataRead = { Thread.sleep(300) } }
        await { screen.lines(activity).any { it.startsWith("Чтение сессий (") } }
        val usb = shadowOf(activity.getSystemService(android.hardware.usb.UsbManager::class.java))
        usb.removeUsbDevice(app.device2.loggerUsbDevice())
        activity.sendBroadcast(android.content.Intent(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED)
            .putExtra(android.hardware.usb.UsbManager.EXTRA_DEVICE, app.device2.loggerUsbDevice()))
        await { SessionRegistry.session.connectionState.loading.value == false }
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "Подключите приборе по USB" in shown && shown.none { it.startsWith("Чтение сессий (") })
    }

    /** Runs the main looper until [done] (writes on the IO dispatcher answer on Main). */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) { screen.settle(); Thread.sleep(20) }
    }

    /** The configuration form refuses a time start while the logger's clock is unknown, then a start in the past (by that clock), each with its own message, and writes nothing. */
    @Test
    fun theConfigFormRefusesAStartInThePast() {
        val activity = startWithLogger {
            it.deviceSubKind = app.device.StartType.TIME
            it.sessionStart = Instant.parse("2024-01-01T00:00:00Z")
            it.sessionEnd = Instant.parse("2024-01-02T00:00:00Z")
        }
        screen.click(activity, "Настройка")
        scrollTo("Сохранить")
        screen.click(activity, "Сохранить")
        assertTrue(shows("Сначала обновите время регистратора (блок «Время» → «Обновить»)"))
        screen.click(activity, "Инфо")
        scrollTo("Синхр. с телефоном")
        screen.click(activity, "Синхр. с телефоном")
        screen.click(activity, "Настройка")
        field("Склад 7").performTextReplacement("Склад 9")
        scrollTo("Сохранить")
        screen.click(activity, "Сохранить")
        assertTrue(shows("Старт не может быть в прошлом (ориентир — время регистратора)"))
        assertEquals("Склад 7", LoggerStandIn.record().deviceName)
    }

    /** A logger whose name starts with '#' is locked: the form says so and its save is refused with the form's message. */
    @Test
    fun aLockedNameIsNotWritten() {
        val activity = startWithLogger { it.deviceName = "#Склад 7" }
        screen.click(activity, "Настройка")
        assertTrue(shows("Символ # в названии не поддерживается регистратором"))
        field("#Склад 7").performTextReplacement("Склад 9")
        scrollTo("Сохранить")
        screen.click(activity, "Сохранить")
        assertTrue(shows("⛔ Запись заблокирована: имя начинается с '#'"))
        assertEquals("#Склад 7", LoggerStandIn.record().deviceName)
    }

    /** The configuration form: name, recording and start modes, blinking, daily cycle and start/stop times are written; a stop before the start is refused. */
    @Test
    fun theConfigFormWritesItsFields() {
        val day = java.time.LocalDate.now().plusDays(1)
        fun at(hour: Int) = day.atTime(hour, 0).atZone(java.time.ZoneId.systemDefault()).toInstant()
        val activity = startWithLogger { it.sessionStart = at(8); it.sessionEnd = at(10) }
        scrollTo("Синхр. с телефоном")
        screen.click(activity, "Синхр. с телефоном")
        screen.click(activity, "Настройка")
        field("Склад 7").performTextReplacement("Склад 9")
        scrollTo("До заполнения памяти")
        dialogClick("До заполнения памяти")
        dialogClick("Циклическая запись")
        scrollTo("Сразу")
        dialogClick("Сразу")
        dialogClick("По времени")
        compose.onAllNodes(isToggleable()).fetchSemanticsNodes().indices.forEach { compose.onAllNodes(isToggleable())[it].performSemanticsAction(SemanticsActions.OnClick) }
        field("08:00:00").performTextReplacement("11:00:00")
        scrollTo("Сохранить")
        screen.click(activity, "Сохранить")
        assertTrue(shows("Время окончания должно быть позже старта"))
        field("10:00:00").performTextReplacement("12:00:00")
        screen.click(activity, "Сохранить")
        await { LoggerStandIn.record().deviceName == "Склад 9" }
        val record = LoggerStandIn.record()
        assertEquals(listOf("Склад 9", RecordType.CYCLIC, StartType.TIME, true, true, at(11), at(12)), listOf(record.deviceName,
            record.deviceKind, record.deviceSubKind, record.enabled, record.isActive, record.sessionStart, record.sessionEnd))
    }

    /** A delayed-start logger's button start: the delay is refused outside 0..60 min with the form's message, then written. */
    @Test
    fun theStartDelayIsWrittenWithinItsBounds() {
        val activity = startWithLogger { LoggerStandIn.features = 5 }
        screen.click(activity, "Настройка")
        scrollTo("Сразу")
        dialogClick("Сразу")
        dialogClick("Кнопка")
        field("0").performTextReplacement("61")
        scrollTo("Сохранить")
        screen.click(activity, "Сохранить")
        assertTrue(shows("Задержка старта: укажите целое число от 0 до 60 мин"))
        field("61").performTextReplacement("15")
        screen.click(activity, "Сохранить")
        await { LoggerStandIn.record().deviceSubKind == StartType.BUTTON }
        assertEquals(15, LoggerStandIn.record().extraB)
    }

    /** A new interval: its confirmation erases the logger's sessions (ClearSessionsJob), then writes; the Info page lists none. */
    @Test
    fun anIntervalChangeErasesTheSessionsFirst() {
        val activity = startWithLogger()
        screen.click(activity, "Настройка")
        dialogClick("10 с")
        dialogClick("30 с")
        scrollTo("Сохранить")
        screen.click(activity, "Сохранить")
        dialogClick("Записать")
        await { LoggerStandIn.record().interval and 0xFFFF == 30 }
        assertTrue(LoggerStandIn.catalog.isEmpty())
        screen.click(activity, "Инфо")
        scrollTo("Сессии записи")
        assertTrue(screen.lines(activity).toString(), "На регистраторе нет сессий" in screen.lines(activity))
    }

    /** Thresholds: the latched violation cleared; the upper limit edited and written after the erase confirmation. */
    @Test
    fun thresholdsAreWrittenAndTheLatchCleared() {
        val activity = startWithLogger { it.hazardHigh = 25 * 16; it.hazardHighTime = 6; it.extFlags = 8 }
        screen.click(activity, "Пороги")
        screen.click(activity, "Сбросить нарушение")
        await { LoggerStandIn.record().extFlags and 12 == 0 }
        assertEquals(0, LoggerStandIn.record().extFlags and 12)
        field("25").performTextReplacement("30")
        scrollTo("Записать пороги")
        screen.click(activity, "Записать пороги")
        dialogClick("Записать")
        await { LoggerStandIn.record().hazardHigh == 30 * 16 }
        assertEquals(30 * 16, LoggerStandIn.record().hazardHigh)
        assertTrue(LoggerStandIn.catalog.isEmpty())
    }

    /** Save to archive: the downloaded sessions go into the ECL library as an ECLERK file that parses back. */
    @Test
    fun theDownloadedSessionsAreSavedToTheLibrary() {
        val activity = startWithLogger()
        scrollTo("Всего:")
        scrollTo("Сохранить в архив данных")
        screen.click(activity, "Сохранить в архив данных")
        await { "Сохранено в «Архив данных»" in screen.lines(activity) }
        val entry = ecl.library.LibraryManager.listAvailable().last { "-SN4660-" in it.record.displayName }
        val values = app.report.EclerkFileParser.parseFile(entry.file).data!!.channelValues.values.single()[0]
        ecl.library.LibraryManager.deleteByIds(listOf(entry.record.id))
        assertEquals(60, values.size)
    }

    /** Templates: the form saved as a template is listed in the templates' menu, and applying it sets the form's name back. */
    @Test
    fun aSavedTemplateIsListedAndApplied() {
        val activity = startWithLogger()
        screen.click(activity, "Настройка")
        screen.click(activity, "Сохранить как шаблон")
        compose.onAllNodes(hasSetTextAction() and hasText("Склад 7")).onLast().performTextReplacement("Шаблон А")
        dialogClick("Сохранить")
        field("Склад 7").performTextReplacement("Склад 9")
        compose.onAllNodes(hasText("Шаблоны")).onFirst().performClick()
        screen.settle()
        compose.onAllNodes(hasText("Шаблон А") and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
        screen.settle()
        java.io.File(app.chart2.ChartScreen.getTemplatesDirectory(), "Шаблон А.json").delete()
        assertTrue(shows("Склад 7") && !shows("Склад 9"))
    }
}
