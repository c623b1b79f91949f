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
