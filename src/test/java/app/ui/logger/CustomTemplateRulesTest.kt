/*
 * Checks how the template store lists and reads back files under templates/sanpin, and how it
 * turns new names into file ids. The store is rooted in a temporary folder through the
 * "storage.rootDir" setting. Each test points the store at its folder before it runs, and the
 * setting is removed afterwards so that no test sees another's files.
 */
package app.ui.logger

import app.report.SanpinCustomTemplateBounds
import app.report.SanpinCustomTemplateMeta
import app.report.SanpinTemplateStore
import com.russhwolf.settings.Settings
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The custom-template store's checks on names and on the files it reads back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CustomTemplateRulesTest {
    @get:Rule
    val storage = TemporaryFolder()

    /**
     * These bounds set only the second value, which the picker shows as an upper temperature bound
     * of 8 °C. The naming test needs some bounds, but their values do not matter.
     */
    private val bounds = SanpinCustomTemplateBounds(null, 8.0, null, null, null, null)

    @Before
    fun pointStorageAtTempFolder() {
        // Settings() takes its context from androidx.startup, so this provider must run before the
        // first setting is written.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        Settings().putString("storage.rootDir", storage.root.absolutePath)
    }

    @After
    fun reset() {
        Settings().remove("storage.rootDir")
    }

    @Test
    fun unreadableFilesAreLeftOutAndABlankNameShowsTheFileId() {
        val dir = File(storage.root, "templates/sanpin").apply { mkdirs() }
        File(dir, "broken.json").writeText("{\"name\": \"Broken\", ")
        File(dir, "unnamed.json").writeText("{\"tempHiC\": 5.0}")
        File(dir, "notes.txt").writeText("{\"name\": \"Notes\"}")
        File(dir, "zeta.json").writeText("{\"name\": \"  \", \"tempHiC\": 5.0}")
        File(dir, "cold.json").writeText("{\"name\": \"Alpha\", \"tempLoC\": 2.0, \"addedLater\": true}")

        // Of the five files, only cold and zeta are expected. Broken JSON, a file with no name key
        // and a non-.json file are left out. An unknown key does not stop a file being read, and a
        // blank name falls back to the file id.
        assertEquals(
            listOf(SanpinCustomTemplateMeta("cold", "Alpha"), SanpinCustomTemplateMeta("zeta", "zeta")),
            SanpinTemplateStore.listTemplates(),
        )
        assertNull(SanpinTemplateStore.getTemplateInfo("broken"))
        // A custom: prefix followed only by blanks finds no file.
        assertNull(SanpinTemplateStore.getTemplateInfo("custom:   "))
        assertEquals(2.0, SanpinTemplateStore.getTemplateInfo("cold")!!.tempLoC!!, 0.0)
    }

    @Test
    fun newTemplateNamesBecomeSafeCappedFileIds() {
        // The name is trimmed. An existing id that is blank after its custom: prefix counts as
        // none, so a new id is made from the name.
        assertEquals("Fridge", SanpinTemplateStore.saveTemplate(bounds, "  Fridge  ", "custom:  "))
        // The id is capped at 64 characters, while the listed name below keeps all 100.
        assertEquals("x".repeat(64), SanpinTemplateStore.saveTemplate(bounds, "x".repeat(100), ""))
        // A blank name gets a generated id beginning with sanpin_, and that id is then also shown
        // as its listed name.
        val unnamed = SanpinTemplateStore.saveTemplate(bounds, "   ", "")
        assertTrue(unnamed, unnamed.startsWith("sanpin_"))

        val listed = SanpinTemplateStore.listTemplates()
        assertEquals(listOf("Fridge", unnamed, "x".repeat(100)), listed.map { it.name })
        assertEquals(listOf("Fridge", unnamed, "x".repeat(64)), listed.map { it.fileId })
    }
}
