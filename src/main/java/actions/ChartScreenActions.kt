package actions

import androidx.compose.runtime.MutableState

/*
 * Two of the chart screen's callbacks (ChartScreenKt): the coach mark's overlay click and the thresholds dialog's
 * "pick a template" step. The kind numbers are the screen's own; each class has one body.
 */

/** Hides the chart's coach mark and runs [dismiss] (which records it as seen). */
class DismissAction(private val dismiss: () -> Unit, private val kind: Int, private val visible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        visible.value = false
        dismiss()
    }
}

/** Closes the thresholds dialog and opens the template picker in its place. */
class OpenTemplatePicker(
    private val thresholdsOpen: MutableState<Boolean>,
    private val pickerOpen: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        thresholdsOpen.value = false
        pickerOpen.value = true
    }
}
