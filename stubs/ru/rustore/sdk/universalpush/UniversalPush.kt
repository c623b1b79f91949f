// Stand-in for the RuStore universal push client (ru.rustore.sdk:universalpush, its RuStore
// provider and the push client logger), which no registry serves. It keeps the listeners the app
// sets and delivers to them what a caller hands it (a message, a token, an error).
package ru.rustore.sdk.universalpush

import android.content.Context
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.universalpush.domain.model.UniversalRemoteMessage
import ru.rustore.sdk.universalpush.listener.OnMessageReceivedListener
import ru.rustore.sdk.universalpush.listener.OnNewTokenListener
import ru.rustore.sdk.universalpush.listener.OnPushClientErrorListener
import ru.rustore.sdk.universalpush.rustore.providers.RuStorePushProvider

object RuStoreUniversalPushClient {
    private var provider: RuStorePushProvider? = null
    private var messageListener: OnMessageReceivedListener? = null
    private var tokenListener: OnNewTokenListener? = null
    private var errorListener: OnPushClientErrorListener? = null
    private val tokens = LinkedHashMap<String, String>()

    fun init(context: Context, provider: RuStorePushProvider) {
        this.provider = provider
    }

    fun setOnMessageReceiveListener(listener: OnMessageReceivedListener) { messageListener = listener }

    fun setOnNewTokenListener(listener: OnNewTokenListener) { tokenListener = listener }

    fun setOnPushClientErrorListener(listener: OnPushClientErrorListener) { errorListener = listener }

    /** The tokens handed in so far, by provider; fails before init. */
    fun getTokens(): Task<Map<String, String?>> =
        if (provider == null) Task.failure(IllegalStateException("RuStoreUniversalPushClient is not initialised"))
        else Task.success(LinkedHashMap(tokens))

    fun deliverToken(provider: String, token: String) {
        tokens[provider] = token
        tokenListener?.onNewToken(provider, token)
    }

    fun deliverMessage(data: Map<String, String>) {
        messageListener?.onMessageReceived(UniversalRemoteMessage(data))
    }

    fun deliverError(provider: String, errors: List<Throwable?>) {
        errorListener?.onPushClientError(provider, errors)
    }
}
