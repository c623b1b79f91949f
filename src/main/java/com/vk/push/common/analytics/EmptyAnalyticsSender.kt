/*
 * Analytics sender whose send ignores every event it receives.
 */
package com.vk.push.common.analytics

internal class EmptyAnalyticsSender : AnalyticsSender {
    override fun send(event: BaseAnalyticsEvent) {}
}
