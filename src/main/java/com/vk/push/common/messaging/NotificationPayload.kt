/*
 * Notification content where only the title is required; every other field may be null.
 */
package com.vk.push.common.messaging

data class NotificationPayload(
    val title: String,
    val body: String?,
    val icon: String?,
    val color: String?,
    val image: String?,
    val channelId: String?,
    val clickAction: String?,
    val clickActionType: ClickActionType?,
)
