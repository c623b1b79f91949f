/*
 * Hosts the Compose UI and wires process-wide singletons to this activity: on creation it fills
 * feedback, alert, chart and storage settings, registers document pickers and hands the monitoring
 * service's start and stop to AlertHelper before setting content. Incoming intents, in onCreate
 * and again in onNewIntent, drive demo mode, import handling and an optional tab route. Lifecycle
 * callbacks keep USB connection state in step on resume, toggle NavCheckpoint and report analytics
 * on start and stop, and run AppShutdown only when the activity is finishing.
 */
package com.garvimex.androidApp

import alert2.AlertHelper
import alert2.AlertSettings
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Vibrator
import android.os.VibratorManager
import android.util.DisplayMetrics
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app.chart2.AppShutdown
import app.chart2.ChartScreen
import app.connection.effects.ThemeMode
import app.connection.effects.ThemeState
import app.core2.AppHelpers
import app.datetime.NavCheckpoint
import app.device2.SessionRegistry
import app.dispatch.IntentImportHelper
import app.dispatch.MultiHandler
import app.dispatch.TaskRunnable
import app.dispatch.UsbPermissionManager
import app.feedback.FeedbackHelper
import app.logging.Timing
import app.navigation.SettingsNavigator
import app.trace.AppUtils
import app.ui.callbacks.ContextCallback
import com.russhwolf.settings.Settings
import demo.tour.DemoTourSetup
import usb.connection.UsbConnectionMonitor
import java.io.File

public class AppActivity : ComponentActivity() {

	/**
	 * Every resource lookup goes through this overridden configuration, so layouts ignore the
	 * user's font size and display size settings.
	 */
	override fun attachBaseContext(newBase: Context) {
		// Force font scale to 1.0 and a stable display density
		val config = Configuration(newBase.resources.configuration)
		config.fontScale = 1f
		config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
		super.attachBaseContext(newBase.createConfigurationContext(config))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		Timing.start("startup:onCreate_before_setContent")
		FeedbackHelper.enabled = true
		// installSplashScreen is called before super.onCreate, as the splash screen library
		// requires.
		installSplashScreen().setKeepOnScreenCondition(MultiHandler(0))
		super.onCreate(savedInstanceState)

		// Feedback helper
		FeedbackHelper.appContext = applicationContext
		FeedbackHelper.callback = ContextCallback(this, 6)

		// Alert helper
		AlertSettings.appContext = applicationContext.applicationContext
		// On API 31+ the default vibrator comes from VibratorManager; older releases use the
		// VIBRATOR_SERVICE service.
		AlertHelper.vibrator =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				(getApplicationContext().getSystemService(VIBRATOR_MANAGER_SERVICE)
					as VibratorManager).defaultVibrator
			} else {
				getApplicationContext().getSystemService(VIBRATOR_SERVICE) as Vibrator
			}

		Settings().putString("storage.rootDir", File(filesDir, "eclerk-data").absolutePath.trim())

		// Каталог для сохранения файлов: на API 33+ — приватный Download/garvimex приложения,
		// ниже — публичный Download/garvimex, если он уже существует.
		val privateDir = File(applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "garvimex")
		// On API 33 the private app folder is created and used; on API 30 an existing public
		// Download/garvimex wins, otherwise the private folder is created and used instead.
		val docsDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			privateDir.apply {
				mkdirs()
			}
		} else {
			val downloads = File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"garvimex",
			)
			if (downloads.isDirectory) downloads else privateDir.also { it.mkdirs() }
		}
		val docsDirLabel = docsDir.absolutePath.trim()
		// A blank path leaves exportPath null rather than an empty string.
		ChartScreen.exportPath = docsDirLabel.takeIf { it.isNotBlank() }

		// UI pickers (file pickers)
		ChartScreen.appContext = applicationContext
		// Activity result launchers must be registered before the activity reaches STARTED, which
		// is why all of them are created here in onCreate.
		ChartScreen.openLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument(), MultiHandler(10))
		ChartScreen.saveLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument(), MultiHandler(11))
		registerForActivityResult(ActivityResultContracts.CreateDocument("*/*"), MultiHandler(12))
		ChartScreen.filePicker = registerForActivityResult(ActivityResultContracts.CreateDocument("*/*"), MultiHandler(13))

		// Online monitoring service launcher
		AlertHelper.pendingAlert = OnlineMonitoringService.Companion::start
		AlertHelper.pendingSound = OnlineMonitoringService.Companion::stop

		handleDemoIntent(intent)

		IntentImportHelper.handleIncomingIntent(lifecycleScope, this, intent)

		// The benchmark demo extra switches analytics off for this process after it was enabled in
		// the application class.
		if (intent.getBooleanExtra("eclerk.benchmark.online_demo", false)) {
			AppUtils.analyticsSwitchOn = false
		}

		// Current theme — fixed Full
		ThemeState.current = ThemeMode.Full

		// Edge-to-edge
		enableEdgeToEdge()
		// Bar colours are cleared after enableEdgeToEdge so both system bars stay transparent over
		// the Compose content.
		window.statusBarColor = android.graphics.Color.TRANSPARENT
		window.navigationBarColor = android.graphics.Color.TRANSPARENT
		setContent {
			ServiceCoordinator.Route()
		}
		// Posting to the decor view defers this task to the main thread queue, so it runs after
		// onCreate has returned.
		window.decorView.post { TaskRunnable(this, 0).run() }
	}

	override fun onDestroy() {
		// Shutdown runs only when the activity is really finishing, not when it is recreated for a
		// configuration change; runCatching keeps a failing shutdown from skipping
		// super.onDestroy.
		if (isFinishing) runCatching { AppShutdown.shutdown() }
		super.onDestroy()
	}

	/**
	 * setIntent makes later getIntent calls see this intent; the notification's open-app intent
	 * carries the "online" tab extra that is routed here.
	 */
	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		setIntent(intent)
		AppHelpers.parseSettingsRoute(intent.getStringExtra("eclerk.initial_bottom_tab"))?.let {
			SettingsNavigator.instance.roamTo(it)
		}
		handleDemoIntent(intent)
		IntentImportHelper.handleIncomingIntent(lifecycleScope, this, intent)
		// A new intent also retries the USB connection, or just marks it connected when the
		// session already is.
		if (!SessionRegistry.session.isConnected()) UsbPermissionManager.connectToDevice(this) else UsbConnectionMonitor.markConnected()
	}

	override fun onResume() {
		super.onResume()
		// Returning to the foreground refreshes the USB state first, then either confirms the
		// connection or asks for USB permission to connect.
		UsbConnectionMonitor.updateConnectionState(this)
		if (SessionRegistry.session.isConnected()) {
			UsbConnectionMonitor.markConnected()
		} else {
			UsbPermissionManager.connectToDevice(this)
		}
	}

	override fun onStart() {
		super.onStart()
		NavCheckpoint.enabled = true
		// When the frame buffer still holds samples they are re-published; when it is empty but
		// the snapshot flow still lists frames, the stale flow is cleared.
		val frames = SessionRegistry.session.offlineFacade.frameMetrics
		val flow = frames.snapshot
		if (frames.samples.isNotEmpty()) {
			frames.refreshSamples()
		} else if (flow.value.isNotEmpty()) {
			// Буфер пуст, а в потоке остались замеры — сбрасываем их.
			flow.value = emptyList()
		}
		AppUtils.reportAnalyticsEvent("app_foreground", emptyMap())
	}

	override fun onStop() {
		// NavCheckpoint is enabled only between onStart and onStop.
		NavCheckpoint.enabled = false
		AppUtils.reportAnalyticsEvent("app_background", emptyMap())
		super.onStop()
	}

	companion object {
		const val INITIAL_VALUE = 0
	}

	/**
	 * Общая логика Online Demo — вызывается из onCreate и onNewIntent: при флаге
	 * `eclerk.benchmark.online_demo` запускает демо, иначе останавливает активное демо.
	 */
	private fun handleDemoIntent(intent: Intent) {
		val onlineDemo = intent.getBooleanExtra("eclerk.benchmark.online_demo", false)
		if (onlineDemo) {
			// Starting the demo first stores this cached setting as true.
			AlertSettings.setCachedBoolean("mobile.rate.dismissed", true)
			DemoTourSetup.startDemo(
				SessionRegistry.session,
				intent.getBooleanExtra("eclerk.benchmark.online_split", false),
			)
		} else if (Settings().getBoolean("online_demo_active", false)) {
			DemoTourSetup.stopDemo(SessionRegistry.session)
		}
	}
}
