package eclerkmp.common.generated.resources

import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResTest {
    @Test
    fun pdfFontIsReadFromTheModulesComposeResources() {
        // Robolectric does not start manifest providers; this one hands Compose resources the context.
        Robolectric.setupContentProvider(AndroidContextProvider::class.java)
        // ReportPdfExporter embeds this font; a TrueType file starts with version 1.0.
        val bytes = runBlocking { Res.readBytes("files/DejaVuSans.ttf") }
        assertArrayEquals(byteArrayOf(0, 1, 0, 0), bytes.copyOf(4))
    }
}
