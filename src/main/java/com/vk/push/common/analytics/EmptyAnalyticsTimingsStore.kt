/*
 * Timings store that records nothing; both lookups, by event class or by key, report zero elapsed
 * time.
 */
package com.vk.push.common.analytics

internal class EmptyAnalyticsTimingsStore : AnalyticsTimingsStore {
    override fun storeTiming(event: Class<out BaseAnalyticsEvent>) {}
    override fun getTimePassed(event: Class<out BaseAnalyticsEvent>) = 0L
    override fun storeTiming(key: String) {}
    override fun getTimePassed(key: String) = 0L
}
