/*
 * Calls the config template save action once and reads back the JSON file it writes. Settings
 * point the storage root at a temporary folder. Because the file-name state is blank, a generated
 * name under templates is used, and the stored name, period and blink flag are then checked.
 */
package app.ui.config

import androidx.compose.runtime.mutableStateOf
import app.device.ConfigKind
import app.device.DeviceRecord
import app.device.RecordType
import app.device.StartType
import com.russhwolf.settings.Settings
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The config template file's rules: a blank name gets a generated one, the period is kept to 16 bits. */
@RunWith(RobolectricTestRunner::class)
class TemplateSaveActionTest {
    @get:Rule
    val storage = TemporaryFolder()

    @Test
    fun aBlankNameGetsAGeneratedFileAndThePeriodIsMaskedTo16Bits() {
        // Points the storage root at the temporary folder, so the templates directory contains
        // exactly the one file this test creates.
        Settings().putString("storage.rootDir", storage.root.absolutePath)
        val record = DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, true)
        val before = System.currentTimeMillis()

        // The text lambda returns its second argument unchanged. The blank first state leads to a
        // generated file name, and the second state is the name written into the JSON.
        TemplateSaveAction(record, { _, en -> en }, mutableStateOf("  "), mutableStateOf("Cold \"A\""), mutableStateOf("70000"),
            mutableStateOf(RecordType.entries.first()), mutableStateOf(StartType.entries.first()), mutableStateOf(false),
            mutableStateOf<String?>(null), mutableStateOf(true))()

        val file = java.io.File(storage.root, "templates").listFiles()!!.single()
        // The generated name has the form template_<number>.json, and the number is no smaller
        // than the time taken just before the call.
        val stamp = file.name.removePrefix("template_").removeSuffix(".json").toLong()
        assertTrue(file.name, stamp >= before)
        val saved = JSONObject(file.readText())
        assertEquals("Cold \"A\"", saved.getString("name"))
        // 70000 does not fit in 16 bits, so the stored period is 70000 and 0xFFFF, that is 4464.
        assertEquals(70000 and 0xFFFF, saved.getInt("period"))
        assertEquals(false, saved.getBoolean("isBlinking"))
    }
}
