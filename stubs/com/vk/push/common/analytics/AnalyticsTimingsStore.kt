// Stand-in for the VK push SDK's analytics timings store interface (not served by any registry).
package com.vk.push.common.analytics

interface AnalyticsTimingsStore {
    fun storeTiming(event: Class<out BaseAnalyticsEvent>)
    fun getTimePassed(event: Class<out BaseAnalyticsEvent>): Long
    fun storeTiming(key: String)
    fun getTimePassed(key: String): Long
}
