/*
 * Base for analytics events: a name plus string parameters supplied by subclasses.
 */
package com.vk.push.common.analytics

public abstract class BaseAnalyticsEvent(public open val eventName: String) {
    public abstract val params: Map<String, String>
}
