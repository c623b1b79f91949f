/*
 * Runs online monitoring as a foreground service: a plain start command makes sure the status
 * channel exists, takes a partial wake lock, builds the first notification from the current
 * session and frame metrics, enters the foreground and launches a watcher that pushes later
 * changes through showOnlineNotification. Start commands with the pause, resume or finalize action
 * only launch the matching session call on the service scope and return early. Notification id
 * 4102 and the channel id are shared between the first post and later updates. onDestroy cancels
 * the scope, releases the lock and removes the notification.
 */
package com.garvimex.androidApp

import alert2.AlertHelper
import alert2.OnlineMonitoringDeviceSnapshot as DeviceSnapshot
import alert2.OnlineMonitoringNotificationContent as NotificationContent
import alert2.OnlineNotificationHost
import alert2.buildOnlineNotification
import alert2.watchOnlineNotification
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import app.chart2.StringResources
import app.chart2.StringKey
import app.compat.ForegroundCompat
import app.datetime.NavCheckpoint
import app.device2.MonitoringState
import app.device2.SessionRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Foreground-сервис онлайн-мониторинга: держит уведомление о статусе с действиями
 * «пауза / продолжить / завершить» и partial wake lock на время работы.
 */
public class OnlineMonitoringService : Service(), OnlineNotificationHost {
	/**
	 * Null until the first plain start command; set back to null in onDestroy.
	 */
	private var wakeLock: PowerManager.WakeLock? = null

	/** Coroutine scope of the service. */
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
	private var watcherJob: Job? = null
	/**
	 * Cached copy of the last content shown, replaced on each post or update.
	 */
	private var waitingDeadlineMillis: Long? = null
	private var notificationState: NotificationContent? = null
	private var lastUpdateMillis: Long = 0L

	override fun onBind(intent: Intent?): IBinder? = null

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		val action = intent?.action
		// Action intents come from the notification buttons; they skip channel setup and
		// startForeground. Finalize returns START_NOT_STICKY, so the system does not restart the
		// service for it.
		when (action) {
			"com.garvimex.androidApp.PAUSE_ONLINE_MONITORING" -> {
				pauseActiveSession()
				return START_STICKY
			}
			"com.garvimex.androidApp.FINALIZE_ONLINE_MONITORING" -> {
				finalizeActiveSession()
				return START_NOT_STICKY
			}
			"com.garvimex.androidApp.RESUME_ONLINE_MONITORING" -> {
				resumePausedSession()
				return START_STICKY
			}
		}

		// Старые каналы удаляются; канал статуса пересоздаётся, если его важность не IMPORTANCE_LOW.
		val mgr = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
		// Channels under the two older ids are deleted on every plain start.
		for (legacyId in listOf("eclerk_online_monitoring", "eclerk_online_monitoring_v2")) {
			mgr.deleteNotificationChannel(legacyId)
		}
		val statusChannel = mgr.getNotificationChannel(CHANNEL_ID)
		// An existing channel with, say, IMPORTANCE_DEFAULT is deleted and recreated below with
		// IMPORTANCE_LOW; a channel that is already LOW is kept as it is.
		val importanceMismatch = statusChannel != null &&
			statusChannel.importance != NotificationManager.IMPORTANCE_LOW
		if (importanceMismatch) mgr.deleteNotificationChannel(CHANNEL_ID)
		if (statusChannel == null || importanceMismatch) {
			val channel =
				NotificationChannel(
					CHANNEL_ID,
					getString(R.string.notification_channel_status_name),
					NotificationManager.IMPORTANCE_LOW,
				).apply {
					description = getString(R.string.notification_channel_status_description)
					setSound(null, null)
					enableVibration(false)
					enableLights(false)
					setShowBadge(false)
					lockscreenVisibility = Notification.VISIBILITY_PUBLIC
					setBypassDnd(false)
				}
			mgr.createNotificationChannel(channel)
		}

		// A lock is created only when none is held, so repeated start commands do not stack locks;
		// after the 12-hour timeout isHeld is false and the next start takes a new one.
		if (wakeLock?.isHeld != true) {
			wakeLock =
				(getSystemService(POWER_SERVICE) as PowerManager)
					.newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK,
						"EClerk:OnlineMonitoring",
					).also {
						// Not reference-counted, so the single release in onDestroy frees it
						// however many times acquire ran.
						it.setReferenceCounted(false)
						// Не дольше 12 часов.
						it.acquire(12 * 60 * 60 * 1000L)
					}
		}

		val session = SessionRegistry.session
		val connection = session.currentSession()
		val frames = session.offlineFacade
		// With no current connection the device snapshot is null; otherwise the record interval is
		// clamped to at least 1, so an interval of 0 becomes 1.
		val device = if (connection != null) {
			val info = connection.record
			DeviceSnapshot(
				connection.typeName(),
				info.deviceName,
				connection.serialNumber,
				info.interval.coerceAtLeast(1),
				connection.status,
			)
		} else {
			null
		}
		val state = AlertHelper.buildOnlineNotification(
			device,
			session.currentSession()?.serialNumber,
			frames.frameMetrics.errorFlowView.value,
			frames.frameMetrics.samplesFlowView.value,
			frames.frameMetrics.stateFlowView.value,
		)
		notificationState = state
		val notification = buildNotification(state)
		// On API 34 and above the foreground start goes through ForegroundCompat; older releases
		// call startForeground directly with the same id that later updates use.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			ForegroundCompat.start(this, notification)
		} else {
			startForeground(4102, notification)
		}
		lastUpdateMillis = System.currentTimeMillis()

		// Cancelling the previous watcher keeps exactly one watcher running when several start
		// commands arrive.
		watcherJob?.cancel()
		watcherJob = scope.launch {
			AlertHelper.watchOnlineNotification(this@OnlineMonitoringService)
		}
		return START_STICKY
	}

	override fun onDestroy() {
		// The scope is cancelled before the wake lock is released, so no coroutine of this service
		// runs after the lock is gone.
		watcherJob?.cancel()
		scope.cancel()
		wakeLock?.let {
			if (it.isHeld) it.release()
		}
		wakeLock = null
		stopForeground(STOP_FOREGROUND_REMOVE)
		super.onDestroy()
	}

	/**
	 * Уведомление о статусе онлайн-мониторинга из [NotificationContent]: заголовок,
	 * текст, строки InboxStyle и действия в зависимости от состояния.
	 */
	private fun buildNotification(content: NotificationContent): Notification {
		val subtitle = content.statusLine
		val language = NavCheckpoint.getLanguage()
		// FLAG_UPDATE_CURRENT refreshes the extra on an existing PendingIntent; FLAG_IMMUTABLE
		// keeps the receiver from changing the intent.
		val openAppIntent =
			PendingIntent.getActivity(
				this,
				0,
				Intent(this, AppActivity::class.java).apply {
					putExtra("eclerk.initial_bottom_tab", "online")
				},
				PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
			)
		val pauseIntent = createActionIntent(REQUEST_CODE_PAUSE, "com.garvimex.androidApp.PAUSE_ONLINE_MONITORING")
		val finalizeIntent = createActionIntent(REQUEST_CODE_FINALIZE, "com.garvimex.androidApp.FINALIZE_ONLINE_MONITORING")
		val resumeIntent = createActionIntent(REQUEST_CODE_RESUME, "com.garvimex.androidApp.RESUME_ONLINE_MONITORING")
		// The title falls back to the notification_collapsed string unless the content supplies a
		// non-blank title.
		var collapsedTitle = getString(R.string.notification_collapsed)
		val customTitle = content.notificationTitle
		if (customTitle != null && !customTitle.isBlank()) {
			collapsedTitle = customTitle
		}
		// Fallback chain: a non-blank valuesSummary wins, then a non-blank statusLine, then the
		// startup string; a blank summary with a status "Paused" shows "Paused".
		val detailLine = content.valuesSummary?.takeIf { !it.isBlank() }
			?: subtitle?.takeIf { !it.isBlank() }
			?: getString(R.string.notification_status_startup)

		val style = NotificationCompat.InboxStyle()
		style.setBigContentTitle(collapsedTitle)
		if (subtitle != null) {
			style.setSummaryText(subtitle)
		}
		val lines = content.detailLines
		// An empty detailLines list shows the single detail line; otherwise each non-null entry
		// becomes its own inbox line and null entries are skipped.
		if (lines.isEmpty()) {
			style.addLine(detailLine)
		} else {
			for (line in lines) {
				if (line != null) style.addLine(line)
			}
		}

		val builder =
			NotificationCompat.Builder(this, CHANNEL_ID).apply {
				setSmallIcon(android.R.drawable.stat_notify_sync)
				setContentTitle(collapsedTitle)
				setContentText(detailLine)
				setStyle(style)
				setContentIntent(openAppIntent)
				setOngoing(true)
				setAutoCancel(false)
				setOnlyAlertOnce(true)
				setSilent(true)
				setLocalOnly(true)
				setShowWhen(false)
				setCategory(NotificationCompat.CATEGORY_SERVICE)
				setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				setPriority(NotificationCompat.PRIORITY_LOW)
				setGroup("eclerk.online.status")
				setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)

				// Running offers pause and save-now, Paused offers resume and finalize; any other
				// phase shows no buttons.
				when (content.phase) {
					MonitoringState.Running -> {
						addAction(0, StringResources.localized(language, StringKey.ONLINE_STOP_DIALOG_PAUSE), pauseIntent)
						addAction(0, StringResources.localized(language, StringKey.DIALOG_STOP_SAVE_NOW), finalizeIntent)
					}
					MonitoringState.Paused -> {
						addAction(0, StringResources.localized(language, StringKey.ONLINE_RESUME), resumeIntent)
						addAction(0, StringResources.localized(language, StringKey.ONLINE_ACTION_FINALIZE_SESSION), finalizeIntent)
					}
					else -> {}
				}
			}

		if (subtitle != null) {
			builder.setSubText(subtitle)
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			builder.setAllowSystemGeneratedContextualActions(false)
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
		}
		return builder.build()
	}

	/** Shows [content] in the ongoing status notification (the watcher calls it on each change). */
	override fun showOnlineNotification(content: NotificationContent) {
		// Updates post under id 4102, the same id used by startForeground, so each one replaces
		// the foreground notification instead of adding a new one.
		notificationState = content
		lastUpdateMillis = System.currentTimeMillis()
		(getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(4102, buildNotification(content))
	}

	/**
	 * Each action has its own request code and action string, so the three PendingIntents stay
	 * separate and are delivered to onStartCommand of this service.
	 */
	private fun createActionIntent(
		requestCode: Int,
		action: String,
	): PendingIntent =
		PendingIntent.getService(
			this,
			requestCode,
			Intent(this, OnlineMonitoringService::class.java).apply { this.action = action },
			PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
		)

	/**
	 * The session call runs on the Main scope of the service and is cancelled with it in
	 * onDestroy.
	 */
	private fun pauseActiveSession() {
		scope.launch {
			SessionRegistry.session.pauseMonitoring()
		}
	}

	private fun finalizeActiveSession() {
		scope.launch {
			SessionRegistry.session.finalizeMonitoring()
		}
	}

	private fun resumePausedSession() {
		scope.launch {
			SessionRegistry.session.resumeMonitoring()
		}
	}

	companion object {
		private const val CHANNEL_ID = "eclerk_online_status"
		private const val REQUEST_CODE_PAUSE = 1
		private const val REQUEST_CODE_FINALIZE = 2
		private const val REQUEST_CODE_RESUME = 3

		/**
		 * startForegroundService obliges the service to call startForeground soon after; the plain
		 * start command without an action does that.
		 */
		fun start(context: Context) {
			context.startForegroundService(Intent(context, OnlineMonitoringService::class.java))
		}

		/**
		 * Stopping the service leads to onDestroy, which releases the wake lock and removes the
		 * notification.
		 */
		fun stop(context: Context) {
			context.stopService(Intent(context, OnlineMonitoringService::class.java))
		}
	}
}
