/*
 * Registers a pre-draw listener on the activity's content view and a hierarchy listener on the
 * window's decor view.
 */
package app.ui

import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.base.AdjustValues
import app.dispatch.MultiHandler
import com.garvimex.androidApp.AppActivity

class ActivityWindowHelper(appActivity: AppActivity) : AdjustValues(appActivity) {
    val hierarchyListener = Sample(this, appActivity)
    var preDrawListener: DeviceConfig? = null

    override fun bindListeners(multiHandler: MultiHandler) {
        handler = multiHandler
        val adapter = (activity as AppActivity).findViewById<View>(android.R.id.content)
        val viewTreeObserver = adapter.viewTreeObserver
        // The earlier pre-draw listener is removed first, so repeated calls to bindListeners leave
        // only one registered.
        preDrawListener?.let { if (viewTreeObserver.isAlive) viewTreeObserver.removeOnPreDrawListener(it) }
        DeviceConfig(this, adapter, 1).also {
            preDrawListener = it
            viewTreeObserver.addOnPreDrawListener(it)
        }
    }

    override fun configureWindow() {
        val appActivity = activity as AppActivity
        configureActivity(appActivity.theme, TypedValue())
        // The hierarchy listener is set on the decor view only below API level 33.
        if (Build.VERSION.SDK_INT < 33) {
            (appActivity.window.decorView as ViewGroup).setOnHierarchyChangeListener(hierarchyListener)
        }
    }
}
