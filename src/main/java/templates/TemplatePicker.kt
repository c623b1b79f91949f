/*
 * Lets a plain static call with the caller's composer show ShowTemplatePicker: the composable body
 * is built as a lambda and invoked at once with that composer.
 */
package templates

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.device.DeviceType
import app.report.SanpinThresholdTemplate
import app.ui.logger.ShowTemplatePicker

/** The threshold template picker as ChartScreenKt calls it: DeviceDialogs' ShowTemplatePicker. */
@Suppress("UNCHECKED_CAST")
object TemplatePicker {
    @JvmStatic
    fun picker(type: DeviceType, templateId: String?, onPick: Function1<*, *>, onClose: () -> Unit, composer: Composer, changed: Int) {
        // The untyped onPick is cast to a callback that receives the chosen
        // SanpinThresholdTemplate.
        val body: @Composable () -> Unit = { ShowTemplatePicker(type, templateId, onPick as (SanpinThresholdTemplate) -> Unit, onClose) }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
