package alert2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Vibrator
import android.util.Base64
import alert.AlertSound
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.chart2.StringResources
import app.chart2.StringKey
import app.chart2.localizedString
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvimex.android.mobile.AlertMuteReceiver
import com.garvimex.androidApp.R
import com.russhwolf.settings.Settings
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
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

    /** The alarm's vibration waveform (off/on pairs in ms), played once per alarm. */
    @JvmStatic
    val vibrationPattern: LongArray = longArrayOf(0L, 600L, 300L, 600L, 300L, 600L)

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

    /**
     * The reason shown after a failed test mail for a SendOutcome error code: "not_configured" reads as the
     * not-set-up status; any other code (MailSender's error chain) is shown with passwords masked.
     */
    @JvmStatic
    fun mailErrorMessage(errorCode: String?): String =
        if (errorCode == "not_configured") StringResources.getText(app.chart2.StringKey.MOBILE_FAST_MAIL_STATUS_NOT_READY)
        else with(NotificationService) { errorCode.maskPasswords() }

    /** ConfirmContent's button labels: send (kind 0), cancel (1), set up mail (3), close (4). */
    @JvmField
    val mailHeaderLambda: @Composable () -> Unit = { Text(localizedString(StringKey.MOBILE_FAST_MAIL_CONFIRM_SEND)) }

    @JvmField
    val mailBodyLambda: @Composable () -> Unit = { Text(localizedString(StringKey.SETTINGS_CANCEL)) }

    @JvmField
    val openFastMailLambda: @Composable () -> Unit = { Text(localizedString(StringKey.MOBILE_FAST_MAIL_GO_SETUP)) }

    @JvmField
    val sendButtonLambda: @Composable () -> Unit = { Text("OK") }

    /** While [owner] sends (isBusy), a progress line with the sending label. */
    @JvmStatic
    @Composable
    fun MailSendingStatus(owner: FastMailController) {
        if (owner.isBusy.value == true) Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(Modifier.size(16.dp))
            Text(" " + localizedString(StringKey.MOBILE_FAST_MAIL_QUICK_SEND) + "…")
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

    private const val SAMPLE_RATE = 22050

    /**
     * A one-second loop of the generated alarm tone [sound] as a 16-bit mono PCM WAV file in the
     * cache folder (made once per tone): Siren sweeps 600-1200-600 Hz, Beeper gives four 1 kHz
     * beeps, Chirp a short 800-2000 Hz rise, and Alarm (and any other) alternates 880 and 660 Hz.
     */
    @JvmStatic
    fun buildAlertWav(context: Context, sound: AlertSound): File {
        val file = File(context.cacheDir, "alert_${sound.id}.wav")
        if (file.isFile && file.length() > 44) return file
        val samples = ShortArray(SAMPLE_RATE)
        var phase = 0.0
        for (i in samples.indices) {
            val t = i.toDouble() / SAMPLE_RATE
            val frequency = when (sound) {
                AlertSound.Siren -> 600.0 + 600.0 * (1.0 - Math.abs(2.0 * t - 1.0))
                AlertSound.Beeper -> if ((t * 8).toInt() % 2 == 0) 1000.0 else 0.0
                AlertSound.Chirp -> if (t < 0.2) 800.0 + 6000.0 * t else 0.0
                else -> if ((t * 4).toInt() % 2 == 0) 880.0 else 660.0
            }
            phase += 2.0 * Math.PI * frequency / SAMPLE_RATE
            samples[i] = if (frequency == 0.0) 0 else (Math.sin(phase) * 0.8 * Short.MAX_VALUE).toInt().toShort()
        }
        val data = ByteBuffer.allocate(44 + samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        data.put("RIFF".toByteArray()).putInt(36 + samples.size * 2).put("WAVE".toByteArray())
        data.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(SAMPLE_RATE)
            .putInt(SAMPLE_RATE * 2).putShort(2).putShort(16)
        data.put("data".toByteArray()).putInt(samples.size * 2)
        samples.forEach { data.putShort(it) }
        file.writeBytes(data.array())
        return file
    }

    /** The current alarm channel's id; it changes each time the channel is remade. */
    @JvmStatic
    fun alertChannelId(): String = "eclerk_alerts_" + AlertSettings.settings.getInt("mobile.alert.channelVersion", 1)

    /**
     * The alarm notification channel (high importance). It rings with the chosen system tone; the
     * generated and custom tones are played by AlertSoundPlayer, so then it stays silent. A
     * channel's sound can't change once made (a deleted id comes back with its old settings), so
     * [force] deletes it and makes a new one under the next id after the alarm sound settings
     * changed; otherwise an existing channel is kept.
     */
    @JvmStatic
    fun createNotificationChannels(context: Context, force: Boolean) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        if (force) {
            manager.deleteNotificationChannel(alertChannelId())
            AlertSettings.settings.putInt("mobile.alert.channelVersion", AlertSettings.settings.getInt("mobile.alert.channelVersion", 1) + 1)
        }
        if (manager.getNotificationChannel(alertChannelId()) != null) return
        val tone = when (AlertSound.fromId(AlertSettings.settings.getString("mobile.alert.toneId", "sys_alarm"))) {
            AlertSound.System -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            AlertSound.Notification -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            AlertSound.Ringtone -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            else -> null
        }
        val channel = NotificationChannel(
            alertChannelId(),
            context.getString(R.string.notification_channel_alerts_name),
            NotificationManager.IMPORTANCE_HIGH,
        )
        channel.description = context.getString(R.string.notification_channel_alerts_description)
        channel.setSound(tone, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build())
        manager.createNotificationChannel(channel)
    }

    /**
     * Posts the alarm notification (id 1001, which AlertManager cancels) on the alarm channel: it
     * opens the app and offers a mute action handled by AlertMuteReceiver.
     */
    @JvmStatic
    fun showAlertNotification(context: Context, title: String, body: String) {
        createNotificationChannels(context, false)
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val mute = PendingIntent.getBroadcast(
            context, 1001, Intent(context, AlertMuteReceiver::class.java).setAction("com.garvimex.MUTE_ALARM"), flags,
        )
        val builder = NotificationCompat.Builder(context, alertChannelId())
            .setSmallIcon(android.R.drawable.stat_sys_warning)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setAutoCancel(true)
            .addAction(0, StringResources.localized("\u0412\u044b\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0441\u0438\u0433\u043d\u0430\u043b", "Mute alarm"), mute)
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            builder.setContentIntent(PendingIntent.getActivity(context, 1001, it, flags))
        }
        NotificationManagerCompat.from(context).notify(1001, builder.build())
    }

    /**
     * The root screen's alarm feed (ScreenContent): the online session's new points go to the alarm check
     * (OnlineAlertFeed) on every screen, not only while the online screen is shown.
     */
    @JvmStatic
    fun OnlineAlertEffect(changed: Int, composer: androidx.compose.runtime.Composer) =
        @Suppress("UNCHECKED_CAST") (onlineAlertFeed as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed)

    private val onlineAlertFeed: @Composable () -> Unit = {
        val monitor = app.device2.SessionRegistry.session
        val version = monitor.monitoringState.totalFlowView.collectAsState().value
        val device = app.channels.preview.onlineDevice(monitor)
        LaunchedEffect(version, device) { if (device != null) alert.OnlineAlertFeed.dispatchNew(device, monitor.monitoringState.samples.toList()) }
    }
}
