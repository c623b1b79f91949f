/*
 * Checks ChartScreen.saveChartPng end to end: it opens the system "create document" picker, writes
 * the bitmap as a PNG to the URI picked, and returns that URI. The picker is answered by hand
 * through Robolectric's activity shadow. A cancel, or a value that is no bitmap, gives null. Each
 * call starts undispatched on Dispatchers.Unconfined, so it runs on the test thread up to its
 * first suspension. awaitDone then drives the UI until the call completes.
 */
package app.chart2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.datetime.Language
import app.logging.LogFileWriter
import app.logging.LogKind
import app.logging.LogQueueItem
import com.garvimex.androidApp.ScreenText
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chart's "Save PNG": the rendered chart goes, as a PNG, to the file the user picks in the save dialog. */
@RunWith(RobolectricTestRunner::class)
class ChartPngSaveTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    /** The app's start runs a log writer thread for the whole JVM; it is stopped so that later tests start their own. */
    @After
    fun stopTheLogWriter() {
        // The SHUTDOWN item makes the writer thread leave its loop. The join waits for it for at
        // most 3 s.
        LogFileWriter.queue.offer(LogQueueItem(LogKind.SHUTDOWN))
        LogFileWriter.writerThread?.join(3000)
        LogFileWriter.writerThread = null
        // Clearing the thread and the started flag lets the next app start launch a new writer.
        LogFileWriter.started.set(false)
    }

    /**
     * A 40 × 20 bitmap filled with red, standing for a rendered chart.
     */
    private fun chart() = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun save(png: Any): Deferred<String?> =
        GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { ChartScreen.saveChartPng("chart", png, Language.EN) }

    private fun <T> Deferred<T>.awaitDone(): T {
        // Up to 100 rounds of settling the UI and sleeping 50 ms, about 5 s in all. If the call is
        // still running after that, getCompleted throws IllegalStateException and the test fails.
        repeat(100) { if (!isCompleted) { screen.settle(); Thread.sleep(50) } }
        @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
        return getCompleted()
    }

    @Test
    fun theChartIsSavedAsAPngWhereTheUserChooses() {
        val activity = screen.start().get()
        // The chart tab is opened first, so the save runs with the chart screen showing.
        screen.click(activity, StringResources.get(StringKey.NAV_CHART))
        val chart = chart()
        val result = save(chart)
        screen.settle()

        // The app's save picker asks for "chart_<epoch seconds>.png".
        val pick = shadowOf(activity).peekNextStartedActivityForResult()
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.action)
        assertTrue(pick.intent.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("chart_\\d+\\.png")))
        val chosenUri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Achart.png")
        val chosen = ByteArrayOutputStream()
        // Once this stream is registered, whatever the app writes to the picked URI through the
        // content resolver lands in chosen.
        shadowOf(activity.contentResolver).registerOutputStream(chosenUri, chosen)
        // The picker's result is delivered as RESULT_OK with the picked URI as its data, which
        // lets the suspended save go on.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(chosenUri))

        assertEquals(chosenUri.toString(), result.awaitDone())
        // The expected bytes are the same bitmap compressed to PNG at quality 100. The saved file
        // must match them byte for byte.
        val png = ByteArrayOutputStream().also { chart.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        assertArrayEquals(png, chosen.toByteArray())
    }

    @Test
    fun aCancelledPickOrSomethingThatIsNoImageSavesNothing() {
        val activity = screen.start().get()
        // Not a rendered chart: no picker opens and nothing is returned.
        assertNull(save("not a bitmap").awaitDone())
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())

        val result = save(chart())
        screen.settle()
        val pick = shadowOf(activity).peekNextStartedActivityForResult()
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        assertNull(result.awaitDone())
        // After a cancel, the pending target URI is cleared as well.
        assertNull(ChartScreen.saveTargetUri)
    }
}
