package app.effects

import androidx.compose.foundation.relocation.BringIntoViewRequester
import app.wizard.WizardState
import app.wizard.WizardStep
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The effect AppHelpers.applyTourHighlight starts for a highlighted tour target: once the running
 * tour shows [step] and its screen has loaded, the target is scrolled into view.
 */
class TourStepEffect(
    private val state: WizardState?,
    private val step: WizardStep,
    private val requester: BringIntoViewRequester,
    private val completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (state != null && !state.isLoading() && state.selectedStep.value?.key == step) {
            requester.bringIntoView()
        }
    }
}
