/*
 * Saves custom threshold templates into a temporary storage root and reads them back through
 * SanpinTemplateStore and ThresholdCatalog. The tests cover how an id is made from a name, the
 * bilingual descriptions built from the bounds, overwriting, and how bare and "custom:" ids are
 * resolved.
 */
package app.report

import com.russhwolf.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SanpinTemplateStoreTest {
    @get:Rule
    val storage = TemporaryFolder()

    @Before
    fun pointStorageAtTempFolder() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        // The store writes under this settings key, so pointing it at the rule's folder gives each
        // test an empty template directory.
        Settings().putString("storage.rootDir", storage.root.absolutePath)
    }

    @Test
    fun customTemplateIsSavedListedAndDescribedByItsBounds() {
        // With an empty third argument a new id is made from the name. The bounds read as
        // temperature 2…8, humidity ≤ 70 and pressure ≥ 950.5, as the descriptions below show.
        val id = SanpinTemplateStore.saveTemplate(
            SanpinCustomTemplateBounds(2.0, 8.0, null, 70.0, 950.5, null), "Склад: камера 1", ""
        )
        // The colon in the name becomes an underscore in the id.
        assertEquals("Склад_ камера 1", id)
        assertEquals(listOf(SanpinCustomTemplateMeta(id, "Склад: камера 1")), SanpinTemplateStore.listTemplates())

        val template = SanpinTemplateStore.getTemplateInfo("custom:$id")!!
        assertEquals("custom:$id", template.id)
        assertEquals(8.0, template.tempHiC!!, 0.0)
        assertEquals(
            "Пользовательский шаблон: Температура: 2…8 °C; Влажность: ≤ 70 %; Давление: ≥ 950,5 гПа",
            template.descriptionRu
        )
        // The English description uses a decimal point and hPa; the Russian one uses a comma.
        assertEquals("Custom template: Temperature: 2…8 °C; Humidity: ≤ 70 %; Pressure: ≥ 950.5 hPa", template.descriptionEn)

        // Saving under the same id replaces the file; a template without bounds gets the bare description.
        SanpinTemplateStore.saveTemplate(SanpinCustomTemplateBounds(null, null, null, null, null, null), "Пусто", "custom:$id")
        // The bare id finds the template as well as the "custom:" form does.
        assertEquals("Пользовательский шаблон", SanpinTemplateStore.getTemplateInfo(id)!!.descriptionRu)
        assertNull(SanpinTemplateStore.getTemplateInfo("custom:missing"))
    }

    @Test
    fun catalogFindsBuiltInTemplatesAndRoutesCustomIdsToTheStore() {
        val coldChain = ThresholdCatalog.findById("cold_chain")!!
        assertEquals(2.0, coldChain.tempLoC!!, 0.0)
        assertEquals(8.0, coldChain.tempHiC!!, 0.0)
        // Lookup of built-in ids is case-sensitive.
        assertNull(ThresholdCatalog.findById("COLD_CHAIN"))
        val id = SanpinTemplateStore.saveTemplate(SanpinCustomTemplateBounds(null, 25.0, null, null, null, null), "cold_chain", "")
        // A custom template named like a built-in one is reached only through its "custom:" id.
        assertEquals(25.0, ThresholdCatalog.findById("custom:$id")!!.tempHiC!!, 0.0)
        // The bare id resolves to the built-in template (8 °C), not to the custom one with 25 °C.
        assertEquals(8.0, ThresholdCatalog.findById(id)!!.tempHiC!!, 0.0)
    }
}
