/*
 * Holds the user's feedback text, whether to attach diagnostics, and an optional screenshot.
 */
package feedback

import android.net.Uri

data class FeedbackBundleRequest(
    val message: String,
    val attachDiagnostics: Boolean,
    val screenshotUri: Uri?
)
