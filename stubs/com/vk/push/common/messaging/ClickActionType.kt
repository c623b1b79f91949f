// Stand-in for the VK push SDK's notification click action type (not served by any registry); no caller names a value yet.
package com.vk.push.common.messaging

enum class ClickActionType
