/*
 * Turns an incoming view or send Intent into a background import when its data URI names an ecl or
 * eclerk file, then hands it to PendingImportCoroutine in the given lifecycle scope.
 */
package app.dispatch

import android.content.Intent
import android.provider.OpenableColumns
import androidx.lifecycle.LifecycleCoroutineScope
import app.startup.PendingImportCoroutine
import com.garvimex.androidApp.AppActivity
import kotlinx.coroutines.launch

object IntentImportHelper {
    val importExtensions = setOf("ecl", "eclerk")

    fun handleIncomingIntent(scope: LifecycleCoroutineScope, activity: AppActivity, intent: Intent?) {
        var found: PendingImport?
        found = null
        if (intent != null) {
            val uri = intent.data
            // Only the Intent's data URI is read, and only for view and send actions.
            if (uri != null && (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND)) {
                var displayName: String? = null
                activity.contentResolver.query(
                    uri,
                    arrayOf(OpenableColumns.DISPLAY_NAME),
                    null, null, null,
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val col = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (col >= 0) displayName = cursor.getString(col)
                    }
                }
                // The provider's display name comes first, then the URI's last path segment. The
                // "import.dat" fallback has extension "dat", so it is never imported.
                val name = displayName ?: uri.lastPathSegment ?: "import.dat"
                // Example: "Trip.ECLERK" lowercases to "eclerk" and is accepted.
                val ext = name.substringAfterLast('.', "").lowercase()
                if (ext in importExtensions) found = app.dispatch.PendingImport(uri, name)
            }
        }
        if (found == null) return
        val pending: PendingImport = found
        scope.launch { PendingImportCoroutine(activity, pending).invokeSuspend(Unit) }
    }
}
