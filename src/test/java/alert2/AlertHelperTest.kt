package alert2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlertHelperTest {

    /** The manifest's androidx.startup provider gives Settings() its context (Robolectric does not start providers). */
    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }
    @Test
    fun mailSecretIsEncryptedAndOnlyIntactTextDecrypts() {
        val stored = AlertHelper.encrypt("s3cret-пароль")
        assertEquals(false, stored.contains("s3cret"))
        // A fresh IV per call: the same text never gives the same stored value.
        assertNotEquals(stored, AlertHelper.encrypt("s3cret-пароль"))
        assertEquals("s3cret-пароль", AlertHelper.decrypt(stored))

        val bytes = android.util.Base64.decode(stored, android.util.Base64.NO_WRAP)
        bytes[bytes.size - 1] = (bytes[bytes.size - 1] + 1).toByte()
        assertNull(AlertHelper.decrypt(android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)))
        assertNull(AlertHelper.decrypt("not base64 at all!"))
    }
}
