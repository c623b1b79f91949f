package analytics

import io.appmetrica.analytics.AppMetrica

/**
 * Reports one analytics event with its parameters (AppMetrica).
 */
fun reportAnalyticsEvent(eventName: String, params: Map<String, Any?>) {
    AppMetrica.reportEvent(eventName, params)
}
