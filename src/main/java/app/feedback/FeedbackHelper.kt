package app.feedback

import android.app.Application
import android.content.Context
import app.device.DeviceType
import app.session.SessionInfo
import app.session.SessionSummary
import kotlin.math.roundToInt

/**
 * Process-wide holders set by EclerkApplication and AppActivity: the application, its context,
 * the activity's "first screen ready" callback and the splash hold flag.
 */
object FeedbackHelper {
    /** Set by EclerkApplication.onCreate; analytics activation needs it. */
    @JvmField
    var application: Application? = null

    @JvmField
    var appContext: Context? = null

    /** Set by AppActivity; the first screen calls it with true once it has composed. */
    @JvmField
    var callback: ((Boolean) -> Unit)? = null

    /** True while the splash screen is to stay on screen (read by MultiHandler(0)). */
    @JvmField
    @Volatile
    var enabled: Boolean = false

    /** True while an imported file waits for the library screen. */
    @JvmField
    @Volatile
    var gatePending: Boolean = false

    @JvmStatic
    fun <T> createLazyState(initializer: () -> T): Lazy<T> = lazy(initializer)

    @JvmStatic
    fun roundFloatToInt(value: Float): Int = value.roundToInt()

    /**
     * A summary of one session, [window], holding [series] (one array per channel, in channel
     * order): the demo's online snapshot.
     */
    @JvmStatic
    fun createOnlineSnapshot(type: DeviceType, window: SessionInfo, series: List<DoubleArray>): SessionSummary =
        SessionSummary(type, listOf(window), mapOf(window to series), emptyMap())
}
