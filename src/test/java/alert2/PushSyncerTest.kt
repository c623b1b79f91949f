/*
 * Runs PushSyncer.syncMessages against a local JDK HttpServer on a free port, with the push base
 * URL setting pointed at it. The server records each request body and answers 404 for the token
 * "gone" and 200 otherwise. Recipients are written to RecipientStore's file under a temporary
 * storage root. After the run the file is read back to check each recipient's stored delivery
 * result. start clears AlertSettings and stop removes the root setting and the temporary
 * directory, since both outlive the test.
 */
package alert2

import com.russhwolf.settings.Settings
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.Collections
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A push run against a local RuStore push HTTP server (the pushBaseUrl setting points at it). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PushSyncerTest {
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private val bodies: MutableList<String> = Collections.synchronizedList(ArrayList())
    private lateinit var server: HttpServer
    private lateinit var root: File

    @Before
    fun start() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        AlertSettings.settings.clear()
        root = Files.createTempDirectory("push").toFile()
        Settings().putString("storage.rootDir", root.path)
        // Port 0 lets the system pick a free port, which is read back through server.address.port.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            bodies += body
            // The push service refuses the token "gone".
            val code = if (JSONObject(body).getJSONObject("message").getString("token") == "gone") 404 else 200
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        server.start()
        AlertSettings.settings.putString("mobile.rustore.pushBaseUrl", "http://localhost:${server.address.port}")
    }

    @After
    fun stop() {
        server.stop(0)
        Settings().remove("storage.rootDir")
        root.deleteRecursively()
    }

    /** Each recipient but this instance's own token is tried; each one's outcome is written back to the store. */
    @Test
    fun aPushRunSendsToEachRecipientAndRecordsTheOutcome() {
        // This instance's own token; the recipient " self " matches it once its spaces are
        // trimmed.
        AlertSettings.settings.putString("mobile.rustore.token", "self")
        val recipients = listOf(
            FcmRecipient("phone-1", "Boss"),
            FcmRecipient("gone", "Old phone"),
            FcmRecipient("fcm-1", "Tablet", provider = "firebase"),
            FcmRecipient(" self ", "This phone"),
        )
        RecipientStore.getRecipientsFile().writeText(
            RecipientStore.json.encodeToString(ListSerializer(FcmRecipient.serializer()), recipients)
        )

        val result = runBlocking { PushSyncer.syncMessages(mapOf("title" to "Alarm", "body" to "T1 too hot")) }

        // Three targets: "phone-1", "gone" and "fcm-1", with " self " left out. Only "phone-1"
        // gets a 200, so one success.
        assertEquals(SyncResult(targets = 3, successCount = 1), result)
        // Only two requests arrive: the "firebase" recipient counts as a target, but no request
        // for it reaches this server.
        assertEquals(2, bodies.size)
        val first = JSONObject(bodies[0]).getJSONObject("message")
        assertEquals("phone-1", first.getString("token"))
        assertEquals("T1 too hot", first.getJSONObject("data").getString("body"))
        assertEquals("Alarm", first.getJSONObject("notification").getString("title"))
        val stored = RecipientStore.loadRecipients().associate { it.id to it.deliveryResult }
        // The self entry keeps an empty result, while the firebase recipient is recorded as
        // NOT_SENT just like the 404 one.
        assertEquals(mapOf("phone-1" to "SENT", "gone" to "NOT_SENT", "fcm-1" to "NOT_SENT", " self " to ""), stored)
    }
}
