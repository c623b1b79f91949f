package app.dispatch

import android.net.Uri

/** Входящий импорт из Intent. */
data class PendingImport(val uri: Uri, val displayName: String)
