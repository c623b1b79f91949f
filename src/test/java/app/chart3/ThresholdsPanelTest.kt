package app.chart3

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import app.device2.SessionRegistry
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chart's thresholds dialog (the first commit's PanelContent) on a T/RH session opened from the ECL library. */
@RunWith(RobolectricTestRunner::class)
class ThresholdsPanelTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    @After
    fun reset() {
        ScreenText.unplug()
        SessionRegistry.session.connectionState.errorState.value = null
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
    }

    private fun inDialog(text: String) = compose.onAllNodes(hasText(text) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty()

    /** A template picked through the dialog's template button: the dialog names it. */
    @Test
    fun aTemplatePickedThroughTheThresholdsDialogIsNamedThere() {
        val activity: AppActivity = screen.start().get()
        screen.openLibrarySession(activity)
        screen.click(activity, "Данные")
        screen.click(activity, "График")
        screen.click(activity, "Ещё")
        compose.onNode(hasText("Настроить пороги") and hasAnyAncestor(isPopup())).performClick()
        screen.settle()
        // The panel: the template button (a T/RH logger takes templates) and the thresholds section, no logger's button.
        assertTrue(inDialog("Пороги") && !inDialog("Пороги из регистратора"))
        compose.onNode(hasText("Выбрать шаблон") and hasAnyAncestor(isDialog())).performClick()
        screen.settle()
        // The picker (a sheet in place of the dialog): the template, then "Применить"; the dialog, opened again, names it.
        compose.onNode(hasText("ИЛП: норма (+2…+8 °C)")).performClick()
        compose.onNode(hasText("Применить")).performClick()
        screen.settle()
        screen.click(activity, "Ещё")
        compose.onNode(hasText("Настроить пороги") and hasAnyAncestor(isPopup())).performClick()
        screen.settle()
        assertTrue(inDialog("Активный шаблон: ИЛП: норма (+2…+8 °C)"))
    }
}
