// Stand-in for the VK push SDK's analytics sender interface (not served by any registry).
package com.vk.push.common.analytics

interface AnalyticsSender {
    fun send(event: BaseAnalyticsEvent)
}
