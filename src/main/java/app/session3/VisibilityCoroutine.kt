/*
 * Suspend helpers that apply a visibility change, either through the statistics row on the device
 * controller or by animating a target view.
 */
package app.session3

import animation.DoneCallback
import animation.TargetView
import app.action.ActionContext
import app.settings.TaskDispatcher
import http2.ControllerHolder

internal suspend fun runDeviceVisibility(
    context: ActionContext,
    onDone: TaskDispatcher,
    visible: Boolean,
) {
    // The finally block runs onDone even if the cast or applyVisibility throws.
    try {
        val controller = context.controllerProvider.invoke() as ControllerHolder
        StatisticsRow.instance.applyVisibility(controller, visible)
    } finally {
        onDone()
    }
}

internal suspend fun runTargetVisibility(
    target: TargetView,
    visible: Boolean,
    onDone: DoneCallback,
) {
    target.animateTo(if (visible) 1.0f else 0.8f, onDone)
}
