package app.compat

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.annotation.RequiresApi

/** Foreground start with the service type that API 34 requires (the manifest declares dataSync). */
object ForegroundCompat {
    @RequiresApi(34)
    fun start(service: Service, notification: Notification) {
        service.startForeground(4102, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }
}
