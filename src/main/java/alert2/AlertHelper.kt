package alert2

import android.content.Context
import android.os.Vibrator
import android.util.Base64
import com.russhwolf.settings.Settings
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object AlertHelper {
    /** Set by AppActivity; alarms vibrate through it. */
    @JvmStatic
    var vibrator: Vibrator? = null

    /** Starts the online-monitoring service (AppActivity sets OnlineMonitoringService.start). */
    @JvmStatic
    var pendingAlert: ((Context) -> Unit)? = null

    /** Stops the online-monitoring service (AppActivity sets OnlineMonitoringService.stop). */
    @JvmStatic
    var pendingSound: ((Context) -> Unit)? = null

    private const val KEY_SETTING = "mobile.mail.secretKey"
    private const val IV_BYTES = 12

    /**
     * The AES-256 key for stored mail credentials, made on first use and kept in the app's
     * settings (Base64).
     */
    private fun secretKey(): SecretKey {
        synchronized(this) {
            val settings = Settings()
            val stored = settings.getString(KEY_SETTING, "")
            if (stored.isNotBlank()) return SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
            val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
            settings.putString(KEY_SETTING, Base64.encodeToString(key.encoded, Base64.NO_WRAP))
            return key
        }
    }

    /** AES-GCM with a fresh 12-byte IV: Base64 of IV followed by ciphertext and tag. */
    @JvmStatic
    fun encrypt(plain: String): String {
        val iv = ByteArray(IV_BYTES).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** The plain text of [encrypt]'s output, or null when it is damaged or made with another key. */
    @JvmStatic
    fun decrypt(encoded: String): String? = runCatching {
        val bytes = Base64.decode(encoded, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, secretKey(), GCMParameterSpec(128, bytes, 0, IV_BYTES))
        String(cipher.doFinal(bytes, IV_BYTES, bytes.size - IV_BYTES), Charsets.UTF_8)
    }.getOrNull()
}
