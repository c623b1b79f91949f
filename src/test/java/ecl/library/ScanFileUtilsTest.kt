/*
 * Checks ScanFileUtils on a temporary folder holding an .ecl file, a text file, and an .ECLERK
 * file in a subfolder. collectFiles keeps only the logger files, looks into subfolders only when
 * recursive is set, and matches the extension whatever its case. copyToCache must copy a file into
 * the app cache under a name in which the space and the slash become underscores.
 */
package ecl.library

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Using the plain Application means the app's own application class is not started for these file
 * checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScanFileUtilsTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun collectsOnlyLoggerFilesAndCopiesThemIntoTheCache() {
        val root = tmp.newFolder("scan")
        File(root, "a.ecl").writeText("one")
        File(root, "notes.txt").writeText("skip")
        File(root, "sub").mkdirs()
        File(root, "sub/b.ECLERK").writeText("two")

        val flat = LinkedHashMap<String, ScannedFile>()
        ScanFileUtils.collectFiles(flat, root, recursive = false)
        assertEquals(listOf("a.ecl"), flat.values.map { it.file.name })

        val deep = LinkedHashMap<String, ScannedFile>()
        ScanFileUtils.collectFiles(deep, root, recursive = true)
        assertEquals(setOf("a.ecl", "b.ECLERK"), deep.values.map { it.file.name }.toSet())

        val context = ApplicationProvider.getApplicationContext<Context>()
        val copy = ScanFileUtils.copyToCache(context, Uri.fromFile(File(root, "a.ecl")), "a b/c.ecl")!!
        assertEquals("a_b_c.ecl", copy.name)
        assertTrue(copy.path.startsWith(context.cacheDir.path))
        assertEquals("one", copy.readText())
    }
}
