package alert2

import alert.AlertSound
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Handler
import android.os.Looper
import app.devicefactory.MainThreadTask
import app.preview.FilterStateUpdater
import app.settings2.AlertSoundAction

object AlertSoundPlayer {
  private var currentPlayer: MediaPlayer? = null

  /** The player of the sound now playing, if any (the volume slider adjusts it). */
  @JvmStatic
  val player: MediaPlayer?
    get() = currentPlayer

  @Volatile
  var playing: Boolean = false
    private set

  private val handler = Handler(Looper.getMainLooper())

  var callback: FilterStateUpdater? = null

  fun play(context: Context) {
    stop(callCallback = false)
    val appCtx = context.applicationContext
    val player = MediaPlayer()
    try {
      player.setAudioAttributes(
        AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_ALARM)
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .build()
      )
      // The data source depends on the ordinal of the configured tone.
      when (AlertSound.fromId(
        AlertSettings.settings.getString("mobile.alert.toneId", "sys_alarm")
      ).ordinal) {
        // default alarm tone
        0 -> {
          val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
          player.setDataSource(appCtx, uri)
        }

        // default notification tone
        1 -> {
          val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
          player.setDataSource(appCtx, uri)
        }

        // default ringtone
        2 -> {
          val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
          player.setDataSource(appCtx, uri)
        }

        // custom sound file, falling back to the default alarm tone
        7 -> {
          val custom = AlertSettings.findCustomSoundFile()
          if (custom != null) {
            player.setDataSource(custom.absolutePath)
          } else {
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
              ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            player.setDataSource(appCtx, uri)
          }
        }

        else -> {
          val file = AlertHelper.buildAlertWav(
            appCtx,
            AlertSound.fromId(
              AlertSettings.settings.getString("mobile.alert.toneId", "sys_alarm")
            )
          )
          player.setDataSource(file.absolutePath)
        }
      }
      player.isLooping = true
      player.setOnCompletionListener(PlaybackCompleteListener())
      player.setOnErrorListener(PlaybackErrorListener())
      player.prepare()
      val volPct = AlertSettings.settings.getInt("mobile.alert.soundVolume", 100)
        .coerceIn(0, 100)
      val vol = volPct / 100f
      player.setVolume(
        vol,
        vol
      )
      player.start()
      currentPlayer = player
      playing = true
    } catch (ex: Exception) {
      runCatching { player.release() }
      playing = false
    }
  }

  /** Whether a sound is playing (settings2.SettingsScreens' sound card reads it when it opens). */
  val isPlaying: Boolean
    get() = playing

  /** Stops the sound without the stop callback (the sound card's switch, test button and leaving it). */
  fun stop() = stop(callCallback = false)

  /** Plays the tone just picked in the sound card (stored under mobile.alert.toneId) until stopped. */
  @Suppress("UNUSED_PARAMETER")
  fun preview(context: Context, sound: AlertSound) = play(context)

  /**
   * Opens the audio picker for a custom alarm file (AlertSoundAction mode 2); [onPicked] gets the stored custom
   * sound's name once the pick is done, null when none is left.
   */
  fun pickCustomSound(context: Context, onPicked: (String?) -> Unit) =
    AlertSoundAction(NameState(onPicked), context, 2).invoke()

  /** Deletes the custom alarm file and its stored name (AlertSoundAction mode 0). */
  fun clearCustomSound(context: Context) = AlertSoundAction(NameState {}, context, 0).invoke()

  /** The name holder AlertSoundAction writes the stored name into, handing each value to [onName]. */
  private class NameState(val onName: (String?) -> Unit) : androidx.compose.runtime.MutableState<Any?> {
    override var value: Any? = null
      set(v) { field = v; onName(v as String?) }
    override fun component1(): Any? = value
    override fun component2(): (Any?) -> Unit = { value = it }
  }

  @JvmStatic
  fun stop(callCallback: Boolean) {
    val player = currentPlayer
    currentPlayer = null
    playing = false
    if (player != null) {
      runCatching {
        if (player.isPlaying) {
          player.stop()
        }
      }
      runCatching { player.release() }
    }
    if (callCallback) {
      callback?.let {
        handler.post(MainThreadTask(callback = it))
      }
    }
  }
}
