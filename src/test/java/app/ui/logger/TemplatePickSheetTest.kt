/*
 * Composes the threshold-template sheet inside the started app activity, with the store rooted in
 * a temporary folder. Every piece of sheet state is held by the test as a MutableState, so each
 * click is checked by reading what the sheet wrote. Templates are saved through the store and
 * copied into the templates list by hand. The last test drives the device picker instead, from its
 * new-template editor through to the apply callback.
 */
package app.ui.logger

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import app.audit.AuditLog
import app.datetime.Language
import app.device.DeviceType
import app.report.SanpinCustomTemplateBounds
import app.report.SanpinCustomTemplateMeta
import app.report.SanpinTemplateStore
import app.report.SanpinThresholdTemplate
import app.report.ThresholdCatalog
import app.report.screen.AccountInfo
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The threshold-template sheet has no caller in the build yet (its host, the online screen's
 * template dialog, is still out): the started app's activity composes it with the real store.
 */
@RunWith(RobolectricTestRunner::class)
class TemplatePickSheetTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val storage = TemporaryFolder()

    private val screen = ScreenText(compose)
    private val templates = mutableStateOf(emptyList<SanpinCustomTemplateMeta>())
    /**
     * This is the initial pick, which the first test expects to find marked selected before
     * anything is clicked.
     */
    private val selected = mutableStateOf<TemplateKind>(Builtin("ilp_mu_3970_overheat"))
    private val editor = mutableStateOf<Change?>(null)
    private val pendingDelete = mutableStateOf<SanpinCustomTemplateMeta?>(null)
    private val preview = mutableStateOf<SanpinThresholdTemplate?>(null)

    private var controller: ActivityController<AppActivity>? = null

    /**
     * Providers run first so that Settings() has a context. The language is set before the start
     * so the screen text is English, and the storage root is set once the activity is up.
     */
    private fun startSheet(): AppActivity {
        screen.startProviders()
        Settings().putString("ui.language", "EN")
        val activity = screen.start().also { controller = it }.get()
        Settings().putString("storage.rootDir", storage.root.absolutePath)
        return activity
    }

    @After
    fun reset() {
        controller?.pause()?.stop()?.destroy()
        // The start journals itself; later tests begin a fresh chain.
        AuditLog.clear()
        Settings().remove("ui.language")
        Settings().remove("storage.rootDir")
    }

    /**
     * Replaces the activity's content with just the sheet, wired to the test's state holders and
     * the given display unit.
     */
    private fun show(activity: AppActivity, unit: String) = activity.setContent {
        Column {
            TemplatePickSheet(
                AccountInfo.of(false), templates, Language.EN, unit, selected, editor, pendingDelete,
                ThresholdCatalog.THRESHOLDS, preview,
            )
        }
    }

    @Test
    fun presetGivesItsBoundsAndASavedCustomTemplateIsListedPickedAndLoadedForEditing() {
        val activity = startSheet()
        // Saving returns the new file id. The bounds are -20…-15 °C, with humidity at most 80 %.
        val id = SanpinTemplateStore.saveTemplate(SanpinCustomTemplateBounds(-20.0, -15.0, null, 80.0, null, null), "Freezer 2", "")
        templates.value = SanpinTemplateStore.listTemplates()
        show(activity, "°C")

        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "[ILP: above norm (> +8 °C) Temperature: ≤ 8 °C] (selected)" in shown)
        // Picking a preset stores it as Builtin, and its catalog entry carries the 2…8 °C bounds
        // named in the row.
        screen.click(activity, "ILP: norm (+2…+8 °C) Temperature: 2…8 °C")
        val preset = ThresholdCatalog.findById((selected.value as Builtin).id)!!
        assertEquals(2.0 to 8.0, preset.tempLoC to preset.tempHiC)
        screen.click(activity, "Details")
        // Details puts the picked preset into preview and leaves the selection alone.
        assertEquals("cold_chain", preview.value!!.id)

        // The custom template is listed under its name with the bounds read back from its file.
        val row = "Freezer 2 Temperature: -20…-15 °C; Humidity: ≤ 80 %"
        assertTrue(screen.lines(activity).toString(), "[$row]" in screen.lines(activity))
        screen.click(activity, row)
        // The custom row selects by file id. The catalog resolves custom:<id> by reading the saved
        // file, which gives -15 °C as the upper bound.
        assertEquals(Custom(id), selected.value)
        assertEquals(-15.0, ThresholdCatalog.findById("custom:${(selected.value as Custom).fileId}")!!.tempHiC!!, 0.0)

        screen.click(activity, "Edit")
        // Edit loads the file's name and bounds into an Edit change. Delete template only asks
        // through pendingDelete, and Create custom opens an EmptyReport.
        assertEquals(Edit(id, "Freezer 2", SanpinCustomTemplateBounds(-20.0, -15.0, null, 80.0, null, null)), editor.value)
        screen.click(activity, "Delete template")
        assertEquals(SanpinCustomTemplateMeta(id, "Freezer 2"), pendingDelete.value)
        screen.click(activity, "Create custom")
        assertEquals(EmptyReport(), editor.value)
    }

    @Test
    fun noCustomTemplatesShowsThePlaceholderAndAVanishedFileLeavesItsRowWithoutBoundsOrEdit() {
        val activity = startSheet()
        // With °F chosen, the preset's 2…8 °C becomes 35.6…46.4 °F (2 × 1.8 + 32 and 8 × 1.8 +
        // 32).
        show(activity, "°F")
        var shown = screen.lines(activity)
        assertTrue(shown.toString(), "No own templates" in shown)
        // Bounds are stored in °C and shown converted under the chosen unit.
        assertTrue(shown.toString(), "[ILP: norm (+2…+8 °C) Temperature: 35.6…46.4 °F]" in shown)

        val id = SanpinTemplateStore.saveTemplate(SanpinCustomTemplateBounds(null, 8.0, null, null, null, null), "Gone", "")
        templates.value = SanpinTemplateStore.listTemplates()
        // The file is deleted after the list was read, so its row stays but has no bounds to show.
        File(File(storage.root, "templates/sanpin"), "$id.json").delete()
        shown = screen.lines(activity)
        assertTrue(shown.toString(), "[Gone]" in shown && "No own templates" !in shown)
        screen.click(activity, "Edit")
        // With no file to load, Edit leaves the editor closed.
        assertNull(editor.value)
    }

    /** DeviceDialogs' picker: a template made in its editor is stored, listed selected, and applied with its bounds. */
    @Test
    fun aTemplateMadeInThePickersEditorIsStoredSelectedAndApplied() {
        val activity = startSheet()
        var applied: SanpinThresholdTemplate? = null
        activity.setContent { ShowTemplatePicker(DeviceType.ECLERK_M_T, null, { applied = it }, {}) }
        // The click is sent as a semantics action, which does not depend on where the node is laid
        // out.
        compose.onNodeWithText("New template").performSemanticsAction(SemanticsActions.OnClick)
        screen.settle()
        // The first text field takes the space-padded name. The third takes the comma-decimal 8,5,
        // which comes back as the upper temperature bound 8.5.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("  Fridge ")
        compose.onAllNodes(hasSetTextAction())[2].performTextInput("8,5")
        // The last Apply node belongs to the editor; applying it saves the trimmed name as the
        // file id Fridge.
        compose.onAllNodesWithText("Apply").onLast().performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        assertEquals(listOf(SanpinCustomTemplateMeta("Fridge", "Fridge")), SanpinTemplateStore.listTemplates())
        // The second Apply passes the now selected template to the callback, with its id prefixed
        // by custom:.
        compose.onAllNodesWithText("Apply").onLast().performSemanticsAction(SemanticsActions.OnClick)
        assertEquals("custom:Fridge" to 8.5, applied!!.id to applied!!.tempHiC)
    }
}
