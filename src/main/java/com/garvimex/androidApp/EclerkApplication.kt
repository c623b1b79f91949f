/*
 * Sets up process-wide state when the app process starts: feedback, analytics, settings helpers
 * and the application context, then RuStore universal push when a project id is given. Analytics
 * is switched on only when the trimmed key is non-empty, and logging follows whether the build is
 * debuggable. Under memory pressure it clears caches through CacheTrimmer.
 */
package com.garvimex.androidApp

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.pm.ApplicationInfo
import app.core2.SettingsItem
import app.core2.SettingsSectionHost
import app.datetime.CacheTrimmer
import app.dispatch.AppContextHolder
import app.dispatch.AppUpdateChecker
import app.dispatch.MultiHandler
import app.feedback.FeedbackHelper
import app.logging.Logger2
import app.support2.TypedHolder
import app.trace.AppUtils
import ru.rustore.sdk.pushclient.common.logger.DefaultLogger
import ru.rustore.sdk.universalpush.RuStoreUniversalPushClient
import ru.rustore.sdk.universalpush.rustore.providers.RuStorePushProvider

class EclerkApplication : Application() {
	override fun onCreate() {
		super.onCreate()
		FeedbackHelper.application = this
		// True when the FLAG_DEBUGGABLE bit is set in the application flags.
		val isDebug = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
		AppUtils.apiKey = "ANALYTICS_APP_ID_PLACEHOLDER".trim()
		AppUtils.analyticsSwitchOn = AppUtils.apiKey.length > 0
		AppUtils.logsEnabled = isDebug
		AppUtils.activateAnalytics()
		SettingsSectionHost.instance = AppUpdateChecker(this)
		SettingsItem.reviewHolder = TypedHolder(this)
		AppContextHolder.context = applicationContext
		// Без project id RuStore Push не инициализируется.
		val rustorePushProjectId = ""
		// A blank id logs a warning and returns early, so init and the three listener
		// registrations below are all skipped; the client is initialised before any listener is
		// set.
		if (rustorePushProjectId.isBlank()) {
			Logger2.warn("Push", "RUSTORE_PUSH_PROJECT_ID пуст — RuStore Push не инициализирован", null)
			return
		}
		val rustorePush = RuStorePushProvider(
			this,
			rustorePushProjectId,
			DefaultLogger("EclerkPush"),
		)
		RuStoreUniversalPushClient.init(this, rustorePush)
		RuStoreUniversalPushClient.setOnMessageReceiveListener(MultiHandler(1))
		RuStoreUniversalPushClient.setOnNewTokenListener(MultiHandler(2))
		RuStoreUniversalPushClient.setOnPushClientErrorListener(MultiHandler(3))
	}

	override fun onTrimMemory(level: Int) {
		super.onTrimMemory(level)
		// Trim levels compare numerically: RUNNING_MODERATE (5) is ignored, while RUNNING_LOW
		// (10), RUNNING_CRITICAL (15) and UI_HIDDEN (20) clear caches.
		if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) CacheTrimmer.trim()
	}

	companion object {
		const val DEFAULT_INDEX: Int = 0
	}
}
