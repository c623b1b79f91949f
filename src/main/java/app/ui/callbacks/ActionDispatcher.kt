package app.ui.callbacks

import app.logging.Logger2

/**
 * Receives the push token at startup (StartupTask case 2, kind 12): the token RuStoreTokenListener
 * read or the saved one, or null when there is none. The token itself is already saved under
 * "mobile.rustore.token"; this records whether push can reach this device.
 */
class ActionDispatcher(val kind: Int) : (String?) -> Unit {
    override fun invoke(token: String?) {
        if (token == null) {
            Logger2.warn("Push", "No push token: push messages cannot reach this device", null)
        } else {
            Logger2.info("Push", "Push token ready (${token.length} chars)")
        }
    }
}
