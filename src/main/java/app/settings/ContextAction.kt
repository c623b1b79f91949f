package app.settings

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Click actions that need a Context, chosen by [kind]: 1 opens the system's notification settings of this app. */
class ContextAction(private val context: Context?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val ctx = context ?: return
        when (kind) {
            1 -> ctx.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
