/*
 * Exercises the ECL library through LibraryManager, FileValidator and the screen's renameEntry and
 * countCheck helpers, using files written to the app's files folder. Before each test the storage
 * root setting is pointed at eclerk-data under that folder and the cached library is dropped.
 * eclerk() writes a small logger file whose signature can be spoiled to make a broken one. Import,
 * validation with its open stamp, rename and delete are each checked through the returned entries
 * and the reloaded index.
 */
package ecl.library

import androidx.compose.runtime.mutableStateOf
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.device.Device
import app.device2.SessionRegistry
import app.ecl.ui.countCheck
import app.ecl.ui.renameEntry
import com.russhwolf.settings.Settings
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The library's rules: import, open (FileValidator), rename and delete of .eclerk files. */
@RunWith(RobolectricTestRunner::class)
class EclLibraryRulesTest {
    private lateinit var dir: File

    @Before
    fun root() {
        // Runs the androidx startup initializers, as the manifest's provider would, because
        // Robolectric does not start that provider by itself.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garvimex.androidApp.androidx-startup")
        dir = ApplicationProvider.getApplicationContext<android.content.Context>().filesDir
        Settings().putString("storage.rootDir", File(dir, "eclerk-data").absolutePath)
        // Dropping the cached value makes the next library call use the root stored just above,
        // not one left over from an earlier test.
        StoragePaths.cachedLibrary = null
    }

    /** An ECLERK file with no sessions: magic, version, time, metadata JSON, zero sensors, SHA-256. */
    private fun eclerk(name: String, signed: Boolean = true): File {
        val meta = """{"serialNumber": 4321, "deviceSubtype": "ECLERK_M_T"}""".toByteArray()
        // The layout is little-endian: 4 magic bytes, version 1, an 8-byte time of 0, the metadata
        // length, the metadata, then a sensor count of 0. With this 53-byte JSON the body is
        // 4+4+8+4+53+4 = 77 bytes, which fills the buffer exactly.
        val body = ByteBuffer.allocate(4 + 4 + 8 + 4 + meta.size + 4).order(ByteOrder.LITTLE_ENDIAN)
            .put("ECLK".toByteArray()).putInt(1).putLong(0).putInt(meta.size).put(meta).putInt(0).array()
        // The digest covers the whole body and is appended after it, so a signed file is 77+32 =
        // 109 bytes. For an unsigned file the digest's first byte is raised by one, so it no
        // longer matches the body.
        val sig = MessageDigest.getInstance("SHA-256").digest(body).also { if (!signed) it[0] = (it[0] + 1).toByte() }
        return File(dir, name).apply { writeBytes(body + sig) }
    }

    @Test
    fun importKeepsTheParsedDetailsAndARepeatImportReturnsTheSameRecord() {
        val source = eclerk("cellar.eclerk")
        val entry = LibraryManager.importFile(source, source.name)!!
        // The display name is the file name without its extension, and the serial number is read
        // from the metadata JSON and kept as text.
        assertEquals("cellar", entry.record.displayName)
        assertEquals("4321", entry.record.serialNumber)
        assertEquals(source.readBytes().toList(), entry.file.readBytes().toList())
        // Importing the same file again gives an equal record and adds no second one, as the count
        // of one below confirms.
        assertEquals(entry.record, LibraryManager.importFile(source, source.name)!!.record)
        assertEquals(1, LibraryManager.listAvailable().size)
        // Not a logger file: refused before anything is copied.
        assertNull(LibraryManager.importFile(File(dir, "notes.eclerk").apply { writeText("just some text") }, null))
    }

    @Test
    fun aValidFileOpensAsTheSessionSourceAndABrokenOneDoesNot() {
        val good = LibraryManager.importFile(eclerk("good.eclerk"), "good.eclerk")!!
        // For the signed file, verifyAndTouch passes, stamps lastOpenedAtMs in the index and loads
        // the logger into the session's ECL facade, which then holds serial 4321 and is enabled.
        assertTrue(FileValidator.verifyAndTouch(good.file, good.record.id, good.fileName()))
        assertNotNull(LibraryManager.loadIndex().records.single { it.id == good.record.id }.lastOpenedAtMs)
        val facade = SessionRegistry.session.eclFacade
        assertEquals(4321, (facade.preferState.items.value as Device).serialNumber)
        assertEquals(true, facade.preferState.enabled.value)

        // A bad signature still imports (without details) but does not open, and is not stamped.
        val bad = LibraryManager.importFile(eclerk("bad.eclerk", signed = false), "bad.eclerk")!!
        assertNull(bad.record.serialNumber)
        assertFalse(FileValidator.verifyAndTouch(bad.file, bad.record.id, bad.fileName()))
        assertNull(LibraryManager.loadIndex().records.single { it.id == bad.record.id }.lastOpenedAtMs)
    }

    @Test
    fun renameDropsTheExtensionAndRefusesAnEmptyNameAndDeleteRemovesTheFile() = runBlocking {
        val entry = LibraryManager.importFile(eclerk("a.eclerk"), "a.eclerk")!!
        // The name is trimmed and its extension dropped whatever its case, so " Cellar.ECLERK "
        // becomes "Cellar". ".eclerk" leaves nothing, so renameEntry gives null and the earlier
        // name stays.
        assertEquals("Cellar", renameEntry(entry, mutableStateOf(" Cellar.ECLERK "))!!.record.displayName)
        assertNull(renameEntry(entry, mutableStateOf(".eclerk")))
        assertEquals("Cellar", LibraryManager.listAvailable().single().record.displayName)

        // countCheck deletes the entry and returns true once both the file and its record are
        // gone.
        assertTrue(countCheck(entry))
        assertFalse(entry.file.exists())
        assertTrue(LibraryManager.listAvailable().isEmpty())
        // The record is gone, so a second delete removes nothing.
        assertFalse(countCheck(entry))
    }
}
