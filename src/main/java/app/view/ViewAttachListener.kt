/*
 * Routes view attach and detach events to a target chosen by kind: 0 an AccessibilityHostLayout, 1
 * a PoolableHostView, 2 a CancellableTask, 3 and 4 menu popups, and any other value a
 * ConfigurationWatcher. target is cast on each event, so a kind that does not match the target's
 * type throws ClassCastException. Kinds 2 to 4 remove this listener on detach, so they react to a
 * single detach only.
 */
package app.view

import android.view.View
import app.accessibility.TouchExplorationListenerWrapper
import app.config.ConfigurationWatcher
import app.hostview.PoolableHostView
import app.popup.NestedMenuPopup
import app.popup.SingleMenuPopup
import app.task.CancellableTask

/**
 * Attach-state listener shared by several kinds of [target]; [kind] selects which one.
 */
class ViewAttachListener(
    val target: Any,
    val kind: Int,
) : View.OnAttachStateChangeListener {
    /**
     * Attach-to-window callback.
     */
    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                (target as AccessibilityHostLayout).onHostAttached()
            }

            // These kinds do nothing on attach, and all their handling happens on detach.
            1, 2, 3, 4 -> Unit

            else -> {
                val watcher = target as ConfigurationWatcher
                val context = view.context
                // The registered flag stops repeated attaches from registering the callbacks
                // twice. Detach unregisters from the same application context.
                if (!watcher.registered) {
                    context.applicationContext.registerComponentCallbacks(watcher.callbacks)
                    watcher.registered = true
                }
            }
        }
    }

    /**
     * Detach-from-window callback.
     */
    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {
                val host = target as AccessibilityHostLayout
                val manager = host.accessibilityManager
                // Removal is skipped when the host has no AccessibilityManager.
                if (manager != null) {
                    val listener = host.touchExplorationListener
                    manager.removeTouchExplorationStateChangeListener(TouchExplorationListenerWrapper(listener))
                }
            }

            1 -> {
                val hostView = target as PoolableHostView
                // An ancestor whose tag is TRUE keeps the view for reuse instead of releasing it.
                val insidePool = generateSequence(hostView.parent) { it.parent }.any { ancestor ->
                    ancestor is View && (ancestor.getTag(2131230942) as? Boolean ?: false)
                }
                if (!insidePool) {
                    hostView.release()
                }
            }

            2 -> {
                // The listener is removed before cancel(null), so later detaches of the same view
                // do not cancel the task again.
                view.removeOnAttachStateChangeListener(this)
                (target as CancellableTask).cancel(null)
            }

            3 -> {
                val popup = target as NestedMenuPopup
                var observer = popup.treeObserver
                if (observer != null) {
                    // Removing a listener from a dead ViewTreeObserver throws
                    // IllegalStateException, so the view's current observer is fetched and stored
                    // first.
                    if (!observer.isAlive) {
                        observer = view.viewTreeObserver
                        popup.treeObserver = observer
                    }
                    observer.removeGlobalOnLayoutListener(popup.globalLayoutListener)
                }
                view.removeOnAttachStateChangeListener(this)
            }

            4 -> {
                val popup = target as SingleMenuPopup
                var observer = popup.treeObserver
                if (observer != null) {
                    // Same observer refresh as for kind 3.
                    if (!observer.isAlive) {
                        observer = view.viewTreeObserver
                        popup.treeObserver = observer
                    }
                    observer.removeGlobalOnLayoutListener(popup.globalLayoutListener)
                }
                view.removeOnAttachStateChangeListener(this)
            }

            else -> {
                val watcher = target as ConfigurationWatcher
                val context = view.context
                // Unregisters only if registered, so a detach with no earlier attach does nothing.
                if (watcher.registered) {
                    context.applicationContext.unregisterComponentCallbacks(watcher.callbacks)
                    watcher.registered = false
                }
            }
        }
    }

    private fun onHostViewAttached(view: View) {

    }

    private fun onTaskViewAttached(view: View) {

    }

    private fun onNestedPopupAttached(view: View) {

    }

    private fun onSinglePopupAttached(view: View) {

    }

}
