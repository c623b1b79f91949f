// Stand-in for the AppMetrica analytics SDK (io.appmetrica.analytics:analytics), which the build's
// registry does not serve. Nothing is sent anywhere: once activated with sending on, events and
// profiles go to logcat.
package io.appmetrica.analytics

import android.app.Application
import android.util.Log
import io.appmetrica.analytics.profile.UserProfile

object AppMetrica {
    private var config: AppMetricaConfig? = null
    private var sending = false

    @JvmStatic
    fun activate(application: Application, config: AppMetricaConfig) {
        this.config = config
        sending = config.dataSendingEnabled
    }

    @JvmStatic
    fun setDataSendingEnabled(enabled: Boolean) {
        sending = enabled
    }

    @JvmStatic
    fun reportEvent(name: String) = reportEvent(name, emptyMap())

    @JvmStatic
    fun reportEvent(name: String, params: Map<String, Any?>) {
        if (config != null && sending) Log.i("AppMetrica", "event $name $params")
    }

    @JvmStatic
    fun reportUserProfile(profile: UserProfile) {
        if (config != null && sending) Log.i("AppMetrica", "profile ${profile.attributes}")
    }
}

class AppMetricaConfig private constructor(val apiKey: String, val dataSendingEnabled: Boolean) {
    class Builder internal constructor(private val apiKey: String) {
        private var dataSending = true

        /**
         * withLocationTracking, withSessionTimeout, withCrashReporting, withNativeCrashReporting
         * and withLogs ignore their argument here and change nothing. The real AppMetrica builder
         * records each of these settings in the config.
         */
        fun withLocationTracking(enabled: Boolean): Builder = this

        fun withSessionTimeout(seconds: Int): Builder = this

        fun withCrashReporting(enabled: Boolean): Builder = this

        fun withNativeCrashReporting(enabled: Boolean): Builder = this

        fun withDataSendingEnabled(enabled: Boolean): Builder = apply { dataSending = enabled }

        fun withLogs(): Builder = this

        fun build(): AppMetricaConfig = AppMetricaConfig(apiKey, dataSending)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String): Builder = Builder(apiKey)
    }
}
