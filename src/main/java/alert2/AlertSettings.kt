package alert2

import android.content.Context
import com.russhwolf.settings.Settings
import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal object AlertSettings {
  @JvmStatic
  val settings: Settings by lazy {
    Settings()
  }

  // Boolean settings cached after their first read.
  private val booleanCache = ConcurrentHashMap<String, Boolean>()

  // Application context; file lookups are skipped while it is null.
  @Volatile
  @JvmStatic
  var appContext: Context? = null

  /** The stored switch [name] (settings2.SettingsScreens' hub reads the sound switch so), through the cache. */
  fun getBoolean(name: String, def: Boolean): Boolean = getCachedBoolean(name, def)

  @JvmStatic
  fun getCachedBoolean(name: String, def: Boolean): Boolean {
    booleanCache[name]?.let { return it }
    val value = settings.getBoolean(name, def)
    booleanCache[name] = value
    return value
  }

  @JvmStatic
  fun setCachedBoolean(name: String, value: Boolean) {
    booleanCache[name] = value
    settings.putBoolean(name, value)
  }

  fun getTelegramToken(): String = settings.getString("mobile.alert.telegramToken", "")

  fun getTelegramChat(): String = settings.getString("mobile.alert.telegramChat", "")

  @JvmStatic
  fun isFastMail(): Boolean = getCachedBoolean("mobile.mail.fast", false)

  @JvmStatic
  fun getMailRecipients(): List<String> {
    // Falls back to the legacy to1/to2 keys while the newline-delimited recipients key is blank.
    val raw = settings.getString("mobile.mail.recipients", "")
    if (raw.isNotBlank()) {
      return NotificationService.normalizeRecipients(raw.lines())
    }
    val to1 = settings.getString("mobile.mail.to1", "")
    val to2 = settings.getString("mobile.mail.to2", "")
    return NotificationService.normalizeRecipients(listOf(to1, to2))
  }

  @JvmStatic
  fun setMailRecipients(value: List<String>) {
    val list = NotificationService.normalizeRecipients(value)
    settings.putString("mobile.mail.recipients", list.joinToString("\n"))
    // Mirror the first two recipients into the legacy to1/to2 keys.
    settings.putString("mobile.mail.to1", list.getOrElse(0) { "" }.trim())
    settings.putString("mobile.mail.to2", list.getOrElse(1) { "" }.trim())
  }

  @JvmStatic
  fun getSmtpHost(): String = settings.getString("mobile.mail.smtpHost", "")

  @JvmStatic
  fun getSmtpPort(): Int = settings.getInt("mobile.mail.smtpPort", 465).coerceIn(1, 65535)

  @JvmStatic
  fun getMailUser(): String = settings.getString("mobile.mail.user.enc", "")
    .takeIf { it.isNotBlank() }
    ?.let { AlertHelper.decrypt(it) }
    ?: ""

  @JvmStatic
  fun setMailUser(value: String) {
    settings.putString("mobile.mail.user.enc", value.takeIf { it.isNotBlank() }?.let { AlertHelper.encrypt(it) } ?: "")
  }

  @JvmStatic
  fun getMailPassword(): String = settings.getString("mobile.mail.pass.enc", "")
    .takeIf { it.isNotBlank() }
    ?.let { AlertHelper.decrypt(it) }
    ?: ""

  @JvmStatic
  fun setMailPassword(value: String) {
    settings.putString("mobile.mail.pass.enc", value.takeIf { it.isNotBlank() }?.let { AlertHelper.encrypt(it) } ?: "")
  }

  @JvmStatic
  fun isMailConfigured(): Boolean =
    NotificationService.validateFastMail(
      isFastMail(), getCachedBoolean("mobile.mail.legalAccepted", false),
      getMailUser(), getMailPassword(), getMailRecipients(), getSmtpHost(), getSmtpPort(), getCachedBoolean("mobile.mail.smtpStartTls", false)) == null

  fun getPeriodMinutes(): Int = settings.getInt("mobile.alert.periodMin", 15).coerceIn(1, 24 * 60)

  fun getDeniedDeviceKeys(): Set<String> = settings.getString("mobile.usb.deniedDeviceKeys", "").split(',').filter { it.isNotBlank() }.toSet()

  fun setDeniedDeviceKeys(keys: Set<String>) {
    settings.putString("mobile.usb.deniedDeviceKeys", keys.filter { it.isNotBlank() }.joinToString(","))
  }

  fun getGrantedDeviceKeys(): Set<String> = settings.getString("mobile.usb.grantedDeviceKeys", "").split(',').filter { it.isNotBlank() }.toSet()

  fun setGrantedDeviceKeys(keys: Set<String>) {
    settings.putString("mobile.usb.grantedDeviceKeys", keys.filter { it.isNotBlank() }.joinToString(","))
  }

  // Clears the stored custom sound path and name and deletes every alert_custom* file
  // in the app files dir.
  fun clearCustomSound() {
    settings.putString("mobile.alert.customSoundPath", "")
    settings.putString("mobile.alert.customSoundName", "")
    val ctx = appContext ?: return
    ctx.filesDir?.listFiles()?.filter { it.name.startsWith("alert_custom") }?.forEach { file ->
      runCatching { file.delete() }
    }
  }

  // Returns the stored custom alert sound file if it exists, else the first alert_custom*
  // file in the app files dir (remembering its path), or null.
  fun findCustomSoundFile(): File? {
    val ctx = appContext ?: return null
    val saved = settings.getString("mobile.alert.customSoundPath", "")
    if (saved.isNotBlank()) {
      val file = File(saved)
      if (file.isFile) return file
    }
    val dir = ctx.filesDir ?: return null
    val file = dir.listFiles()?.firstOrNull { it.name.startsWith("alert_custom") && it.isFile }
    if (file != null) {
      settings.putString("mobile.alert.customSoundPath", file.absolutePath)
      return file
    }
    return null
  }
}
