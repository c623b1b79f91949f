/*
 * Sends one violation payload through NotificationService.sendAlerts to Telegram and a webhook,
 * both pointed at a local HttpServer through their URL settings. The handler stores each request
 * body by path and answers 500 for the webhook path and 200 for any other. The result therefore
 * shows one channel accepted and one refused. Push is switched off.
 */
package alert2

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteAlertsTest {
    /**
     * Request bodies keyed by URL path, one per channel.
     */
    private val received = mutableMapOf<String, String>()
    private lateinit var server: HttpServer

    @Before
    fun start() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        AlertSettings.settings.clear()
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            received[exchange.requestURI.path] = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // The webhook answers an error, Telegram accepts.
            val code = if (exchange.requestURI.path == "/hook") 500 else 200
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun violationGoesToTelegramAndWebhookAndReportsEachOutcome() {
        val base = "http://localhost:${server.address.port}"
        AlertSettings.settings.putString("mobile.alert.telegramBaseUrl", base)
        // The token becomes part of the request path: /bot123:abc/sendMessage.
        AlertSettings.settings.putString("mobile.alert.telegramToken", "123:abc")
        AlertSettings.settings.putString("mobile.alert.telegramChat", "42")
        AlertSettings.setCachedBoolean("mobile.alert.telegram", true)
        AlertSettings.setCachedBoolean("mobile.alert.webhook", true)
        AlertSettings.setCachedBoolean("mobile.alert.push", false)
        AlertSettings.settings.putString("mobile.alert.webhookUrl", "$base/hook")
        // Serial 1207 and one entry for T1 at 85.0; its null argument reaches the webhook as a
        // JSON null "minBound".
        val payload = ViolationRemotePayload(
            true, "Alarm", "T1 too hot", "Logger", 1207, "2026-01-01T10:00:00Z",
            listOf(ViolationEntry("T1", 85.0, "°C", null, 80.0))
        )

        val result = runBlocking { NotificationService.sendAlerts(payload) }

        // Compared as a whole value, so every count, flag and the empty text must match the
        // Telegram 200 and the webhook 500.
        assertEquals(RemoteAlertSendResult(0, 0, true, false, true, true, ""), result)
        val form = URLDecoder.decode(received.getValue("/bot123:abc/sendMessage"), "UTF-8")
        // Telegram receives a form body with the chat id and the text, which is the title and the
        // message joined by a newline.
        assertEquals("chat_id=42&text=Alarm\nT1 too hot", form)
        val hook = JSONObject(received.getValue("/hook"))
        // The webhook receives JSON with the serial as a number.
        assertEquals(1207, hook.getInt("serialNumber"))
        assertTrue(hook.getJSONArray("violations").getJSONObject(0).isNull("minBound"))
    }
}
