/*
 * Runs the verification check end to end against an in-process HTTPS registry that records each
 * query string and replies from a scripted list. One test goes through the logger settings page;
 * the others call RegistryClient or verificationCheck directly. The @Before step starts the server
 * on a free port, makes HttpsURLConnection trust the local key, starts the providers and stores
 * the server's address in the base-URL setting. @After reverses each of these and clears the
 * shared device selection. Each test fills answers before its first request, since the handler
 * reads the list at request time.
 */
package app.verification

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import app.device.ConfigKind
import app.device.Device
import app.device.DeviceHeader
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.device2.SessionRegistry
import app.meter.Failure
import app.meter.RegistryClient
import app.meter.Success
import app.meter.Tone
import app.meter.VerificationCache
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.LocalTls
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Collections
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import sensor.decode.SensorDecoderFactory

/**
 * The FGIS verification check against a local HTTPS registry (127.0.0.1, LocalTls's key; the base URL setting points
 * at it). The registry answers each request with the next of [answers] (the last one repeats).
 */
@RunWith(RobolectricTestRunner::class)
class VerificationCheckTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    /**
     * Set only by the page test; in the others it stays null, and close skips the activity
     * teardown.
     */
    private var controller: ActivityController<AppActivity>? = null
    private lateinit var registry: HttpsServer
    private val queries: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * Pairs of HTTP status and body. The list must be non-empty before any request, since an empty
     * list gives the handler an index of -1.
     */
    private var answers: List<Pair<Int, String>> = emptyList()
    /**
     * Captured at construction, before startRegistry replaces the process-wide default, so that
     * close can put it back.
     */
    private val defaultSocketFactory: SSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private val dotted = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    @Before
    fun startRegistry() {
        registry = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        registry.httpsConfigurator = HttpsConfigurator(LocalTls.serverContext())
        registry.createContext("/fundmetrology/cm/xcdb/vri/select") { exchange ->
            queries += exchange.requestURI.rawQuery
            // Queries are counted after the append, so request n gets answer n-1 and every request
            // past the end gets the last one. With the single 503 answer, the third request reads
            // min(3, 1) - 1 = 0.
            val (code, body) = answers[minOf(queries.size, answers.size) - 1]
            val bytes = body.toByteArray()
            // The length is the UTF-8 byte count, which differs from the character count for the
            // Cyrillic bodies.
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        registry.start()
        // This replaces the default for every HttpsURLConnection in the process, which is why
        // close restores it.
        HttpsURLConnection.setDefaultSSLSocketFactory(LocalTls.clientContext().socketFactory)
        screen.startProviders()
        Settings().putString("meter.verification.baseUrl", "https://localhost:${registry.address.port}/fundmetrology/cm/xcdb/vri/select")
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        // The session is shared across tests, so the device selected by the page test would
        // otherwise remain.
        SessionRegistry.session.connectionState.selection.value = null
        registry.stop(0)
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory)
        Settings().remove("meter.verification.baseUrl")
    }

    /**
     * Builds one registry doc as JSON. The id is "1-", then the serial's digits, then the
     * verification year, so "1234" verified in 2025 gives "1-12342025". Dates are written in ISO
     * form by LocalDate.toString.
     */
    private fun record(serial: String, verified: LocalDate, validUntil: LocalDate, docType: String = "Свидетельство о поверке") =
        """{"vri_id":"1-${serial.filter { it.isDigit() }}${verified.year}","mi.number":"$serial","mi.mitnumber":"61870-15",""" +
            """"vri.verification_date":"$verified","vri.valid_date":"$validUntil","vri.result_doc_type":"$docType",""" +
            """"vri.org_title":"ЦСМ"}"""

    private fun docs(vararg records: String) = 200 to """{"response":{"docs":[${records.joinToString(",")}]}}"""

    /** Start → Menu → Settings → Logger → "Check verification": the selected logger's record is asked for and shown. */
    @Test
    fun theLoggerPageChecksTheLoggersVerification() {
        val validUntil = LocalDate.now().plusYears(1)
        answers = listOf(docs(record("1234", LocalDate.of(2025, 3, 1), validUntil)))
        val activity = screen.start().also { controller = it }.get()
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        // Selected once the Device tab is left: it would read the (absent) logger's sessions.
        val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00))
        SessionRegistry.session.connectionState.selection.value = Device(
            header.type, header.flags, 1234, SensorDecoderFactory.create(header.type, header.flags, ByteArray(16)),
            DeviceStatus.ON, DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, true), ByteArray(4), null,
        )
        // The entry can lie below the visible part of the settings list, so the container is
        // scrolled first. The click then targets the clickable node with that text, not a plain
        // label.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Регистратор"))
        compose.onNode(hasText("Регистратор") and hasClickAction()).performClick()
        screen.settle()
        compose.onNode(hasText("Проверить поверку")).performScrollTo().performClick()
        // The request runs on real sockets outside the Compose clock, so the page is polled for up
        // to 30 seconds. It settles between sleeps so the result can recompose.
        val deadline = System.currentTimeMillis() + 30_000
        while (compose.onAllNodes(hasText("Поверка действует")).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "no verification result on the page" }
            Thread.sleep(100)
            screen.settle()
        }

        // The logger's serial and, as it was made before 2021, the older type number.
        assertEquals(listOf("fq=mi.number:1234&fq=mi.mitnumber:61870-15&q=*"), queries)
        compose.onNode(hasText("Поверка: 01.03.2025 · до ${validUntil.format(dotted)}")).assertExists()
        compose.onNode(hasText("https://fgis.gost.ru/fundmetrology/cm/results/1-12342025")).assertExists()
        // The check also stores its result under the serial; the !! fails the test when nothing
        // was stored.
        val cached = runBlocking { VerificationCache.get("1234") }!!
        assertEquals(Tone.POSITIVE, cached.summary.tone)
        assertTrue(cached.isCurrentlyValid)
    }

    @Test
    fun theNewestRecordOfTheSameSerialDecides() {
        // One doc has another serial, one has a serial with leading zeros and a space, and one is
        // the newest. The expected count of 2 shows the other serial is dropped while "00 1234"
        // matches the padded input " 1234 ". The newest by verification date becomes primary, and
        // since its validity has ended the tone is NEGATIVE.
        answers = listOf(docs(
            record("9999", LocalDate.of(2025, 1, 1), LocalDate.now().plusYears(1)),
            record("00 1234", LocalDate.of(2019, 5, 1), LocalDate.of(2020, 5, 1)),
            record("1234", LocalDate.of(2023, 6, 1), LocalDate.of(2024, 6, 1)),
        ))
        val result = runBlocking { RegistryClient.checkVerification(" 1234 ", "61870-15") } as Success

        assertEquals(2, result.records.size)
        assertEquals("2023-06-01", result.primary!!.verificationDate)
        assertEquals(false, result.isCurrentlyValid)
        assertEquals(Tone.NEGATIVE, result.summary.tone)
        assertEquals(listOf("Поверка: 01.06.2023 · до 01.06.2024 · записей: 2"), result.summary.linesRu)
    }

    @Test
    fun anUnfitNoticeWarnsWhileTheDateIsStillValid() {
        answers = listOf(docs(record("1234", LocalDate.of(2025, 3, 1), LocalDate.now().plusYears(1), "Извещение о непригодности")))
        val result = runBlocking { RegistryClient.checkVerification("1234", "61870-15") } as Success

        assertTrue(result.hasUnfitNotice)
        assertEquals(Tone.WARNING, result.summary.tone)
        assertEquals("Unfit notice in registry", result.summary.headlineEn)
    }

    @Test
    fun serverErrorsAreRetriedAndThenReported() {
        answers = listOf(503 to "busy")
        // verificationCheck gives a function of a scope, which is invoked here with runBlocking's
        // own context.
        val result = runBlocking { verificationCheck("1234", "61870-15").invoke(CoroutineScope(coroutineContext)) } as Failure

        // Three queries reached the server, so the check made three attempts in all before
        // returning Failure.
        assertEquals(3, queries.size)
        assertTrue(result.messageEn, result.messageEn.startsWith("FGIS server is temporarily unavailable (error 503)."))
    }

    @Test
    fun aPlainHttpRegistryIsRefused() {
        Settings().putString("meter.verification.baseUrl", "http://localhost:${registry.address.port}/fundmetrology/cm/xcdb/vri/select")
        val result = runBlocking { verificationCheck("1234", "61870-15").invoke(CoroutineScope(coroutineContext)) } as Failure

        // The message is the check's own scheme rule, so the URL is refused before any connection
        // is tried.
        assertEquals("Meter verification base URL must use https", result.messageEn)
        assertTrue(queries.isEmpty())
    }
}
