package app.push

import alert2.AlertManager
import android.Manifest
import android.content.pm.PackageManager

/** Whether this install can send remote alerts (push, Telegram, webhook): it holds network access. */
object PushSupport {
    fun isAvailable(): Boolean {
        val context = AlertManager.appContext() ?: return false
        return context.checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
    }
}
