package app.drawer

/* left out of the build: imports of the parts left out below (README)
import V.Y0_2
import V.h4_2
*/
import alert2.AlertHelper
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.core.view.WindowCompat
import demo.tour.DemoTourSetup
import app.device2.SessionRegistry
import app.feedback.FeedbackHelper
import com.russhwolf.settings.Settings
import usb.connection.BannerState
import usb.connection.UsbConnectionMonitor

/**
 * Coroutine bodies of the shell's effects; [caseIndex] selects which one runs.
 */
internal class AppLifecycleTask(private val caseIndex: Int, private var target: Any?, private var flag: Boolean) :
    suspend (Any?) -> Unit {

    /**
     * caseIndex picks the body, and target is cast to that case's type. A target of any other type
     * throws ClassCastException.
     */
    override suspend fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val counter = target as MutableIntState
                // The counter rises only while flag is true. A false flag leaves it unchanged.
                if (flag) counter.intValue = counter.intValue + 1
            }
            1 -> {
                val view = target as View
                val window = (view.context as Activity).window
                val compat = WindowCompat.getInsetsController(window, window.decorView)
                // Light-appearance system bars are requested only when flag is false.
                compat.isAppearanceLightStatusBars = !flag
                compat.isAppearanceLightNavigationBars = !flag
            }
            /* left out of the build: cases 2 (app members no file holds: SessionRegistry.current, its facade.resetTransport), 3 and 4 (unidentified V.Y0_2, V.h4_2); no caller constructs them (README)
            2 -> {
                val registry = SessionRegistry.current
                // A transport reset runs when flag forces it or the registry is disconnected.
                // Otherwise the banner just shows connected.
                if (flag || !registry.isConnected) {
                    val prefs = Settings()
                    if (prefs.getBoolean("online_demo_active", false)) DemoTourSetup.stopDemo(registry)
                    var hasSession = false
                    // A forced reset always treats the device as having no session, so
                    // resetTransport gets true.
                    if (!flag) {
                        val summary = registry.deviceManager.deviceState.value
                        // && binds tighter than ||. A session exists if the summary lists
                        // sessions, or if a current session exists while a summary is present.
                        if (summary != null && summary.sessions.isNotEmpty() || registry.session.current() != null && summary != null) {
                            hasSession = true
                        }
                    }
                    // Any exception from resetTransport counts as failure. Otherwise success is
                    // the connection state read after the reset.
                    val succeeded = runCatching {
                        registry.facade.resetTransport(!hasSession)
                        registry.isConnected
                    }.getOrDefault(false)
                    val ctx = FeedbackHelper.appContext
                    if (succeeded) UsbConnectionMonitor.markConnected()
                    else {
                        UsbConnectionMonitor.pendingDeviceName = "resetTransport failed"
                        UsbConnectionMonitor.bannerState.value = BannerState.TransportError
                    }
                    // Without an app context the banner state is set but not refreshed.
                    if (ctx != null) UsbConnectionMonitor.updateConnectionState(ctx)
                } else UsbConnectionMonitor.markConnected()
            }
            3 -> (target as Y0_2).invoke(flag)
            // value must be a Boolean. Only false triggers the call.
            4 -> if (!(value as Boolean)) (target as h4_2).a()
            */
            5 -> {
                val app = (target as Context).applicationContext
                if (flag) {
                    val action = AlertHelper.pendingSound
                    if (action != null) action.invoke(app)
                } else {
                    val action = AlertHelper.pendingAlert
                    if (action != null) action.invoke(app)
                }
            }
            else -> if (!flag) (target as (() -> Unit)?)?.invoke()
        }
    }
}
