package app.legacy

import app.chart2.StringKey
import app.chart2.StringResources
import app.device2.SessionRegistry
import kotlinx.coroutines.CoroutineScope

/**
 * The online start when no logger is read: step 2 (the demo runs) starts monitoring on the demo's
 * samples; step 3 (no logger connected) shows why nothing starts on the online screen.
 */
class LegacyStartTask(val kind: Int, val completion: Any?, val step: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val session = SessionRegistry.session
        if (step == 2) {
            session.onlineFacade.start()
        } else {
            session.monitoringState.errorFlow.value = IllegalStateException(StringResources.getText(StringKey.ONLINE_NO_DEVICE_HINT))
        }
    }
}
