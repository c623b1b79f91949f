// Stand-in for the RuStore universal push listeners (not served by any registry).
package ru.rustore.sdk.universalpush.listener

import ru.rustore.sdk.universalpush.domain.model.UniversalRemoteMessage

interface OnMessageReceivedListener {
    fun onMessageReceived(message: UniversalRemoteMessage)
}

interface OnNewTokenListener {
    fun onNewToken(provider: String, token: String)
}

interface OnPushClientErrorListener {
    fun onPushClientError(provider: String, error: List<Throwable?>)
}
