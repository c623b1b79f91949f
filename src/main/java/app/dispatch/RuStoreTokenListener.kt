/*
 * Takes the token map from a RuStore request and saves a non-blank "rustore" entry to settings
 * before reporting it. When the request fails, it reports the saved token instead.
 */
package app.dispatch

import alert2.AlertSettings
import ru.rustore.sdk.core.tasks.OnFailureListener
import ru.rustore.sdk.core.tasks.OnSuccessListener

internal class RuStoreTokenListener(
    private val callback: (String?) -> Unit,
) : OnSuccessListener<Map<String, String?>>, OnFailureListener {
    override fun onSuccess(result: Map<String, String?>) {
        val token = result["rustore"]
            ?.trim()
            .orEmpty()
        if (token.isNotEmpty()) {
            AlertSettings.settings.putString("mobile.rustore.token", token)
        }
        // A blank token yields null but leaves any previously saved token in place.
        callback(token.ifBlank { null })
    }

    override fun onFailure(throwable: Throwable) {
        val storedToken = AlertSettings.settings.getString("mobile.rustore.token", "").trim()
        callback(storedToken.ifBlank { null })
    }
}
