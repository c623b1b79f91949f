// Stand-in for the VK push SDK's client id type (not served by any registry); no caller names a value yet.
package com.vk.push.common.clientid

enum class ClientIdType
